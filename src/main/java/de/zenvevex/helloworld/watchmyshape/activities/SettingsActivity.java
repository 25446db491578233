/*
 * Shows the general preferences and handles linking a Dropbox account, backup and restore.
 * onCreate applies the theme named in preferences. onPostCreate builds the Dropbox session, loads
 * any stored token and then builds the preference screen. onResume tries to complete an
 * authentication. The token lives in dropboxToken and is mirrored in shared preferences under
 * DROPBOX_ACCESS_TOKEN; the value "none" means no account is linked, and the token decides how the
 * three Dropbox preferences look. The auth preference switches its own key between authDropbox and
 * unlinkDropbox, and this is how onPreferenceClick tells the two actions apart.
 */
package de.zenvevex.helloworld.watchmyshape.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.app.ba;
import android.util.Log;
import android.view.MenuItem;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;

import de.zenvevex.helloworld.watchmyshape.R;
import de.zenvevex.helloworld.watchmyshape.backup.DropboxBackup;

import java.util.List;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

	/**
	 * Package-private so DropboxAccountTask can read it; it is null until onPostCreate runs.
	 */
	DropboxAPI<AndroidAuthSession> dropboxApi;
	private Preference authPref;
	private Preference backupPref;
	private Preference restorePref;
	/**
	 * Holds "none" when no account is linked; isDropboxLinked compares against that text, ignoring
	 * case.
	 */
	private String dropboxToken;

	/**
	 * Runs on every resume. When the session check passes, the value read from the session is
	 * stored both in memory and in shared preferences before DropboxAccountTask starts, so the
	 * task's later refresh sees the linked state. An IllegalStateException is only logged.
	 */
	private void finishDropboxAuth(){
		if (dropboxApi.a().a()) {
			try {
				dropboxApi.a().b();
				dropboxToken = dropboxApi.a().e();
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.edit()
				.putString("DROPBOX_ACCESS_TOKEN", 
						dropboxToken)
				.apply();
				
				new DropboxAccountTask(this).execute();
			} catch (IllegalStateException e) {
				Log.i("DbAuthLog", "Error authenticating", e);
			}
		}
	}

	/**
	 * One static listener serves every summarised preference; it keeps no state of its own.
	 */
	private static Preference.OnPreferenceChangeListener summaryListener = new PreferenceSummaryListener();

	/**
	 * Attaches the listener, then calls it once with the stored value (or an empty string when
	 * none is stored) so the summary is right before any change.
	 */
	private static void bindPreferenceSummary(Preference preference) {
		preference.setOnPreferenceChangeListener(summaryListener);
		summaryListener.onPreferenceChange(preference,
				PreferenceManager.getDefaultSharedPreferences(preference.getContext())
				.getString(preference.getKey(), ""));
	}

	/**
	 * Masks out the size bits of screenLayout. Larger sizes have larger constants, so a result of
	 * at least XLARGE means an extra large screen.
	 */
	private static boolean isXLargeScreen(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Builds the screen only in single-pane mode. The three Dropbox preferences are looked up
	 * here, and updateDropboxPrefs depends on them being set.
	 */
	private void initPreferences(){
		if (useSinglePane(this)) {
			addPreferencesFromResource(R.xml.pref_general);

			bindPreferenceSummary(findPreference("gender_list"));
			bindPreferenceSummary(findPreference("unit_list"));
			bindPreferenceSummary(findPreference("weight_goal"));
			bindPreferenceSummary(findPreference("height_setting"));
			bindPreferenceSummary(findPreference("app_theme"));

			authPref = findPreference("authDropbox");
			backupPref = findPreference("backupDropbox");
			restorePref = findPreference("restoreDropbox");
			// All three preferences report to this activity, and onPreferenceClick dispatches on
			// their current key.
			authPref.setOnPreferenceClickListener(this);
			backupPref.setOnPreferenceClickListener(this);
			restorePref.setOnPreferenceClickListener(this);

			updateDropboxPrefs();
		}
	}
	/**
	 * True before Honeycomb, or on any screen smaller than extra large.
	 */
	private static boolean useSinglePane(Context context) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ||
				!isXLargeScreen(context);
	}

	/**
	 * Called from initPreferences, after an unlink, and by DropboxAccountTask once the account
	 * name is saved. When linked, the auth entry becomes an unlink entry, shows the stored
	 * dropbox_user (or "none") and enables backup and restore. Otherwise it reverses all of this.
	 */
	final void updateDropboxPrefs(){
		if(isDropboxLinked()){
			authPref.setEnabled(true);
			// Changing the key is what routes the next click to the unlink case.
			authPref.setKey("unlinkDropbox");
			authPref.setTitle(getResources().getString(R.string.pref_unlink_dropbox));
			authPref.setSummary(getString(R.string.dropbox_authenticated_as, 
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
					.getString("dropbox_user", "none")));
			backupPref.setEnabled(true);
			restorePref.setEnabled(true);
		}
		else{
			backupPref.setEnabled(false);
			restorePref.setEnabled(false);
			authPref.setTitle(getResources().getString(R.string.pref_authenticate_dropbox));
			authPref.setSummary(getString(R.string.dropbox_click_to_authenticate));
			authPref.setKey("authDropbox");
			authPref.setEnabled(true);

		}
	}
	/**
	 * Relies on dropboxToken having been loaded in onPostCreate.
	 */
	private boolean isDropboxLinked(){
		return !(dropboxToken.equalsIgnoreCase("none"));
	}

	private void startDropboxAuth(){
		if(!isDropboxLinked())
			dropboxApi.a().a(this);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onBuildHeaders(List<Header> target) {
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that views are built with it. The stored name,
		// with AppTheme as the default, is resolved to a style id in this package.
		String prefThemeName = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("app_theme", "AppTheme");		
		int prefThemeId = getResources().getIdentifier(prefThemeName, "style", getPackageName());
		setTheme(prefThemeId);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onIsMultiPane() {
		// True only when the screen is extra large and single-pane mode is not in use.
		return isXLargeScreen(this) && !useSinglePane(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			ba.b(this, getIntent());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The session is created here, once per creation, which is before onResume calls
		// finishDropboxAuth.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		if(getResources().getBoolean(R.bool.portrait_only)){
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
		String appKey = "YOUR_DROPBOX_APP_KEY";
		String appSecret = "YOUR_DROPBOX_APP_SECRET";
		AppKeyPair dbAppKeyPair = new AppKeyPair(appKey, appSecret);

		AndroidAuthSession dbSession =
				new AndroidAuthSession(dbAppKeyPair);
		dropboxApi = new DropboxAPI<AndroidAuthSession>(dbSession);

		// Defaults to "none" when nothing is stored, which counts as not linked.
		dropboxToken = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("DROPBOX_ACCESS_TOKEN","none");

		if(isDropboxLinked())
			dropboxApi.a().a(dropboxToken);
		// Built after the token is read, because updateDropboxPrefs reads it.
		initPreferences();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Stays false for unknown keys. The unlink, backup and restore cases also return false
		// when there is no session.
		boolean success = false;
		switch (preference.getKey()){
		case "authDropbox":
			startDropboxAuth();
			success = true;
			break;
		case "unlinkDropbox":
			if(dropboxApi != null){
				dropboxApi.a().c();
				// Resets both copies of the token before refreshing, so isDropboxLinked becomes
				// false and the preference switches back to authDropbox.
				dropboxToken = "none";
				PreferenceManager.getDefaultSharedPreferences(this)
				.edit()
				.putString("DROPBOX_ACCESS_TOKEN", "none")
				.apply();
				updateDropboxPrefs();
				success = true;
			}
			break;
		case "backupDropbox":
			if(dropboxApi != null){
				new DropboxBackup(this, dropboxApi).startBackup();
				success = true;
			}
			break;
		case "restoreDropbox":
			if(dropboxApi != null){
				new DropboxBackup(this, dropboxApi).startRestore();
				success = true;
			}
			break;
		}
		return success;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the activity returns to the front, including after the flow started by
		// startDropboxAuth.
		finishDropboxAuth();
	}

}

/*
 * Base of the app's screens: applies the theme named in the app_theme preference, as
 * SettingsActivity does, before the views are built.
 */
package de.zenvevex.helloworld.watchmyshape.activities;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String prefThemeName = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("app_theme", "AppTheme");
		setTheme(getResources().getIdentifier(prefThemeName, "style", getPackageName()));
		super.onCreate(savedInstanceState);
	}
}

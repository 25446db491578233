/*
 * Fetches the linked account's name off the main thread. Back on the main thread it saves the name
 * as dropbox_user and refreshes the settings screen. doInBackground and onPostExecute only
 * delegate to fetchAccountName and saveAccountName.
 */
package de.zenvevex.helloworld.watchmyshape.activities;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.dropbox.client2.exception.DropboxException;

class DropboxAccountTask extends AsyncTask<String, Void, String> {
	final SettingsActivity settingsActivity;
	DropboxAccountTask(SettingsActivity activity){
		this.settingsActivity = activity;
	}
	/**
	 * Returns null when there is no session or the request throws DropboxException, and
	 * saveAccountName treats null as nothing to save.
	 */
	protected String fetchAccountName(String... arg){
		String user = null;
		if (settingsActivity.dropboxApi != null){
			try {
				user = settingsActivity.dropboxApi.b().c;
			} catch (DropboxException e) {
				e.printStackTrace();
				return null;
			}
		}
		return user;
	}
	
	protected void onPreExecute()
	{
	}

	protected void saveAccountName(String accountName){
		// The saved name is what updateDropboxPrefs shows in the auth summary.
		if(accountName != null){
			PreferenceManager.getDefaultSharedPreferences(settingsActivity.getApplicationContext())
			.edit()
			.putString("dropbox_user", accountName)
			.apply();
			this.settingsActivity.updateDropboxPrefs();
		}
	}
			
	protected void reportProgress(Void... paramVarArgs)
	{
	}
	@Override
	protected String doInBackground(String... params) {
		return fetchAccountName(params);
	}
	@Override
	protected void onPostExecute(String result) {
		saveAccountName(result);
	}
	@Override
	protected void onProgressUpdate(Void... values) {
		reportProgress(values);
	}
}

package de.zenvevex.helloworld.watchmyshape.backup;

import android.os.AsyncTask;
import android.widget.Toast;

import de.zenvevex.helloworld.watchmyshape.R;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *         Asynchronous Dropbox backup restore task.
 */
class DropboxRestoreTask extends AsyncTask<String, Void, String> {

  final DropboxBackup owner;

  DropboxRestoreTask(DropboxBackup pOwner) {
    owner = pOwner;
  }

  @Override
  protected void onPreExecute() {
    // do nothing
  }

  @Override
  protected void onProgressUpdate(Void... progress) {
    reportProgress(progress);
  }

  protected void reportProgress(Void... progress) {
    // progress is not reported
  }

  @Override
  protected String doInBackground(String... params) {
    return downloadBackup(params);
  }

  @Override
  protected void onPostExecute(String result) {
    showResult(result);
  }

  protected void showResult(String result) {
    String toastMessage;
    // Only "OK" counts as success; any other result shows the failure message.
    if(result.equalsIgnoreCase("OK")) {
      toastMessage = owner.context.getResources().getString(R.string.backup_restored);
    } else {
      toastMessage = owner.context.getResources().getString(R.string.backup_restore_failed);
    }

    Toast notification = Toast.makeText(owner.context, toastMessage, Toast.LENGTH_LONG);
    notification.show();
  }

  protected String downloadBackup(String... params) {
    com.dropbox.client2.e inputFile = null;
    ByteArrayOutputStream fileData = new ByteArrayOutputStream();

    try {

      // Now we try to download the file, it might fail, if
      // it doesn't exist on the server
      inputFile = owner.dropboxApi.a("wms.backup", null, fileData, null);

    }
    catch (com.dropbox.client2.a.a_2 e) {
      e.printStackTrace();
    }

    // start the restore procedure
    String fileString = fileData.toString();
    JSONObject root = null;

    try {
      root = new JSONObject(fileString);
      // Settings are restored first; a missing SETTINGS object throws and skips the shapes too.
      owner.restoreSettings(root);
      owner.restoreShapes(root);
    }
    catch (JSONException e) {
      e.printStackTrace();
      // A file that doesn't parse restored nothing, or only its settings.
      return "FAILED";
    }

    // Check if something has been downloaded
    if (inputFile != null) {
      // The download operation returned without error
      if (inputFile.a() > 0) {
        return "OK";
      }
      else {
        return "FAILED";
      }
    }
    else {
      // An error occurred
      return "FAILED";
    }
  }
}

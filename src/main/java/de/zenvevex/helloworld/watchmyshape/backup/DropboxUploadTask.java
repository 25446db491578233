/*
 * Builds a JSON backup on a background thread, hands it to the owner's dropboxApi, and reports the
 * outcome as a Toast on the UI thread. doInBackground delegates to uploadBackup, whose "OK" or
 * "FAILED" string AsyncTask passes to onPostExecute and then to showResult. The owner
 * DropboxBackup supplies the JSON through buildBackupJson, the Context used for strings and
 * Toasts, and the static dropboxApi.
 */
package de.zenvevex.helloworld.watchmyshape.backup;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.client2.g;

import de.zenvevex.helloworld.watchmyshape.R;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;

/**
 * 
 *         Asynchronous Dropbox backup upload task.
 */
class DropboxUploadTask extends AsyncTask<String, Void, String> {

  final DropboxBackup owner;

  DropboxUploadTask(DropboxBackup pOwner) {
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
    return uploadBackup(params);
  }

  @Override
  protected void onPostExecute(String result) {
    showResult(result);
  }

  protected void showResult(String result) {
    String toastMessage;
    // Every path of uploadBackup returns "OK" or "FAILED", so result is never null here.
    if(result.equalsIgnoreCase("OK")) {
      toastMessage = owner.context.getString(R.string.dropbox_backup_successful);
    } else {
      toastMessage = owner.context.getString(R.string.backup_failed);
    }

    Toast notification = Toast.makeText(owner.context, toastMessage, Toast.LENGTH_LONG);
    notification.show();
  }

  protected String uploadBackup(String... params) {
    g uploadedFileInfo = null;
    try {
      // write a JSONObject to the Dropbox
      JSONObject root = owner.buildBackupJson();
      Log.d("JSON: ", root.toString(1));

      final byte[] json = root.toString().getBytes();
      // map to InputStream
      final ByteArrayInputStream inputStream = new ByteArrayInputStream(json);

      // json.length is the byte count of the encoded text, which can exceed
      // root.toString().length() when the text holds non-ASCII characters.
      uploadedFileInfo = owner.dropboxApi.a("wms.backup", inputStream, json.length, null);
      inputStream.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // The upload operation returned without error
    if (null != uploadedFileInfo) {
      // Any exception above leaves uploadedFileInfo null, so "OK" needs a non-null result from
      // dropboxApi.a whose field a is greater than zero.
      if (uploadedFileInfo.a > 0) {
        return "OK";
      }
    }

    // An error occurred
    return "FAILED";
  }
}

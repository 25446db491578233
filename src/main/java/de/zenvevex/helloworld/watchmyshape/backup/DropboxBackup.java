package de.zenvevex.helloworld.watchmyshape.backup;

import android.content.Context;

/**
 *         Implementation of a Dropbox backup and restore function.
 *         It loads backups from and saves them to the Dropbox.
 */
public class DropboxBackup extends BaseBackup {

  /**
   * Static, so every DropboxBackup shares the api object passed last.
   */
  static com.dropbox.client2.a_2 dropboxApi;

  public DropboxBackup(Context pContext, com.dropbox.client2.a_2 pDropboxApi) {
    super(pContext);
    dropboxApi = pDropboxApi;
  }

  public void startBackup() {
    // Each call starts a new task; nothing prevents two from running at once.
    new DropboxUploadTask(this).execute();
  }

  public void startRestore() {
    new DropboxRestoreTask(this).execute();
  }
}

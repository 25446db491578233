/*
 * Backs up to, and restores from, a single gzip file, using the JSON building and applying helpers
 * of BaseBackup. createBackup serialises the JSON as UTF-8 text into wms.backup. restoreBackup
 * parses it back and applies settings before records. backupExists reports only whether the file
 * is present, not whether it can be read.
 */
package de.zenvevex.helloworld.watchmyshape.backup;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local backup: writes the backup JSON gzipped to wms.backup in backupDir and reads it back.
 */
public class BackupManager extends BaseBackup {

  private static final File backupFile = new File(backupDir, "wms.backup");

  public BackupManager(Context pContext) {
    super(pContext);
  }

  public void createBackup() throws PackageManager.NameNotFoundException, JSONException, IOException {
    // On the first backup the folder may not exist. The mkdirs result is ignored, so a failure
    // shows up as the FileOutputStream's IOException.
    backupDir.mkdirs();
    JSONObject root = buildBackupJson();
    OutputStream outputStream = new GZIPOutputStream(new FileOutputStream(backupFile));
    try {
      outputStream.write(root.toString().getBytes("UTF-8"));
    } finally {
      // Closing writes the gzip trailer. Without it the file can't be read back, so close sits in
      // finally even when write throws.
      outputStream.close();
    }
  }

  public void restoreBackup() throws JSONException, IOException {
    JSONObject root = readBackupFile();
    // If parsing fails, readBackupFile throws before either restore step runs, so nothing is
    // changed.
    restoreSettings(root);
    restoreShapes(root);
  }

  public boolean backupExists() {
    return backupFile.exists();
  }
}

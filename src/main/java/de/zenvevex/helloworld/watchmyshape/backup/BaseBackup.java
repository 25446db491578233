package de.zenvevex.helloworld.watchmyshape.backup;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceManager;

import de.zenvevex.helloworld.watchmyshape.data.ShapeContract;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains data store independent logic to backup and restore data, including
 * serialization and parsing.
 * No firing of actual backup and restore actions though, they are
 * determined by the store.
 */
public abstract class BaseBackup {

  protected SharedPreferences prefs;
  protected final Context context;
  /**
   * All backups share this one folder on external storage.
   */
  public static final File backupDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "de.zenvevex.helloworld.watchmyshape");

  public BaseBackup(Context pContext) {
    context = pContext;
    prefs = PreferenceManager.getDefaultSharedPreferences(pContext);
  }

  /**
   * @return A JSONObject for all user settings
   */
  protected JSONObject getSettingsAsJson() {
    // Every preference is exported, though restoreSettings reads back only a fixed set of keys.
    Map<String, ?> preferences = prefs.getAll();
    JSONObject settings = new JSONObject(preferences);
    return settings;
  }

  /**
   * Re-applies the user settings from the provided JSON backup.
   *
   * @param root
   *          JSON backup with settings to restore.
   * @throws JSONException
   */
  protected void restoreSettings(JSONObject root) throws JSONException {
    SharedPreferences.Editor editor = prefs.edit();

      // A backup without a SETTINGS object throws here before any preference is changed.
      JSONObject settings = root.getJSONObject("SETTINGS");

    if (settings.has("db_migration")) {
      editor.putString("db_migration", settings.getString("db_migration"));
    }
    if (settings.has("gender_list")) {
      editor.putString("gender_list", settings.getString("gender_list"));
    }
    if (settings.has("unit_list")) {
      editor.putString("unit_list", settings.getString("unit_list"));
    }
    if (settings.has("birthday")) {
      // Birthday is restored as a long, matching the millisecond value written by the preference
      // migration.
      editor.putLong("birthday", settings.getLong("birthday"));
    }
    if (settings.has("height_setting")) {
      editor.putString("height_setting", settings.getString("height_setting"));
    }
    if (settings.has("show_zones")) {
      editor.putBoolean("show_zones", settings.getBoolean("show_zones"));
    }
    if (settings.has("weight_goal")) {
      editor.putString("weight_goal", settings.getString("weight_goal"));
    }

    // commit writes synchronously, so the settings are in place before restoreShapes runs.
    editor.commit();
  }

  /**
   * Builds a full backup JSONObject of all data.
   *
   * @return JSONObject containing all user settings and shapes.
   * @throws PackageManager.NameNotFoundException
   * @throws JSONException
   */
  protected JSONObject buildBackupJson() throws PackageManager.NameNotFoundException, JSONException {
    JSONObject root = new JSONObject();
    JSONArray shapes = new JSONArray();
    int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

    // get all shapes as JSON
    Cursor results = context.getContentResolver().query(ShapeContract.CONTENT_URI, null, null, null, ShapeContract.COL_DATE + " DESC");
    // With no shapes the array key is left out entirely, and restoreShapes then finds nothing to
    // restore.
    if (results.moveToFirst()) {
      do {
        JSONObject result = new JSONObject();
        result.put(ShapeContract._ID, results.getInt(results.getColumnIndex(ShapeContract._ID)));
        result.put(ShapeContract.COL_DATE, results.getLong(results.getColumnIndex(ShapeContract.COL_DATE)));
        result.put(ShapeContract.COL_NECK, results.getDouble(results.getColumnIndex(ShapeContract.COL_NECK)));
        result.put(ShapeContract.COL_BUST, results.getDouble(results.getColumnIndex(ShapeContract.COL_BUST)));
        result.put(ShapeContract.COL_WAIST, results.getDouble(results.getColumnIndex(ShapeContract.COL_WAIST)));
        result.put(ShapeContract.COL_HIP, results.getDouble(results.getColumnIndex(ShapeContract.COL_HIP)));
        result.put(ShapeContract.COL_WEIGHT, results.getDouble(results.getColumnIndex(ShapeContract.COL_WEIGHT)));

        shapes.put(result);
      }
      while (results.moveToNext());
      root.put(ShapeContract.CONTENT_URI.toString(), shapes);
    }
    results.close();

    // add settings to the JSONObject
    JSONObject settings = getSettingsAsJson();
    root.put("SETTINGS", settings);

    // remember version
    root.put("VERSION", versionCode);
    return root;
  }

  /**
   * Re-applies all shape save backup points to the current data set.
   *
   * @param root
   *          JSONObject with data to restore.
   */
  @SuppressWarnings("null")
  protected void restoreShapes(JSONObject root) {
    JSONObject shapeJson = null;
    try {
      // The shape array is stored under the content uri string as its key.
      JSONArray shapes = root.getJSONArray(ShapeContract.CONTENT_URI.toString());
      for (int i = 0; i < shapes.length(); i++) {
        ContentValues shape = new ContentValues();
        shapeJson = shapes.getJSONObject(i);
        // The stored _id is put back, and insert replaces rows that share the same date.
        shape.put(ShapeContract._ID, shapeJson.getInt(ShapeContract._ID));
        shape.put(ShapeContract.COL_NECK, shapeJson.getDouble(ShapeContract.COL_NECK));
        shape.put(ShapeContract.COL_BUST, shapeJson.getDouble(ShapeContract.COL_BUST));
        shape.put(ShapeContract.COL_WAIST, shapeJson.getDouble(ShapeContract.COL_WAIST));
        shape.put(ShapeContract.COL_HIP, shapeJson.getDouble(ShapeContract.COL_HIP));
        shape.put(ShapeContract.COL_WEIGHT, shapeJson.getDouble(ShapeContract.COL_WEIGHT));
        shape.put(ShapeContract.COL_DATE, shapeJson.getLong(ShapeContract.COL_DATE));

        // re-add each shape row to the database
        context.getContentResolver().insert(ShapeContract.CONTENT_URI, shape);
      }
    }
    catch (JSONException e) {}
  }

  /**
   * Reads compressed JSON backup file into a JSONObject.
   *
   * @return JSONObject of decompressed and parsed file content.
   * @throws IOException
   * @throws JSONException
   */
  protected JSONObject readBackupFile() throws IOException, JSONException {
    // build the path to the backup file
    File backup = new File(backupDir, "wms.backup");

    // open backup as input stream and decompress it
    FileInputStream fileIn = new FileInputStream(backup);
    StringBuilder fileContent = new StringBuilder();
    try {
      GZIPInputStream inputStream = new GZIPInputStream(fileIn);

      // read the data into a StringBuilder and dump it to a JSONObject
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
      String line = null;
      while ((line = bufferedReader.readLine()) != null) {
        fileContent.append(line);
      }
    } finally {
      // The file is closed whether or not it could be read.
      fileIn.close();
    }
    return new JSONObject(fileContent.toString());
  }
}

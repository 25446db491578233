/*
 * Creates the shapes table and, when it is first created, copies preferences and measurements from
 * the older ShapeStore into it. onCreate builds the table and then runs migrateOldData, which
 * calls migratePreferences before reading rows because the unit setting decides whether values are
 * converted. The db_migration preference guards both steps and is set to "done" only after a
 * row-count check. onUpgrade drops the table and reruns onCreate, so an upgrade discards stored
 * rows and migrates again only while db_migration is not "done".
 */
package de.zenvevex.helloworld.watchmyshape.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import de.zenvevex.helloworld.watchmyshape.model.BodyMeasurements;
import de.zenvevex.helloworld.watchmyshape.database.ShapeStore;
import de.zenvevex.helloworld.watchmyshape.util.DateFormats;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Helps with the database setup and provides a method to migrate old data, if available.
 */
public class ShapeDbHelper extends SQLiteOpenHelper {
  public static final String TABLE_NAME_SHAPE = "shapes";
  /**
   * MIME types that ShapeProvider.getType returns for the directory URI and for the single-row
   * URI.
   */
  static final String VND_ANDROID_CURSOR_DIR_VND_DE_PTCH_HELLOWORLD_WATCHMYSHAPE = "vnd.android.cursor.dir/de.zenvevex.helloworld.watchmyshape/shape";
  static final String VND_ANDROID_CURSOR_ITEM_VND_DE_PTCH_HELLOWORLD_WATCHMYSHAPE = "vnd.android.cursor.item/de.zenvevex.helloworld.watchmyshape/shape";
  private static final String DATABASE_NAME = "watchmyshape.db";
  private static final int DATABASE_VERSION = 4;
  Context context;

  public ShapeDbHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    this.context = context;
  }

  /**
   * Copies the old keys height, sex and measuring_units to new keys, using 182, female and metric
   * when an old key is missing, and turns the birthday string into milliseconds. It writes nothing
   * once db_migration is "done". apply() updates the in-memory preferences at once, which lets
   * migrateOldData read the new unit_list right after this call.
   */
  private void migratePreferences(SharedPreferences prefs) {
    SharedPreferences.Editor editor = prefs.edit();

    // migrate preferences to new keys
    if(!prefs.getString("db_migration", "not_happend_yet").equalsIgnoreCase("done")) {
      // migrate the user preferences
      editor.putString("height_setting", prefs.getString("height", "182"));
      editor.putString("gender_list", prefs.getString("sex", "female"));
      editor.putString("unit_list", prefs.getString("measuring_units", "metric"));

      // convert the stored birthday string to milliseconds
      Calendar birthday = Calendar.getInstance();
      try {
        // If parsing fails, the Calendar still holds the current time from getInstance, so that
        // moment is stored as the birthday.
        birthday.setTime(DateFormats.storageDateFormat.parse(prefs.getString("birthday", "1970-01-01")));
      } catch (ParseException e) {
        e.printStackTrace();
      }
      editor.putLong("birthday", birthday.getTimeInMillis());
    }
    editor.apply();
  }

  /**
   * newCursorSize is the row count before the copy; onCreate is the caller and runs on a freshly
   * created table, so it is zero there.
   */
  private void migrateOldData(final SQLiteDatabase database) {
    // migrate data from the old storage to the new database, unless this already happened
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    if(!prefs.getString("db_migration", "not_happend_yet").equalsIgnoreCase("done")) {

      // migrate settings before any actual data
      migratePreferences(prefs);

      // Read after migratePreferences so that the migrated unit_list decides the conversion; a
      // missing key counts as metric.
      boolean isMetric = prefs.getString("unit_list", "metric").equalsIgnoreCase("metric");

      Cursor oldShapes = new ShapeStore(context).queryAll();
      int oldCursorSize = oldShapes.getCount();

      Cursor newShapes = database.query(TABLE_NAME_SHAPE, null, null, null, null, null, null);
      int newCursorSize = newShapes.getCount();
      newShapes.close();

      // transfer data from old format to new format for the database
      if (oldShapes.moveToFirst()) {
        database.beginTransaction();
        do {
          try {
            // The old store keeps the date string in its _id column. A row whose string fails to
            // parse is skipped by the catch below, and the final count check then fails.
            Date date = DateFormats.storageDateFormat.parse(oldShapes.getString(oldShapes.getColumnIndex("_id")));
            float neck = oldShapes.getFloat(oldShapes.getColumnIndex("neck"));
            float weight = oldShapes.getFloat(oldShapes.getColumnIndex("weight"));
            float bust = oldShapes.getFloat(oldShapes.getColumnIndex("bust"));
            float waist = oldShapes.getFloat(oldShapes.getColumnIndex("waist"));
            float hip = oldShapes.getFloat(oldShapes.getColumnIndex("hip"));

            ContentValues values = new ContentValues();
            values.put(ShapeContract.COL_DATE, date.getTime());

            // Check if stored data is metric
            if (isMetric) {
              values.put(ShapeContract.COL_NECK, neck);
              values.put(ShapeContract.COL_WEIGHT, weight);
              values.put(ShapeContract.COL_BUST, bust);
              values.put(ShapeContract.COL_WAIST, waist);
              values.put(ShapeContract.COL_HIP, hip);
            } else {
              // When the setting is not metric, lengths pass through inchesToCm and weight through
              // lbToKg, and each result then through round1 before it is stored.
              values.put(ShapeContract.COL_NECK, BodyMeasurements.round1(BodyMeasurements.inchesToCm(neck)));
              values.put(ShapeContract.COL_WEIGHT, BodyMeasurements.round1(BodyMeasurements.lbToKg(weight)));
              values.put(ShapeContract.COL_BUST, BodyMeasurements.round1(BodyMeasurements.inchesToCm(bust)));
              values.put(ShapeContract.COL_WAIST, BodyMeasurements.round1(BodyMeasurements.inchesToCm(waist)));
              values.put(ShapeContract.COL_HIP, BodyMeasurements.round1(BodyMeasurements.inchesToCm(hip)));
            }
            // The date is stored as parsed, without the julian-day step that ShapeProvider.insert
            // applies. Under UNIQUE(date) ON CONFLICT REPLACE, two old rows with the same date
            // leave a single row.
            database.replace(TABLE_NAME_SHAPE, null, values);
          } catch (ParseException e) {
            e.printStackTrace();
          }
        }
        while (oldShapes.moveToNext());
        database.setTransactionSuccessful();
        database.endTransaction();
      }
      // count the rows after the transfer
      newShapes = database.query(TABLE_NAME_SHAPE, null, null, null, null, null, null);

      // mark the migration as done if all data was transferred
      if (newShapes.getCount() == oldCursorSize + newCursorSize) {
        // Example: 10 old rows copied into an empty table must yield 10 rows. A skipped or
        // collapsed row gives fewer, db_migration stays unset, and the copy is tried again the
        // next time onCreate runs.
        prefs.edit().putString("db_migration", "done").apply();
      }
      newShapes.close();
      oldShapes.close();
    }
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    // create table
    String createShapeSql = "CREATE TABLE " + TABLE_NAME_SHAPE + " (" + ShapeContract._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        + ShapeContract.COL_BUST + " REAL NOT NULL, " + ShapeContract.COL_DATE + " INTEGER NOT NULL, " + ShapeContract.COL_HIP
        + " REAL NOT NULL, " + ShapeContract.COL_NECK + " REAL NOT NULL," + ShapeContract.COL_WAIST + " REAL NOT NULL, "
        + ShapeContract.COL_WEIGHT + " REAL NOT NULL, " + " UNIQUE (" + ShapeContract.COL_DATE + ") ON CONFLICT REPLACE);";
    // Dates are unique and replace on conflict, so writing a second row for an existing date
    // deletes the older row instead of failing.
    database.execSQL(createShapeSql);

    migrateOldData(database);
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    // destroy database on version upgrade
    database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_SHAPE);

    // create new tables with the updated layout
    onCreate(database);
  }
}

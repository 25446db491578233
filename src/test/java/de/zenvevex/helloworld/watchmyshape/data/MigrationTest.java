/*
 * Checks the one-time carry-over from the old database and preference keys into the new store. The
 * test writes imperial records through the old helper and old-style settings, then triggers the
 * first creation of the new database with a query. It expects metric values, millisecond dates,
 * the new setting keys, and a db_migration marker.
 */
package de.zenvevex.helloworld.watchmyshape.data;

import static de.zenvevex.helloworld.watchmyshape.TestRecords.query;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Records and settings carried over from the old store on first creation. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * In the old table the day string is the row id, and the lengths and weight are in imperial
     * units.
     */
    private void oldRecord(SQLiteDatabase db, String day, double weight, double neck) {
        ContentValues values = new ContentValues();
        values.put("_id", day);
        values.put("weight", weight);
        values.put("neck", neck);
        values.put("bust", 37.4);
        values.put("waist", 33.5);
        values.put("hip", 39.4);
        db.insert("dailyShapes", null, values);
    }

    private static double column(Cursor cursor, String name) {
        return cursor.getDouble(cursor.getColumnIndex(name));
    }

    @Test
    public void oldImperialRecordsAndSettingsAreCarriedOverOnce() {
        // Creates the old database file so that it exists before the new store is first opened.
        SQLiteDatabase old = new de.zenvevex.helloworld.watchmyshape.database.ShapeDbHelper(null, context)
                .getWritableDatabase();
        oldRecord(old, "2014-03-02", 176.4, 15);
        oldRecord(old, "2014-03-09", 174.2, 15);
        old.close();
        // Old key names and a text birthday, which the migration renames and converts.
        prefs.edit().putString("height", "70").putString("sex", "male")
                .putString("measuring_units", "imperial").putString("birthday", "1980-05-17").commit();

        // This first query creates the new database, which runs the migration.
        Cursor cursor = query();
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        // The newest record comes first. 174.2 lb is about 79.0 kg, 15 in × 2.54 = 38.1 cm, and
        // 33.5 in × 2.54 = 85.09, which is 85.1 cm within 0.001.
        assertEquals(79.0, column(cursor, ShapeContract.COL_WEIGHT), 0.001);
        assertEquals(38.1, column(cursor, ShapeContract.COL_NECK), 0.001);
        assertEquals(85.1, column(cursor, ShapeContract.COL_WAIST), 0.001);
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(cursor.getLong(cursor.getColumnIndex(ShapeContract.COL_DATE)));
        // The day string became a millisecond date on the same day.
        assertEquals(9, date.get(Calendar.DAY_OF_MONTH));

        assertEquals("70", prefs.getString("height_setting", null));
        assertEquals("male", prefs.getString("gender_list", null));
        assertEquals("imperial", prefs.getString("unit_list", null));
        Calendar birthday = Calendar.getInstance();
        // The birthday text becomes a long of milliseconds holding the same year, month and day.
        birthday.setTimeInMillis(prefs.getLong("birthday", 0));
        assertEquals(1980, birthday.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, birthday.get(Calendar.MONTH));
        assertEquals(17, birthday.get(Calendar.DAY_OF_MONTH));
        // The done marker keeps the migration from running a second time.
        assertEquals("done", prefs.getString("db_migration", null));
    }
}

package de.zenvevex.helloworld.watchmyshape;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import de.zenvevex.helloworld.watchmyshape.data.ShapeContract;

import java.util.Calendar;

import org.robolectric.RuntimeEnvironment;

/** Test helper: stored records and settings, set up as the app itself stores them. */
public final class TestRecords {

    private TestRecords() {
    }

    /**
     * The settings, after the first database creation has carried over the (empty) old store, so
     * that what a test sets is not replaced by that migration.
     */
    public static SharedPreferences prefs() {
        query().close();
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Midnight of the day the given number of days ago. */
    public static long daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Stores a record in cm and kg through the content provider; returns its id. */
    public static long add(double weight, double neck, double bust, double waist, double hip, long date) {
        ContentValues values = new ContentValues();
        values.put(ShapeContract.COL_WEIGHT, weight);
        values.put(ShapeContract.COL_NECK, neck);
        values.put(ShapeContract.COL_BUST, bust);
        values.put(ShapeContract.COL_WAIST, waist);
        values.put(ShapeContract.COL_HIP, hip);
        values.put(ShapeContract.COL_DATE, date);
        return Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ShapeContract.CONTENT_URI, values).getLastPathSegment());
    }

    /** All records, newest first. */
    public static Cursor query() {
        return RuntimeEnvironment.getApplication().getContentResolver()
                .query(ShapeContract.CONTENT_URI, null, null, null, ShapeContract.COL_DATE + " DESC");
    }
}

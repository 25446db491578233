/*
 * Covers NewShapeItemActivity, the form that creates a record or, when started with an item URI
 * string in EXTRA_TEXT, edits that record. Tests fill the EditTexts, may pick a date in the
 * DatePickerDialog, then trigger the save menu item and check the toast, the return to
 * MainActivity and the stored row read back through query. Values typed in imperial units are
 * stored in cm and kg, and the edit form shows them converted back. Weight is the one required
 * field in these tests, since an empty waist is saved as 0, and saving twice on the same day
 * leaves a single record holding the later values.
 */
package de.zenvevex.helloworld.watchmyshape.fragment;

import static de.zenvevex.helloworld.watchmyshape.TestRecords.add;
import static de.zenvevex.helloworld.watchmyshape.TestRecords.daysAgo;
import static de.zenvevex.helloworld.watchmyshape.TestRecords.prefs;
import static de.zenvevex.helloworld.watchmyshape.TestRecords.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.zenvevex.helloworld.watchmyshape.R;
import de.zenvevex.helloworld.watchmyshape.activities.MainActivity;
import de.zenvevex.helloworld.watchmyshape.activities.NewShapeItemActivity;
import de.zenvevex.helloworld.watchmyshape.data.ShapeContract;

import java.text.DateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The new-record and edit screen. */
@RunWith(RobolectricTestRunner.class)
public class NewShapeItemTest {

    /**
     * The intent passed here decides the mode: an EXTRA_TEXT with an item URI edits that record,
     * and an empty intent creates a new one.
     */
    private static Activity open(Intent intent) {
        return Robolectric.buildActivity(NewShapeItemActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Asserts that exactly one record exists and positions the cursor on it so columns can be read
     * directly.
     */
    private static Cursor only() {
        Cursor cursor = query();
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        return cursor;
    }

    private static double column(Cursor cursor, String name) {
        return cursor.getDouble(cursor.getColumnIndex(name));
    }

    @Test
    public void newRecordFromListIsSavedAndShownInList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listview_shape);
        ((ViewGroup) list.getParent()).getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewShapeItemActivity.class.getName(), intent.getComponent().getClassName());

        Activity activity = open(intent);
        type(activity, R.id.editWeight, "80");
        type(activity, R.id.editNeck, "38");
        type(activity, R.id.editBust, "95");
        type(activity, R.id.editWaist, "85");
        type(activity, R.id.editHip, "100");
        activity.findViewById(R.id.buttonDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's max date is not later than now, so future dates cannot be chosen.
        assertTrue(dialog.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(daysAgo(3));
        // Calendar months are 0-based, as DatePickerDialog.updateDate expects, so the fields pass
        // straight through.
        dialog.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button commits the date, and idling runs the queued callback that relabels
        // the date button.
        shadowOf(Looper.getMainLooper()).idle();
        // The date button uses the default DateFormat, while the list row below uses the LONG
        // format.
        assertEquals(DateFormat.getDateInstance().format(picked.getTime()),
                ((Button) activity.findViewById(R.id.buttonDate)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals("Record saved", ShadowToast.getTextOfLatestToast());
        // Saving finishes the form and starts MainActivity.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Cursor cursor = only();
        // The stored date equals daysAgo(3) for the picked day, so the time of day is dropped.
        assertEquals(daysAgo(3), cursor.getLong(cursor.getColumnIndex(ShapeContract.COL_DATE)));
        assertEquals(100.0, column(cursor, ShapeContract.COL_HIP), 0.001);
        // Idling lets pending main-thread work refresh the list that MainActivity built before the
        // save.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("80.0 kg", ((TextView) row.findViewById(R.id.tvWeight)).getText().toString());
        assertEquals(DateFormat.getDateInstance(DateFormat.LONG).format(picked.getTime()),
                ((TextView) row.findViewById(R.id.tvDate)).getText().toString());
    }

    @Test
    public void emptyWeightShowsErrorAndSavesNothing() {
        prefs();
        Activity activity = open(new Intent());
        type(activity, R.id.editNeck, "38");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals("Must not be empty", ((EditText) activity.findViewById(R.id.editWeight)).getError().toString());
        // Nothing is inserted when validation fails.
        assertEquals(0, query().getCount());
    }

    @Test
    public void secondRecordOnTheSameDayReplacesTheFirst() {
        prefs();
        // Each pass opens a fresh form on its default date, so the second save lands on the same
        // day and replaces the first.
        for (String weight : new String[] {"80", "81.5"}) {
            Activity activity = open(new Intent());
            type(activity, R.id.editWeight, weight);
            shadowOf(activity).clickMenuItem(R.id.action_save);
        }
        assertEquals(81.5, column(only(), ShapeContract.COL_WEIGHT), 0.001);
    }

    @Test
    public void imperialEntriesAreStoredInCmAndKg() {
        prefs().edit().putString("unit_list", "imperial").commit();
        Activity activity = open(new Intent());
        type(activity, R.id.editWeight, "176.4");
        type(activity, R.id.editNeck, "15");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        Cursor cursor = only();
        // 176.4 lbs / 2.2046 = 80.01 kg, within 0.05 of 80.
        assertEquals(80.0, column(cursor, ShapeContract.COL_WEIGHT), 0.05);
        // 15 in * 2.54 = 38.1 cm.
        assertEquals(38.1, column(cursor, ShapeContract.COL_NECK), 0.001);
        // The waist field was left empty and is stored as 0.
        assertEquals(0.0, column(cursor, ShapeContract.COL_WAIST), 0.001);
    }

    @Test
    public void editOpensFilledInTheChosenUnitAndUpdatesTheRecord() {
        prefs().edit().putString("unit_list", "imperial").commit();
        long id = add(80, 38, 95, 85, 100, daysAgo(5));
        Activity activity = open(new Intent().putExtra(Intent.EXTRA_TEXT,
                ShapeContract.buildUriForId(id).toString()));
        // The stored 80 kg shows as 176.4 lbs, and 38 cm / 2.54 = 14.96 shows as 15.0.
        assertEquals("176.4", ((EditText) activity.findViewById(R.id.editWeight)).getText().toString());
        assertEquals("15.0", ((EditText) activity.findViewById(R.id.editNeck)).getText().toString());
        type(activity, R.id.editWeight, "170");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals("Record updated", ShadowToast.getTextOfLatestToast());
        Cursor cursor = only();
        assertEquals(id, cursor.getLong(cursor.getColumnIndex(ShapeContract._ID)));
        // 170 lbs / 2.2046 = 77.11 kg; the same id and the original date remain, so the save
        // updated the record and inserted nothing.
        assertEquals(77.1, column(cursor, ShapeContract.COL_WEIGHT), 0.05);
        assertEquals(daysAgo(5), cursor.getLong(cursor.getColumnIndex(ShapeContract.COL_DATE)));
    }

    @Test
    public void upAndSettingsLeaveTheScreen() {
        prefs();
        Activity activity = open(new Intent());
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals("de.zenvevex.helloworld.watchmyshape.activities.SettingsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        // Leaving through up does not run validation, so the empty weight field has no error.
        assertNull(((EditText) activity.findViewById(R.id.editWeight)).getError());
    }
}

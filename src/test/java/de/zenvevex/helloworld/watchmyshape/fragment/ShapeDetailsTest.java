/*
 * Checks ShapeDetailsActivity, which shows one stored record whose item URI string arrives in
 * EXTRA_TEXT. setUp stores height, gender and a birthday 30 years back, then seeds one record of
 * 80 kg from four days ago, so that BMI, body fat and their category colours can be derived. Tests
 * read the shown values and units, the text placed in the share intent, the titles of the info
 * dialogs and the intents started from the menu. Unit and gender preference changes take effect on
 * a screen that is already open, without reopening it.
 */
package de.zenvevex.helloworld.watchmyshape.fragment;

import static de.zenvevex.helloworld.watchmyshape.TestRecords.add;
import static de.zenvevex.helloworld.watchmyshape.TestRecords.daysAgo;
import static de.zenvevex.helloworld.watchmyshape.TestRecords.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ActivityChooserModel;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import de.zenvevex.helloworld.watchmyshape.R;
import de.zenvevex.helloworld.watchmyshape.ShadowPackageMonitorHost;
import de.zenvevex.helloworld.watchmyshape.activities.MainActivity;
import de.zenvevex.helloworld.watchmyshape.activities.NewShapeItemActivity;
import de.zenvevex.helloworld.watchmyshape.activities.SettingsActivity;
import de.zenvevex.helloworld.watchmyshape.activities.ShapeDetailsActivity;
import de.zenvevex.helloworld.watchmyshape.data.ShapeContract;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The record details. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPackageMonitorHost.class)
public class ShapeDetailsTest {

    private String uri;

    @Before
    public void setUp() {
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -30);
        // The birthday is stored as milliseconds and makes the age 30 for the body-fat
        // calculation.
        prefs().edit().putString("height_setting", "180").putString("gender_list", "male")
                .putLong("birthday", birthday.getTimeInMillis()).commit();
        uri = ShapeContract.buildUriForId(add(80, 38, 95, 85, 100, daysAgo(4))).toString();
    }

    private Activity open() {
        Activity activity = Robolectric.buildActivity(ShapeDetailsActivity.class,
                new Intent().putExtra(Intent.EXTRA_TEXT, uri)).setup().get();
        // Invalidating and idling builds the options menu, so the share item has received its
        // intent before shared reads it.
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int color(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private static String shared(Activity activity) {
        // The share item's provider hands its intent to the chooser model of this history file.
        Intent intent = ActivityChooserModel.get(activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
        assertEquals("text/plain", intent.getType());
        return intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void clickInfo(Activity activity, int which) {
        ArrayList<View> buttons = new ArrayList<>();
        // Collects the views whose text matches "Info"; in layout order index 0 is the BMI button
        // and index 1 the body-fat button.
        activity.getWindow().getDecorView().findViewsWithText(buttons, "Info", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(which).performClick();
    }

    @Test
    public void showsValuesWithColoursAndSharesThem() {
        Activity activity = open();
        assertEquals("80.0", text(activity, R.id.tvWeight));
        assertEquals("kg", text(activity, R.id.textViewWeightUnit));
        assertEquals("cm", text(activity, R.id.textViewUnitLenght1));
        // 80 / 1.8^2 = 24.69, shown as 24.7.
        assertEquals("24.7", text(activity, R.id.tvBMI));
        assertEquals("16.2", text(activity, R.id.tvBodyFat));
        assertEquals(DateFormat.getDateInstance(DateFormat.LONG).format(daysAgo(4)), text(activity, R.id.tvDate));
        int green = activity.getColor(android.R.color.holo_green_light);
        assertEquals(green, color(activity, R.id.la_bmi));
        assertEquals(green, color(activity, R.id.la_bodyfat));
        // The share text joins the weight with its unit, the BMI and the body fat, followed by a
        // fixed hashtag.
        assertEquals("My weight: 80.0 kg, BMI: 24.7, body fat: 16.2 % #WatchMyShape", shared(activity));
        prefs().edit().putString("unit_list", "imperial").commit();
        // The share intent is rebuilt when the unit preference changes, without reopening the
        // screen.
        assertTrue(shared(activity).startsWith("My weight: 176.4 lbs"));
    }

    @Test
    public void imperialShowsAndSharesPounds() {
        // A height of 70.9 in is 180.09 cm, which still rounds BMI to 24.7 while body fat comes
        // out as 16.1 instead of 16.2.
        prefs().edit().putString("unit_list", "imperial").putString("height_setting", "70.9").commit();
        Activity activity = open();
        assertEquals("176.4", text(activity, R.id.tvWeight));
        assertEquals("lbs", text(activity, R.id.textViewWeightUnit));
        // 38 cm / 2.54 = 14.96, shown as 15.0.
        assertEquals("15.0", text(activity, R.id.tvNeck));
        assertEquals("My weight: 176.4 lbs, BMI: 24.7, body fat: 16.1 % #WatchMyShape", shared(activity));
    }

    @Test
    public void infoButtonsOpenTheDialogsForTheGender() {
        Activity activity = open();
        clickInfo(activity, 0);
        assertEquals("BMI categories", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        clickInfo(activity, 1);
        assertEquals("Body fat categories (men)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The gender is read when the info button is clicked, so the open screen picks up the
        // change.
        prefs().edit().putString("gender_list", "female").commit();
        clickInfo(activity, 1);
        assertEquals("Body fat categories (women)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void menuEditSettingsAndUp() {
        Activity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_edit_item);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewShapeItemActivity.class.getName(), edit.getComponent().getClassName());
        // Edit hands over the same item URI string that opened the details.
        assertEquals(uri, edit.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Up starts MainActivity and also finishes the details screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

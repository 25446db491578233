/*
 * Drives the settings screen as a user would: rows are tapped through TestSettings, list dialogs
 * are answered through the latest shadow dialog, and the results are read from both summaries and
 * stored preferences. Most tests call prefs() before opening the screen, so the first-start
 * migration has already run and can't overwrite values set here.
 */
package de.zenvevex.helloworld.watchmyshape.activities;

import static de.zenvevex.helloworld.watchmyshape.TestRecords.prefs;
import static de.zenvevex.helloworld.watchmyshape.TestSettings.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.DatePicker;

import de.zenvevex.helloworld.watchmyshape.R;

import java.text.DateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * String.valueOf turns a null summary into text, so a comparison fails rather than throwing.
     */
    private static String summary(SettingsActivity activity, String key) {
        return String.valueOf(activity.findPreference(key).getSummary());
    }

    /**
     * Picks the list dialog's item by index, then drains the looper so the change listener has
     * updated the summary.
     */
    private static void pick(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void summariesShowStoredValuesAndFollowChanges() {
        // commit is synchronous, so the screen reads these values when it opens.
        prefs().edit().putString("gender_list", "female").putString("unit_list", "imperial")
                .putString("weight_goal", "150").putString("height_setting", "70").commit();
        SettingsActivity activity = open();
        assertEquals("Female", summary(activity, "gender_list"));
        assertEquals("Imperial (in, lbs)", summary(activity, "unit_list"));
        assertEquals("150", summary(activity, "weight_goal"));
        assertEquals("70", summary(activity, "height_setting"));
        // app_theme was never set here, so its summary is that of the default, AppTheme.
        assertEquals("Light", summary(activity, "app_theme"));

        tap(activity, "gender_list");
        // Item 0 is male here and metric below. Each choice is checked both in storage and in the
        // summary.
        pick(0);
        assertEquals("male", prefs().getString("gender_list", null));
        assertEquals("Male", summary(activity, "gender_list"));
        tap(activity, "unit_list");
        pick(0);
        assertEquals("Metric (cm, kg)", summary(activity, "unit_list"));
    }

    @Test
    public void themeIsAppliedHereAndOnTheOtherScreens() {
        // Called only so the migration has run before the theme is changed.
        prefs();
        SettingsActivity activity = open();
        assertEquals(R.style.AppTheme, activity.getThemeResId());
        tap(activity, "app_theme");
        // Item 1 is the dark theme. The screens opened afterwards read it when they are created.
        pick(1);
        assertEquals("Dark", summary(activity, "app_theme"));
        // A newly opened settings screen, the main screen and the new-record screen all take the
        // dark style.
        assertEquals(R.style.AppThemeDark, open().getThemeResId());
        assertEquals(R.style.AppThemeDark,
                Robolectric.buildActivity(MainActivity.class).setup().get().getThemeResId());
        assertEquals(R.style.AppThemeDark,
                Robolectric.buildActivity(NewShapeItemActivity.class).setup().get().getThemeResId());
    }

    @Test
    public void birthdayIsPickedInItsDialogAndStoredAsMillis() {
        prefs();
        SettingsActivity activity = open();
        tap(activity, "birthday");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker picker = dialog.findViewById(R.id.datePicker);
        // The picker can't go past now, so a birthday can't be set in the future.
        assertTrue(picker.getMaxDate() <= System.currentTimeMillis());
        // The first start carried the old store's default birthday over.
        assertEquals(1970, picker.getYear());
        picker.updateDate(1985, Calendar.MARCH, 14);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar stored = Calendar.getInstance();
        // The birthday is stored as a long of milliseconds, not as text.
        stored.setTimeInMillis(prefs().getLong("birthday", 0));
        assertEquals(1985, stored.get(Calendar.YEAR));
        assertEquals(14, stored.get(Calendar.DAY_OF_MONTH));
        // The summary uses the default locale's date format.
        assertEquals(DateFormat.getDateInstance().format(stored.getTime()), summary(activity, "birthday"));
    }

    @Test
    public void showZonesToggles() {
        SettingsActivity activity = open();
        // Each getBoolean default is the opposite of the expected value, so a missing key can't
        // make an assertion pass.
        tap(activity, "show_zones");
        assertFalse(prefs().getBoolean("show_zones", true));
        tap(activity, "show_zones");
        assertTrue(prefs().getBoolean("show_zones", false));
    }

    @Test
    public void withoutDropboxAccountOnlyLinkingIsOffered() {
        SettingsActivity activity = open();
        // With no stored token, only the link row is active and both Dropbox backup rows are
        // disabled.
        assertEquals("Link Dropbox", activity.findPreference("authDropbox").getTitle().toString());
        assertFalse(activity.findPreference("backupDropbox").isEnabled());
        assertFalse(activity.findPreference("restoreDropbox").isEnabled());
    }

    @Test
    public void upLeavesTheScreen() {
        SettingsActivity activity = open();
        // The up button finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}

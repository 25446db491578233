/*
 * Drives the BMI and body-fat calculator screens inside MainActivity by picking them from the
 * navigation drawer, typing into their EditTexts and clicking the calculate button. Results are
 * read back from the result TextViews and from the background colour of the result panels.
 * Recreating the activity through the kept ActivityController checks that results, colours and the
 * chosen gender survive a configuration change. The "unit_list" preference switches the unit
 * labels and the input units to imperial, and each empty input must get a "Must not be empty"
 * error without the shown result changing.
 */
package de.zenvevex.helloworld.watchmyshape.fragment;

import static de.zenvevex.helloworld.watchmyshape.TestRecords.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import de.zenvevex.helloworld.watchmyshape.R;
import de.zenvevex.helloworld.watchmyshape.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The BMI and body-fat calculators. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Set by the last open call so a test can recreate that same activity; it is only valid after
     * open has run.
     */
    private ActivityController<MainActivity> controller;

    private Activity open(int position) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView drawer = controller.get().findViewById(R.id.list_view_drawer);
        // In these tests drawer position 2 opens the BMI calculator and position 3 the body-fat
        // calculator; the row view is built from the adapter because performItemClick needs a
        // view.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        // The drawer click leaves work queued on the main looper, and idling runs it so the
        // calculator views exist before findViewById is called.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Assumes the panel background is a plain ColorDrawable; any other drawable makes the cast
     * throw ClassCastException.
     */
    private static int color(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private static void bmi(Activity activity, String height, String weight) {
        type(activity, R.id.editHeight, height);
        type(activity, R.id.editWeight, weight);
        activity.findViewById(R.id.buttonCalculate).performClick();
    }

    private static void bodyFat(Activity activity, String height, String neck, String waist, String hip, String age) {
        type(activity, R.id.editHeight, height);
        type(activity, R.id.editNeck, neck);
        type(activity, R.id.editWaist, waist);
        type(activity, R.id.editHip, hip);
        type(activity, R.id.editAge, age);
        activity.findViewById(R.id.buttonCalculate).performClick();
    }

    @Test
    public void bmiWithCategoryColourAndRecreation() {
        Activity activity = open(2);
        assertEquals("cm", text(activity, R.id.textViewUnitLenght1));
        bmi(activity, "180", "75");
        // 75 kg / (1.80 m)^2 = 75 / 3.24 = 23.15, shown with one decimal as 23.1.
        assertEquals("23.1", text(activity, R.id.textViewBmi));
        assertEquals("Normal weight", text(activity, R.id.textViewBmiCategory));
        assertEquals(activity.getColor(android.R.color.holo_green_light), color(activity, R.id.linearLayoutBMI));
        bmi(activity, "180", "100");
        // 100 / 3.24 = 30.86, which rounds to 30.9 and falls into the first degree of obesity.
        assertEquals("30.9", text(activity, R.id.textViewBmi));
        assertEquals("Obesity, first degree", text(activity, R.id.textViewBmiCategory));

        // After recreation the restored screen must still show the last result and the orange
        // panel colour that result chose.
        activity = controller.recreate().get();
        assertEquals("30.9", text(activity, R.id.textViewBmi));
        assertEquals(activity.getColor(android.R.color.holo_orange_dark), color(activity, R.id.linearLayoutBMI));
    }

    @Test
    public void bmiInImperialUnits() {
        // Committed before the screen opens, so the fragment already reads imperial when it is
        // created.
        prefs().edit().putString("unit_list", "imperial").commit();
        Activity activity = open(2);
        assertEquals("in", text(activity, R.id.textViewUnitLenght1));
        assertEquals("lbs", text(activity, R.id.textViewUnitWeight1));
        // Imperial BMI is 703 * 160 lb / (70 in)^2 = 112480 / 4900 = 22.96, shown as 23.0.
        bmi(activity, "70", "160");
        assertEquals("23.0", text(activity, R.id.textViewBmi));
    }

    @Test
    public void bmiEmptyFieldShowsErrorAndKeepsResult() {
        Activity activity = open(2);
        bmi(activity, "180", "75");
        // The second calculation has an empty weight, so only that field gets an error and the
        // earlier 23.1 stays on screen.
        bmi(activity, "180", "");
        assertEquals("Must not be empty", ((EditText) activity.findViewById(R.id.editWeight)).getError().toString());
        assertNull(((EditText) activity.findViewById(R.id.editHeight)).getError());
        assertEquals("23.1", text(activity, R.id.textViewBmi));
    }

    @Test
    public void bodyFatForBothGendersAndRecreation() {
        Activity activity = open(3);
        bodyFat(activity, "180", "38", "85", "95", "30");
        assertEquals("16.2", text(activity, R.id.textViewBodyFat));
        assertEquals("Normal", text(activity, R.id.textViewBodyFatCategoryName));
        assertEquals(activity.getColor(android.R.color.holo_green_light), color(activity, R.id.linearLayoutBodyFat));
        // The same measurements at age 15 give "Undefined", so the category depends on age and 15
        // lies outside the ranges it covers.
        bodyFat(activity, "180", "38", "85", "95", "15");
        assertEquals("Undefined", text(activity, R.id.textViewBodyFatCategoryName));

        ((RadioButton) activity.findViewById(R.id.radioButtonFemale)).setChecked(true);
        bodyFat(activity, "165", "33", "70", "95", "45");
        assertEquals("24.6", text(activity, R.id.textViewBodyFat));
        assertEquals("Normal", text(activity, R.id.textViewBodyFatCategoryName));

        activity = controller.recreate().get();
        assertEquals("24.6", text(activity, R.id.textViewBodyFat));
        assertEquals("Normal", text(activity, R.id.textViewBodyFatCategoryName));
        // The checked gender is part of the state restored on recreation, alongside the result and
        // the category.
        assertEquals(true, ((RadioButton) activity.findViewById(R.id.radioButtonFemale)).isChecked());
    }

    @Test
    public void bodyFatInImperialUnits() {
        prefs().edit().putString("unit_list", "imperial").commit();
        Activity activity = open(3);
        assertEquals("in", text(activity, R.id.textViewUnitLenght5));
        bodyFat(activity, "70", "15", "32", "38", "30");
        assertEquals("13.4", text(activity, R.id.textViewBodyFat));
    }

    @Test
    public void bodyFatEmptyFieldsShowTheError() {
        Activity activity = open(3);
        // Neck and hip are both empty and each gets its own error, so validation does not stop at
        // the first empty field, and no result is written.
        bodyFat(activity, "180", "", "85", "", "30");
        assertEquals("Must not be empty", ((EditText) activity.findViewById(R.id.editNeck)).getError().toString());
        assertEquals("Must not be empty", ((EditText) activity.findViewById(R.id.editHip)).getError().toString());
        assertEquals("", text(activity, R.id.textViewBodyFat));
    }
}

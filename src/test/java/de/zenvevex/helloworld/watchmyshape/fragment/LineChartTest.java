/*
 * Checks the weight chart that MainActivity shows for drawer position 1, built from the stored
 * records and the preferences. setUp fixes height, gender and weight goal so that BMI and body fat
 * can be derived; each test seeds records, opens the chart and reads back its LineData and the
 * limit lines on the left axis. Three data sets, always in the order weight, BMI, body fat, share
 * one list of date labels. The limit lines are the goal line first, then zone lines unless
 * "show_zones" is off, and preference changes must redraw the chart in place, replacing the lines
 * rather than adding more.
 */
package de.zenvevex.helloworld.watchmyshape.fragment;

import static de.zenvevex.helloworld.watchmyshape.TestRecords.add;
import static de.zenvevex.helloworld.watchmyshape.TestRecords.daysAgo;
import static de.zenvevex.helloworld.watchmyshape.TestRecords.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import de.zenvevex.helloworld.watchmyshape.R;
import de.zenvevex.helloworld.watchmyshape.activities.MainActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chart. */
@RunWith(RobolectricTestRunner.class)
public class LineChartTest {

    @Before
    public void setUp() {
        // Height 180 and male are needed to derive BMI and body fat, and 75 becomes the goal line.
        prefs().edit().putString("height_setting", "180").putString("gender_list", "male")
                .putString("weight_goal", "75").commit();
    }

    private static LineChart openChart() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = activity.findViewById(R.id.list_view_drawer);
        // The drawer click leaves the fragment switch queued on the main looper, and idling runs
        // it so the chart view exists.
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.linechart);
    }

    /**
     * Keeps the axis's own order, so index 0 is the goal line.
     */
    private static List<Float> limits(LineChart chart) {
        List<Float> values = new ArrayList<>();
        for (LimitLine line : chart.getAxisLeft().getLimitLines()) {
            values.add(line.getLimit());
        }
        return values;
    }

    @Test
    public void plotsWeightBmiAndBodyFatWithGoalAndZoneLines() {
        add(82, 38, 95, 86, 100, daysAgo(9));
        // Neck and waist of 0 leave no body-fat value for this day.
        add(79, 0, 95, 0, 100, daysAgo(1));
        add(80, 38, 95, 85, 100, daysAgo(4));
        LineChart chart = openChart();
        LineData data = chart.getData();
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
        // The records were added out of date order, yet the x labels come out oldest first as
        // SHORT dates, so index 1 is the record from four days ago.
        assertEquals(Arrays.asList(format.format(daysAgo(9)), format.format(daysAgo(4)), format.format(daysAgo(1))),
                data.getXVals());
        LineDataSet weight = data.getDataSets().get(0);
        LineDataSet bmi = data.getDataSets().get(1);
        LineDataSet fat = data.getDataSets().get(2);
        assertEquals(80f, weight.getYVals().get(1).getVal(), 0.001);
        // 80 kg / 1.8^2 = 24.69, plotted as 24.7.
        assertEquals(24.7f, bmi.getYVals().get(1).getVal(), 0.001);
        assertEquals(16.2f, fat.getYVals().get(1).getVal(), 0.001);
        // The missing body fat is kept as a NaN entry at x index 2, so the set stays aligned with
        // the date labels instead of dropping the point.
        assertTrue(Float.isNaN(fat.getYVals().get(2).getVal()));
        assertEquals(2, fat.getYVals().get(2).getXIndex());
        assertEquals(chart.getContext().getColor(R.color.fab_material_green_500), weight.getColor());
        assertEquals(chart.getContext().getColor(R.color.fab_material_amber_500), bmi.getColor());
        assertEquals(chart.getContext().getColor(R.color.fab_material_blue_500), fat.getColor());

        List<Float> limits = limits(chart);
        // One goal line plus seven zone lines.
        assertEquals(8, limits.size());
        assertEquals(75f, limits.get(0), 0);
        assertTrue(limits.contains(81.3f));
        assertEquals("My Shape", chart.getDescription());
    }

    @Test
    public void zonesOffLeavesOnlyTheGoalLine() {
        prefs().edit().putBoolean("show_zones", false).commit();
        add(80, 38, 95, 85, 100, daysAgo(4));
        assertEquals(Arrays.asList(75f), limits(openChart()));
    }

    @Test
    public void imperialPlotsPoundsWithZonesOnThatAxis() {
        prefs().edit().putString("unit_list", "imperial").putString("height_setting", "70.9")
                .putString("weight_goal", "165").commit();
        add(80, 38, 95, 85, 100, daysAgo(4));
        LineChart chart = openChart();
        // Weight is stored in kg and converted for the plot: 80 * 2.2046 = 176.37 lbs, within 0.05
        // of 176.4.
        assertEquals(176.4f, chart.getData().getDataSets().get(0).getYVals().get(0).getVal(), 0.05);
        assertTrue(limits(chart).contains(179.5f));
        // The goal is taken as entered, in lbs, with no conversion.
        assertEquals(165f, limits(chart).get(0), 0);
    }

    @Test
    public void settingsChangeReloadsWithoutPilingUpLines() {
        LineChart chart = openChart();
        // With no records the chart has no data, but the goal and zone lines are drawn already.
        assertNull(chart.getData());
        assertEquals(8, limits(chart).size());
        add(80, 38, 95, 85, 100, daysAgo(4));
        // The preference change triggers the reload, which also picks up the record added after
        // opening; the lines are replaced, so there are still 8 and the goal is now 70.
        prefs().edit().putString("weight_goal", "70").commit();
        assertEquals(8, limits(chart).size());
        assertEquals(70f, limits(chart).get(0), 0);
        assertEquals(1, chart.getData().getXVals().size());
    }
}

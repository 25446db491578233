/*
 * Plots the stored body measurements as a line chart, with weight, BMI and body fat for each date,
 * plus a dashed weight-goal line and optional BMI zone lines. loadChartData queries the content
 * provider in date order and converts each row to the preferred unit. It builds one x label and
 * one entry per dataset for every row, then adds limit lines from the preferences. The fragment
 * registers itself as a shared-preference listener in onCreateView and unregisters in onDestroy. A
 * change to any preference reloads the whole chart.
 */
package de.zenvevex.helloworld.watchmyshape.fragment;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.LimitLine.LimitLabelPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import de.zenvevex.helloworld.watchmyshape.R;
import de.zenvevex.helloworld.watchmyshape.util.HealthIndicator;
import de.zenvevex.helloworld.watchmyshape.model.BodyMeasurements;
import de.zenvevex.helloworld.watchmyshape.data.ShapeContract;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LineChartFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Root view inflated in onCreateView. Its context is used both for the preferences and for the
     * content resolver query.
     */
    View chartView;
    SharedPreferences preferences;
    private static long weekMillis = 1000 * 60 * 60 * 24 * 7;
    private static long fourWeeksMillis = weekMillis * 4;
    private static long yearMillis = weekMillis * 52;
    private LineChart chart;
    private long initTime;
    /**
     * Largest plotted weight seen, in the unit used for display. Only the constructor sets it to
     * zero, so its value carries over from one reload to the next.
     */
    private double maxWeight;

    public LineChartFragment() {
        initTime = Calendar.getInstance().getTimeInMillis();
        maxWeight = 0;
    }

    /**
     * Turns a BMI threshold into a weight with weight = bmi × height². For example, bmi 25.1 and
     * heightM 1.8 give 25.1 × 3.24 = 81.324 kg before round1. heightM must already be in meters;
     * addBmiZones makes sure of that.
     */
    private float weightFromBmi(float bmi, float heightM)
    {
        double weight = (double) bmi * heightM * heightM;
        // The weights are plotted in pounds unless the unit is metric, so the line must be too.
        if (!preferences.getString("unit_list", "metric").equalsIgnoreCase("metric"))
            weight = BodyMeasurements.kgToLb(weight);
        return (float) BodyMeasurements.round1(weight);
    }

    private void loadChartData() {
        final String unit = preferences.getString("unit_list", "metric");
        // height_setting is stored as a string. It is parsed with Double.parseDouble, which throws
        // NumberFormatException on text that is not a number; "180" is used when the setting is
        // unset.
        final double height = Double.parseDouble(preferences.getString("height_setting", "180"));
        final String gender = preferences.getString("gender_list", "male");
        final ArrayList<String> xVals = new ArrayList<>();
        final ArrayList<Entry> weightVals = new ArrayList<>();
        final ArrayList<Entry> bodyFatVals = new ArrayList<>();
        final ArrayList<Entry> bmiVals = new ArrayList<>();
        double bodyFat;
        double bmi;
        double weight;

        /*get data from Storage*/
        Cursor cursor = chartView.getContext().getContentResolver().query(ShapeContract.CONTENT_URI, null, null, null,
                "date ASC");

        // With no rows, no data is set on the chart. The goal line, description and zones below
        // are still applied.
        if (cursor.moveToFirst()) {
            do {

                BodyMeasurements bm = new BodyMeasurements(cursor);

                Date date = bm.getDate().getTime();
                if (unit.equalsIgnoreCase("metric"))
                {
                    weight = bm.getWeight();
                } else {
                    weight = BodyMeasurements.kgToLb(bm.getWeight());
                }

                // Compared after the unit conversion, so it tracks the same unit as the plotted
                // weight.
                maxWeight = (maxWeight<weight) ? weight : maxWeight;

                // Each row adds exactly one x label, so xVals.size() - 1 is the current row's
                // index. For example, the third row gets index 2 in all three datasets.
                xVals.add(DateFormat.getDateInstance(DateFormat.SHORT).format(date));
                bodyFat = bm.bodyFat(height, gender, unit);
                bmi = bm.bmi(height, unit);

                // A value of zero or less gets a NaN entry instead of being left out. This keeps
                // one entry per row at the same x index in every dataset, so the lists stay
                // aligned with xVals.
                if (bodyFat > 0) {
                    bodyFatVals.add(new Entry((float) bodyFat, xVals.size() - 1));
                } else {
                    bodyFatVals.add(new Entry(Float.NaN, xVals.size() - 1));
                }
                weightVals.add(new Entry((float) weight, xVals.size() - 1));
                bmiVals.add(new Entry((float) bmi, xVals.size() - 1));


            } while (cursor.moveToNext());


            LineDataSet setWeight = new LineDataSet(weightVals, getString(R.string.label_weight));
            LineDataSet setBMI = new LineDataSet(bmiVals, getString(R.string.label_bmi));
            LineDataSet setFat = new LineDataSet(bodyFatVals, getString(R.string.label_bodyfat));
            // Each dataset's line, circle and fill color come from the same color resource, so the
            // three series are told apart by color alone.
            styleDataSet(setWeight, R.color.fab_material_green_500);
            styleDataSet(setBMI, R.color.fab_material_amber_500);
            styleDataSet(setFat, R.color.fab_material_blue_500);


// add the datasets
            ArrayList<LineDataSet> dataSets = new ArrayList<>();
            dataSets.add(setWeight);
            dataSets.add(setBMI);
            dataSets.add(setFat);


            LineData data = new LineData(xVals, dataSets);

            // set data
            chart.setData(data);
        }
        // Closed once all rows are read, before the goal and height settings are parsed.
        cursor.close();
        // addWeightGoalLine clears every limit line on the left axis before it adds the goal. It
        // must therefore run before addBmiZones, or the zone lines would be erased. The clearing
        // also stops lines from piling up each time the chart reloads.
        addWeightGoalLine(chart);
        chart.setDescription(getString(R.string.title_activity_main));
        chart.setDescriptionColor(getResources().getColor(R.color.grey_300));
        if (preferences.getBoolean("show_zones",true)) {
            addBmiZones(chart);
        }
    }

    private void addWeightGoalLine(LineChart chart) {
        // weight_goal is parsed as a float, with "65" when it is unset. The line sits at that raw
        // value on the left axis, in whatever unit the user entered.
        float weightGoal = Float.parseFloat(preferences.getString("weight_goal","65"));
        LimitLine goalLine = new LimitLine(weightGoal, getString(R.string.label_wanted_weight));
        goalLine.setLineWidth(2f);
        goalLine.enableDashedLine(10f,10f,0f);
        goalLine.setLabelPosition(LimitLabelPosition.POS_RIGHT);
        goalLine.setTextSize(10f);
        goalLine.setLineColor(getResources().getColor(R.color.fab_material_green_900));

        YAxis leftYAxis = chart.getAxisLeft();
        // Without this clear, each preference change would add another goal line and another set
        // of zones.
        leftYAxis.removeAllLimitLines();
        leftYAxis.addLimitLine(goalLine);
        leftYAxis.setDrawLimitLinesBehindData(true);
    }

    private void styleDataSet(LineDataSet dataSet, int color) {
        dataSet.setColor(getResources().getColor(color));
        dataSet.setCircleColor(getResources().getColor(color));
        dataSet.setLineWidth(5f);
        dataSet.setCircleSize(7f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(9f);
        dataSet.setFillAlpha(65);
        dataSet.setFillColor(getResources().getColor(color));
    }

    private void addCategoryLine(Map.Entry<Float, Integer> category, float heightM, LineChart chart){
        // The map key is the BMI threshold, and the value is the string resource used as the
        // label. The same key also picks the line and text color through HealthIndicator.bmiColor.
        float weight = weightFromBmi(category.getKey(), heightM);
        Log.d("CALCULATED WEIGHT: ", ""+weight);
        LimitLine categoryLine = new LimitLine(weight, getString(category.getValue()));
        categoryLine.setLabelPosition(LimitLabelPosition.POS_LEFT);
        categoryLine.setTextSize(9f);
        categoryLine.setLineWidth(1f);
        categoryLine.enableDashedLine(10f, 10f, 0f);
        categoryLine.setLineColor(getResources().getColor(HealthIndicator.bmiColor(category.getKey())));
        categoryLine.setTextColor(getResources().getColor(HealthIndicator.bmiColor(category.getKey())));

        YAxis leftAxis = chart.getAxisLeft();
        // Added to the left axis, the same axis that holds the goal line. It is drawn behind the
        // data so the measurement lines stay visible.
        leftAxis.addLimitLine(categoryLine);
        leftAxis.setDrawLimitLinesBehindData(true);
    }

    private void addBmiZones(LineChart chart) {
        // In imperial mode the height setting is taken as inches and converted to centimeters.
        // Both paths then divide by 100 so that weightFromBmi gets meters; for example, 180 cm
        // becomes 1.8 m.
        float heightM = Float.parseFloat(preferences.getString("height_setting", "180"));
        final String unit = preferences.getString("unit_list", "metric");

        if (unit.equalsIgnoreCase("imperial")){
            heightM = (float) BodyMeasurements.inchesToCm(heightM);
        }
        heightM /= 100;

        // A HashMap gives no iteration order. That is harmless here because each entry becomes its
        // own independent limit line at a fixed value.
        Map<Float,Integer> bmiMap = new HashMap<>();
        bmiMap.put(40.1f, R.string.bmi_info_obesity_third_degree);
        bmiMap.put(35.1f, R.string.bmi_info_obesity_second_degree);
        bmiMap.put(30.1f, R.string.bmi_info_obesity_first_degree);
        bmiMap.put(25.1f, R.string.bmi_info_pre_obesity);
        bmiMap.put(18.5f, R.string.bmi_info_normal_weight);
        bmiMap.put(17.0f, R.string.bmi_info_slightly_underweight);
        bmiMap.put(16.0f, R.string.bmi_info_moderately_underweight);

        for (Map.Entry<Float,Integer> e : bmiMap.entrySet())
        {
            addCategoryLine(e, heightM, this.chart);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initialize the Chart
        chartView = inflater.inflate(R.layout.fragment_line_chart, container, false);
        chart = (LineChart) chartView.findViewById(R.id.linechart);
        preferences = PreferenceManager.getDefaultSharedPreferences(chartView.getContext());
        // Registering here means every later preference change calls onSharedPreferenceChanged,
        // which rebuilds the data. onDestroy unregisters it, so the listener is removed when the
        // fragment goes away.
        preferences.registerOnSharedPreferenceChangeListener(this);
        loadChartData();
        return chartView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key is ignored: any preference change rebuilds every dataset and limit line from the
        // stored rows.
        loadChartData();
    }
}

/*
 * Shows a BMI calculator screen. onCreateView inflates the layout, binds the input and result
 * views into fields, and gives this fragment to a BmiClickListener on the calculate button. The
 * unit system comes from the default shared preferences and sets the unit labels on every start
 * and resume. The bmi field is the only result state: it is saved to and restored from the
 * instance Bundle, and updateResult shows it as a number, a category text and a background color.
 */
package de.zenvevex.helloworld.watchmyshape.fragment;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zenvevex.helloworld.watchmyshape.R;
import de.zenvevex.helloworld.watchmyshape.util.HealthIndicator;
import de.zenvevex.helloworld.watchmyshape.model.BodyMeasurements;

public class BmiCalculatorFragment extends Fragment {

    EditText heightInput;
    EditText weightInput;
    TextView bmiText;
    TextView bmiCategoryText;
    LinearLayout bmiLayout;
    /**
     * Last computed BMI. It is saved under the key "BMI" and read back in onViewStateRestored, so
     * a rotated screen shows the same result again.
     */
    double bmi;
    SharedPreferences preferences;
    /**
     * Comes from the "unit_list" preference, with "metric" when it is unset. It is read again in
     * onResume, so a change made in settings reaches the labels.
     */
    String unit;

    public BmiCalculatorFragment() {
    }

    /**
     * Casts bmi to float to look up a HealthIndicator, then uses that indicator's color and label
     * resources. It needs the fields bound in onCreateView, or the setters would hit null views.
     */
    final void updateResult(){
        HealthIndicator indicator = HealthIndicator.bmiCategory((float) bmi);
        bmiLayout.setBackgroundColor(getResources().getColor(indicator.colorRes));
        bmiText.setText(Double.toString(BodyMeasurements.round1(bmi)));
        bmiCategoryText.setText(getString(indicator.labelRes));

    }

    /**
     * getView() is non-null only after onCreateView has returned, which is why this runs from
     * onStart and onResume. Any unit other than "imperial" (case ignored) gets cm and kg, so an
     * unknown value falls back to metric labels.
     */
    private void updateUnitLabels()
    {
        View view = this.getView();
        if (unit.equalsIgnoreCase("imperial"))
        {
            ((TextView) view.findViewById(R.id.textViewUnitLenght1)).setText(R.string.inch);
            ((TextView) view.findViewById(R.id.textViewUnitWeight1)).setText(R.string.lbs);
        } else {
            ((TextView) view.findViewById(R.id.textViewUnitLenght1)).setText(R.string.cm);
            ((TextView) view.findViewById(R.id.textViewUnitWeight1)).setText(R.string.kg);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Without this, the fragment's onOptionsItemSelected would not get the Up (home) item.
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.fragment_bmi_calculator, container, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        unit = preferences.getString("unit_list","metric");

        weightInput = (EditText) rootView.findViewById(R.id.editWeight);
        heightInput = (EditText) rootView.findViewById(R.id.editHeight);

        bmiText = (TextView) rootView.findViewById(R.id.textViewBmi);
        bmiCategoryText = (TextView) rootView.findViewById(R.id.textViewBmiCategory);
        bmiLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutBMI);

        Button b = (Button) rootView.findViewById(R.id.buttonCalculate);
        b.setOnClickListener(new BmiClickListener(this));
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the home case reports it was consumed. Other items take the superclass
        // result instead.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(getActivity());
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preferences may have changed while the fragment was paused, for example in a
        // settings screen, so the unit is read again here.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        unit = preferences.getString("unit_list","metric");
        updateUnitLabels();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("BMI", bmi);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.updateUnitLabels();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The Bundle is null on first creation. Skipping updateResult then leaves the result views
        // as the layout set them.
        if (savedInstanceState!=null)
        {
            bmi = savedInstanceState.getDouble("BMI");
            this.updateResult();
        }
    }
}

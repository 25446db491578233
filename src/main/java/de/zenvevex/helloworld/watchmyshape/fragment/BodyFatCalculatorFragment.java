/*
 * Shows a body-fat calculator screen that works like the BMI one but takes height, neck, waist,
 * hip and age inputs plus a gender radio choice. onCreateView binds all views into fields and
 * gives this fragment to a BodyFatClickListener on the calculate button. updateResult shows
 * bodyFat, and the category it shows depends on gender and age as well as the value. For that
 * reason all three are saved to the instance Bundle and restored before the result is drawn again.
 * Unit labels follow the "unit_list" preference on every start and resume.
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
import android.widget.RadioButton;
import android.widget.TextView;

import de.zenvevex.helloworld.watchmyshape.R;
import de.zenvevex.helloworld.watchmyshape.util.HealthIndicator;
import de.zenvevex.helloworld.watchmyshape.model.BodyMeasurements;

public class BodyFatCalculatorFragment extends Fragment {

    /**
     * Last computed body-fat value, saved under "STATE_BODYFAT". With gender and age it is
     * everything updateResult needs.
     */
    double bodyFat;
    EditText neckInput;
    EditText heightInput;
    EditText waistInput;
    EditText hipInput;
    EditText ageInput;
    TextView bodyFatText;
    LinearLayout bodyFatLayout;
    TextView bodyFatCategoryText;
    RadioButton maleButton;
    RadioButton femaleButton;
    SharedPreferences preferences;
    String unit;

    /**
     * Gender and age are kept because HealthIndicator.bodyFatCategory needs them. They are saved
     * beside bodyFat so a restored screen picks the same category.
     */
    String gender;
    int age;

    public BodyFatCalculatorFragment() {
    }

    /**
     * Uses the current gender and age fields together with bodyFat, so those must be set before
     * this is called. A stale age or gender would show the wrong category color and label.
     */
    final void updateResult(){
        HealthIndicator indicator = HealthIndicator.bodyFatCategory((float) bodyFat, gender, age);
        bodyFatLayout.setBackgroundColor(getResources().getColor(indicator.colorRes));
        bodyFatText.setText(Double.toString(BodyMeasurements.round1(bodyFat)));
        bodyFatCategoryText.setText(getString(indicator.labelRes));
    }

    /**
     * Sets the four length labels to inches when the unit is "imperial" (case ignored), otherwise
     * to centimeters. It needs getView() to be non-null, which holds from onStart onward.
     */
    private void updateUnitLabels()
    {
        View view = this.getView();
        if (unit.equalsIgnoreCase("imperial"))
        {
            ((TextView) view.findViewById(R.id.textViewUnitLenght1)).setText(R.string.inch);
            ((TextView) view.findViewById(R.id.textViewUnitLenght3)).setText(R.string.inch);
            ((TextView) view.findViewById(R.id.textViewUnitLenght4)).setText(R.string.inch);
            ((TextView) view.findViewById(R.id.textViewUnitLenght5)).setText(R.string.inch);
        } else {
            ((TextView) view.findViewById(R.id.textViewUnitLenght1)).setText(R.string.cm);
            ((TextView) view.findViewById(R.id.textViewUnitLenght3)).setText(R.string.cm);
            ((TextView) view.findViewById(R.id.textViewUnitLenght4)).setText(R.string.cm);
            ((TextView) view.findViewById(R.id.textViewUnitLenght5)).setText(R.string.cm);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Needed so the Up (home) menu item is delivered to onOptionsItemSelected.
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.fragment_body_fat_calculator, container, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read here once and again in onResume. The labels themselves are only set once the view
        // exists.
        unit = preferences.getString("unit_list", "metric");

        heightInput = (EditText) rootView.findViewById(R.id.editHeight);
        neckInput = (EditText)rootView.findViewById(R.id.editNeck);
        waistInput = (EditText)rootView.findViewById(R.id.editWaist);
        hipInput = (EditText)rootView.findViewById(R.id.editHip);
        ageInput = (EditText) rootView.findViewById(R.id.editAge);
        femaleButton = (RadioButton) rootView.findViewById(R.id.radioButtonFemale);
        maleButton = (RadioButton) rootView.findViewById(R.id.radioButtonMale);
        bodyFatText = (TextView) rootView.findViewById(R.id.textViewBodyFat);
        bodyFatCategoryText = (TextView) rootView.findViewById(R.id.textViewBodyFatCategoryName);
        bodyFatLayout = (LinearLayout)rootView.findViewById(R.id.linearLayoutBodyFat);

        Button b = (Button) rootView.findViewById(R.id.buttonCalculate);
        // The listener gets this fragment, not just the views, so it can reach the fields bound
        // above.
        b.setOnClickListener(new BodyFatClickListener(this));
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True for the home case. Any other item returns whatever the superclass reports.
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
        // Reading the unit again here picks up a setting changed while this screen was in the
        // background.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        unit = preferences.getString("unit_list","metric");
        updateUnitLabels();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Age and gender are stored next to the value, so the category can be recomputed without
        // the input fields.
        outState.putDouble("STATE_BODYFAT", bodyFat);
        outState.putInt("AGE", age);
        outState.putString("GENDER", gender);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.updateUnitLabels();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // The three fields are set and updateResult runs before super.onViewStateRestored, so the
        // result views are filled before the superclass restores the view hierarchy's saved state.
        // The Bundle is null on first creation, and nothing is drawn then.
        if (savedInstanceState!=null)
        {
            bodyFat = savedInstanceState.getDouble("STATE_BODYFAT");
            age = savedInstanceState.getInt("AGE");
            gender = savedInstanceState.getString("GENDER");
            updateResult();
        }

        super.onViewStateRestored(savedInstanceState);
    }
}

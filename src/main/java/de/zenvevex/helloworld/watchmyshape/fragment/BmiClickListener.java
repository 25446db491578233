/*
 * Click handler that works out a BMI from the fragment's height and weight inputs. Both inputs are
 * required, and the result is written into the fragment and then displayed.
 */
package de.zenvevex.helloworld.watchmyshape.fragment;

import android.view.View;
import android.widget.EditText;

import de.zenvevex.helloworld.watchmyshape.util.ShareHelper;

import java.util.ArrayList;

import static de.zenvevex.helloworld.watchmyshape.model.BodyMeasurements.calculateBmi;
import static de.zenvevex.helloworld.watchmyshape.model.BodyMeasurements.lbToKg;

class BmiClickListener implements View.OnClickListener
{
	final BmiCalculatorFragment fragment;

	BmiClickListener(BmiCalculatorFragment bmiCalculatorFragment) {
		fragment = bmiCalculatorFragment;
	}

	@Override
	public void onClick(final View v)
	{
		final ArrayList<EditText> fields = new ArrayList<EditText>();
		fields.add(fragment.heightInput);
		fields.add(fragment.weightInput);
		final boolean isEmptyField = ShareHelper.markEmptyFields(
				fields, fragment.getResources());
		if (!isEmptyField) {
			final double height = Double.parseDouble(fragment.heightInput.getText().toString());
			final double weight = Double.parseDouble(fragment.weightInput.getText().toString());
			// The height is passed in the fragment's current unit, the weight in kg. updateResult
			// runs only after bmi has been set.
			fragment.bmi = calculateBmi(height, fragment.unit.equalsIgnoreCase("imperial") ? lbToKg(weight) : weight, fragment.unit);
			fragment.updateResult();
		}
	}
}

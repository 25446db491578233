/*
 * Click handler that works out body fat from the fragment's height, neck, waist, hip and age
 * inputs and a gender radio button. All five inputs must be filled before anything is parsed;
 * results go back into the fragment's fields, and then updateResult runs.
 */
package de.zenvevex.helloworld.watchmyshape.fragment;

import android.view.View;
import android.widget.EditText;

import de.zenvevex.helloworld.watchmyshape.util.ShareHelper;

import java.util.ArrayList;

import static de.zenvevex.helloworld.watchmyshape.model.BodyMeasurements.calculateBodyFat;

class BodyFatClickListener implements View.OnClickListener
{
	final BodyFatCalculatorFragment fragment;

	BodyFatClickListener(BodyFatCalculatorFragment bodyFatCalculatorFragment) {
		fragment = bodyFatCalculatorFragment;
	}

	@Override
	public void onClick(final View v) {
		final ArrayList<EditText> fields = new ArrayList<EditText>();
		fields.add(fragment.heightInput);
		fields.add(fragment.neckInput);
		fields.add(fragment.waistInput);
		fields.add(fragment.hipInput);
		fields.add(fragment.ageInput);

		final boolean isEmptyField = ShareHelper.markEmptyFields(fields, fragment.getResources());

		if (!isEmptyField) {
			// read values from EditTexts
			final double height = Double.parseDouble(fragment.heightInput.getText().toString());
			final double neck = Double.parseDouble(fragment.neckInput.getText().toString());
			final double waist = Double.parseDouble(fragment.waistInput.getText().toString());
			final double hip = Double.parseDouble(fragment.hipInput.getText().toString());
			// Age is stored on the fragment but not passed to calculateBodyFat.
			fragment.age = Integer.parseInt(fragment.ageInput.getText().toString());
			fragment.gender = fragment.femaleButton.isChecked() ? "female" : "male";

			// calculate body fat
			fragment.bodyFat = calculateBodyFat(
					height, waist, neck, hip, fragment.gender, fragment.unit);
			fragment.updateResult();
		}
	}
}

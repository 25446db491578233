/*
 * Read-only view of one stored record, showing its measurements in the preferred unit and coloring
 * BMI and body fat using height, gender and birthday from preferences. populateDetails reads the
 * record URI from the launching intent, queries it and fills the views; it runs on view creation,
 * on every resume and when the unit preference changes. It also builds shareText, which the share
 * menu item sends as plain text; each rebuild is handed on to the share provider. The edit action
 * passes the same URI on to NewShapeItemActivity.
 */
package de.zenvevex.helloworld.watchmyshape.fragment;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import de.zenvevex.helloworld.watchmyshape.CalculationException;
import de.zenvevex.helloworld.watchmyshape.R;
import de.zenvevex.helloworld.watchmyshape.activities.NewShapeItemActivity;
import de.zenvevex.helloworld.watchmyshape.model.BodyMeasurements;
import de.zenvevex.helloworld.watchmyshape.util.HealthIndicator;
import de.zenvevex.helloworld.watchmyshape.util.ShareHelper;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import static de.zenvevex.helloworld.watchmyshape.model.BodyMeasurements.cmToInches;
import static de.zenvevex.helloworld.watchmyshape.model.BodyMeasurements.kgToLb;
import static de.zenvevex.helloworld.watchmyshape.model.BodyMeasurements.round1;

public class ShapeDetailsFragment extends Fragment
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Null until onCreateOptionsMenu runs; updateShareIntent checks for that.
	 */
	private ShareActionProvider shareProvider;
	private SharedPreferences preferences;
	private BodyMeasurements measures;
	private View rootView;
	private DateFormat dateFormat;
	/**
	 * Kept between populateDetails calls, so the URI stays in place if a later intent has no
	 * EXTRA_TEXT.
	 */
	private String itemUri;
	/**
	 * Built by populateDetails and read when the share intent is created.
	 */
	private String shareText;
	private Cursor cursor;

	public ShapeDetailsFragment() {

		// Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
		setHasOptionsMenu(true);
	}

	private Intent createShareIntent() {
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		// The flag asks for the chosen share target to open as a separate document task.
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		shareIntent.setType("text/plain");
		// A fixed hashtag is appended to the message built in populateDetails.
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText+" #WatchMyShape");
		return shareIntent;
	}

	private void updateShareIntent(Intent shareIntent) {
		if (shareProvider != null)
			shareProvider.setShareIntent(shareIntent);
	}

	private void populateDetails(View rootView) {
		final String unit = preferences.getString("unit_list", "metric");
		final String gender = preferences.getString("gender_list", "male");
		final Intent intent = this.getActivity().getIntent();

		final Calendar birth = Calendar.getInstance();
		// If no birthday is stored, the current time is used as the birthday.
		birth.clear();
		birth.setTimeInMillis(
				preferences.getLong("birthday",
				Calendar.getInstance().getTimeInMillis()));
		final Date birthday = birth.getTime();

		boolean isMetric = unit.equalsIgnoreCase("metric");
		Log.d("unit metric: ",""+isMetric);

		// Height is stored as a string preference, with a string resource as its default; a
		// non-numeric value makes parseDouble throw NumberFormatException.
		double height = Double.parseDouble(preferences.
				getString("height_setting", rootView.getContext().getString(R.string.default_height)));

		if ((intent != null) && intent.hasExtra(Intent.EXTRA_TEXT))
			itemUri = intent.getStringExtra(Intent.EXTRA_TEXT);
		final ContentResolver resolver = rootView.getContext().getContentResolver();
		cursor = resolver.query(Uri.parse(itemUri),
				null, null, null, null);
		// If the query returns no row, the views keep whatever they showed before.
		if (cursor.moveToFirst()) {
			measures = new BodyMeasurements(cursor); // create set object

			// Populate the data fields in the view
			final TextView bmi = (TextView) rootView.findViewById(R.id.tvBMI);
			final TextView weight = (TextView) rootView.findViewById(R.id.tvWeight);
			final TextView weightUnit = (TextView) rootView.findViewById(R.id.textViewWeightUnit);
			final TextView bust = (TextView) rootView.findViewById(R.id.tvBust);
			final TextView waist = (TextView) rootView.findViewById(R.id.tvWaist);
			final TextView hip = (TextView) rootView.findViewById(R.id.tvHip);
			final TextView bodyFat = (TextView) rootView.findViewById(R.id.tvBodyFat);
			final TextView neck = (TextView) rootView.findViewById(R.id.tvNeck);
			final TextView date = (TextView) rootView.findViewById(R.id.tvDate);
			final LinearLayout weightColor = (LinearLayout) rootView.findViewById(R.id.la_weight);
			final LinearLayout bmiColor = (LinearLayout) rootView.findViewById(R.id.la_bmi);
			final LinearLayout bodyFatColor = (LinearLayout) rootView.findViewById(R.id.la_bodyfat);

			// The record holds metric values; the imperial branch converts them and rounds with
			// round1.
			if (isMetric) {
				// metric system
				weight.setText(Double.toString(measures.getWeight()));
				neck.setText(Double.toString(measures.getNeck()));
				bust.setText(Double.toString(measures.getBust()));
				waist.setText(Double.toString(measures.getWaist()));
				hip.setText(Double.toString(measures.getHip()));
				weightUnit.setText(R.string.kg);
				// The share message combines weight, body fat, BMI and a unit label.
				shareText = ShareHelper.shareMessage(rootView.getContext(), measures.getWeight(),
						measures.bodyFat(height, gender, unit), measures.bmi(height, unit),
						getResources().getString(R.string.kg));
			} else {
				// imperial system
				weight.setText(Double.toString(round1(kgToLb(measures.getWeight()))));
				Log.d("Weight in Pfund: ",Double.toString(round1(kgToLb(measures.getWeight()))));
				neck.setText(Double.toString(round1(cmToInches(measures.getNeck()))));
				bust.setText(Double.toString(round1(cmToInches(measures.getBust()))));
				waist.setText(Double.toString(round1(cmToInches(measures.getWaist()))));
				hip.setText(Double.toString(round1(cmToInches(measures.getHip()))));
				weightUnit.setText(R.string.lbs);
				shareText = ShareHelper.shareMessage(rootView.getContext(), round1(kgToLb(measures.getWeight())),
						measures.bodyFat(height, gender, unit), measures.bmi(height, unit),
						getResources().getString(R.string.lbs));
			}
			// BMI is worked out from the height preference and unit each time it is needed, not
			// stored.
			bmi.setText(Double.toString(
					measures.bmi(height, unit)));

			bmiColor.setBackgroundResource(
					HealthIndicator.bmiColor((float) measures.bmi(height, unit)));

			final double bf = measures.bodyFat(height, gender, unit);
			// Only a positive body-fat value is written, so otherwise the previous text stays.
			if (bf > 0)
				bodyFat.setText(Double.toString(bf));
			// If bodyFatColor throws CalculationException, the trace is printed and the background
			// keeps its previous resource.
			try {
				bodyFatColor.setBackgroundResource(
						HealthIndicator.bodyFatColor(
								(float) measures.bodyFat(height, gender, unit), gender, birthday));
			} catch (final CalculationException e) {
				e.printStackTrace();
			}

			// dateFormat uses the LONG style set in onCreateView.
			date.setText(dateFormat.format(measures.getDate().getTime()));
			updateShareIntent(createShareIntent());
		}
		cursor.close();
	}

	/**
	 * Sets only the four length labels; the weight label is set in populateDetails.
	 */
	private void applyUnitLabels() {
		final String unit = preferences.getString("unit_list", "metric");
		if (unit.equalsIgnoreCase("imperial")) {
			((TextView) rootView.findViewById(R.id.textViewUnitLenght1)).setText(R.string.inch);
			((TextView) rootView.findViewById(R.id.textViewUnitLenght2)).setText(R.string.inch);
			((TextView) rootView.findViewById(R.id.textViewUnitLenght3)).setText(R.string.inch);
			((TextView) rootView.findViewById(R.id.textViewUnitLenght4)).setText(R.string.inch);
		} else {
			((TextView) rootView.findViewById(R.id.textViewUnitLenght1)).setText(R.string.cm);
			((TextView) rootView.findViewById(R.id.textViewUnitLenght2)).setText(R.string.cm);
			((TextView) rootView.findViewById(R.id.textViewUnitLenght3)).setText(R.string.cm);
			((TextView) rootView.findViewById(R.id.textViewUnitLenght4)).setText(R.string.cm);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		final MenuItem item = menu.findItem(R.id.menu_item_share);
		// The menu must contain menu_item_share; its provider gets an intent built from shareText
		// as it stands when the menu is created.
		shareProvider = (ShareActionProvider) item.getActionProvider();

		final Intent shareIntent = createShareIntent();
		updateShareIntent(shareIntent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.fragment_shape_details, container, false);
		dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
		preferences = PreferenceManager.getDefaultSharedPreferences(rootView.getContext());
		preferences.registerOnSharedPreferenceChangeListener(this);
		setHasOptionsMenu(true);
		// Must come after dateFormat and preferences are set, since populateDetails uses both.
		populateDetails(rootView);
		applyUnitLabels();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		preferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_edit_item:
			// The URI goes out under EXTRA_TEXT, which NewShapeItemFragment reads to open in edit
			// mode.
			startActivity(
					new Intent(getActivity(), NewShapeItemActivity.class)
							.putExtra(Intent.EXTRA_TEXT, itemUri));
			break;
		default:
			break;
		}

		// The superclass result is returned even after the edit action has been handled.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Querying again on resume shows changes saved in the edit screen.
		populateDetails(rootView);
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
			final String key) {
		if (key.equalsIgnoreCase("unit_list")) {
			// Unit changes redraw the values first and then the length labels.
			populateDetails(rootView);
			applyUnitLabels();
		}
	}

}

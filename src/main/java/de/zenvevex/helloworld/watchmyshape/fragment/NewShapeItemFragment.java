/*
 * Screen for entering a new body-measurement record or editing an existing one, storing values in
 * cm and kg while showing them in the unit chosen in preferences. onCreateView binds the inputs
 * and reads the launching intent; a record URI in EXTRA_TEXT switches to edit mode and loads the
 * row into the fields. Saving reads the fields, converts imperial entries to metric and then
 * updates or inserts through the content resolver. The shared preferences and the calendar field
 * are read by several methods, so they must be set in onCreateView before the fields are filled.
 */
package de.zenvevex.helloworld.watchmyshape.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.zenvevex.helloworld.watchmyshape.R;
import de.zenvevex.helloworld.watchmyshape.activities.SettingsActivity;
import de.zenvevex.helloworld.watchmyshape.data.ShapeContract;
import de.zenvevex.helloworld.watchmyshape.model.BodyMeasurements;
import de.zenvevex.helloworld.watchmyshape.util.ShareHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import static de.zenvevex.helloworld.watchmyshape.model.BodyMeasurements.cmToInches;
import static de.zenvevex.helloworld.watchmyshape.model.BodyMeasurements.inchesToCm;
import static de.zenvevex.helloworld.watchmyshape.model.BodyMeasurements.kgToLb;
import static de.zenvevex.helloworld.watchmyshape.model.BodyMeasurements.lbToKg;
import static de.zenvevex.helloworld.watchmyshape.model.BodyMeasurements.round1;

public class NewShapeItemFragment extends Fragment
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Set to true only by loadIntentData, when the intent carries a record URI, and never reset.
	 * It decides update versus insert in saveItem and whether a unit change refills the fields.
	 */
	private boolean isEditing = false; // is edit mode or not
	/**
	 * Stays null in new-item mode; in edit mode it is opened by loadIntentData, read by fillFields
	 * and closed in onDestroy.
	 */
	private Cursor cursor;
	private Uri itemUri;
	private View rootView;

	/* Sets AM_PM, hour, minute and second to zero.
	 * @param Calendar calendar instance to clear, a new instance if null
	 * @return Calendar with cleared time
	 */
	public static Calendar clearTime(final Calendar calendar) {
		// Changes and returns the instance it is given; only a null argument gets a fresh calendar
		// set to the current time.
		Calendar cal;
		if (calendar != null) {
			cal = calendar;
		}
		else {
			cal = Calendar.getInstance();
		}
		// AM_PM 0 with HOUR 0 means midnight on the 12-hour clock, so 15:42:10 becomes 00:00:00 of
		// the same day.
		cal.set(Calendar.AM_PM, 0);
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return cal;
	}

	/**
	 * Package-private, so other classes in this package can reach it. It starts at today in
	 * onCreateView, fillFields replaces it with the record's date, and saveItem stores it.
	 */
	Calendar calendar; // current date
	private DateFormat dateFormat; // format for displaying the date
	/**
	 * Package-private like calendar; the text is written in onCreateView after fillFields has run.
	 */
	Button dateButton; // UI element
	private EditText neckInput;
	private EditText bustInput;
	private EditText waistInput;
	private EditText hipInput;
	private EditText weightInput;

	private SharedPreferences preferences;

	// Set view parameters to the information in the data record
	private void fillFields() {
		final String unit = preferences.getString("unit_list", "metric");

		// The cursor must be non-null, as set up by loadIntentData, and only its first row is
		// read. The input fields and preferences must already be bound.
		cursor.moveToFirst();
		final BodyMeasurements measures = new BodyMeasurements(cursor);

		// The stored date replaces today's date; the date button is labelled from calendar only
		// after this method returns.
		calendar = measures.getDate();
		// Populate the record fields in the view
		if (unit.equalsIgnoreCase("imperial")) { // imperial system
			neckInput.setText(Double.toString(round1(cmToInches(measures.getNeck()))));
			bustInput.setText(Double.toString(round1(cmToInches(measures.getBust()))));
			waistInput.setText(Double.toString(round1(cmToInches(measures.getWaist()))));
			hipInput.setText(Double.toString(round1(cmToInches(measures.getHip()))));
			weightInput.setText(Double.toString(round1(kgToLb(measures.getWeight()))));
		} else { // default metric system
			neckInput.setText(Double.toString(measures.getNeck()));
			bustInput.setText(Double.toString(measures.getBust()));
			waistInput.setText(Double.toString(measures.getWaist()));
			hipInput.setText(Double.toString(measures.getHip()));
			weightInput.setText(Double.toString(measures.getWeight()));
		}
	}

	// convert stored parameters to metric system (cm & kg)
	private void convertToMetric(final ContentValues vals) {
		final String unit = preferences.getString("unit_list", "metric");
		// In metric mode the field strings from saveItem are left as they are. In imperial mode
		// each key that holds a number is overwritten in place with its metric value.
		if (unit.equalsIgnoreCase("imperial")) { // imperial system
			if (vals.getAsDouble("neck") != null)
				vals.put("neck",
						inchesToCm(vals.getAsDouble("neck")));
			if (vals.getAsDouble("bust") != null)
				vals.put("bust",
						inchesToCm(vals.getAsDouble("bust")));
			if (vals.getAsDouble("waist") != null)
				vals.put("waist",
						inchesToCm(vals.getAsDouble("waist")));
			if (vals.getAsDouble("hip") != null)
				vals.put("hip",
						inchesToCm(vals.getAsDouble("hip")));
			if (vals.getAsDouble("weight") != null)
				vals.put("weight",
						lbToKg(vals.getAsDouble("weight")));
		}
	}

	// set listener to date button
	private void setupDateButton() {
		dateButton.setOnClickListener(new DatePickerClickListener(this));
	}

	// get intent data
	private boolean loadIntentData() {
		final Intent intent = this.getActivity().getIntent();
		// With no EXTRA_TEXT the fragment stays in new-item mode, with isEditing false and cursor
		// null. The extra holds a record's content URI as a string, as sent by ShapeListFragment
		// and ShapeDetailsFragment.
		if ((intent != null) && intent.hasExtra(Intent.EXTRA_TEXT)) {
			itemUri = Uri.parse(intent.getStringExtra(Intent.EXTRA_TEXT));
			isEditing = true;
			final ContentResolver res = rootView.getContext().getContentResolver();
			// The cursor is kept open so fillFields can reread it when the unit changes.
			cursor = res.query(itemUri, null, null, null, null);
		}
		return isEditing;
	}

	// get UI elements
	private void bindViews() {
		// Must run before fillFields, which writes into these inputs.
		neckInput = (EditText) rootView.findViewById(R.id.editNeck);
		bustInput = (EditText) rootView.findViewById(R.id.editBust);
		waistInput = (EditText) rootView.findViewById(R.id.editWaist);
		hipInput = (EditText) rootView.findViewById(R.id.editHip);
		weightInput = (EditText) rootView.findViewById(R.id.editWeight);
		dateButton = (Button) rootView.findViewById(R.id.buttonDate);
	}

	// creates date picker dialog
	final void datePicker(final View v) {
		final Context context = v.getContext();
		// The picker opens on the date currently held in calendar, and the listener is given this
		// fragment.
		final DatePickerDialog dialog =
				new DatePickerDialog(
						context,
						new DatePickerListener(this),
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
		// A maximum of the current time means no future day can be picked.
		dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
		dialog.show();
	}

	// save item to database
	private void saveItem() {

		// Only weight is required; the other measurements may be saved as empty strings. If the
		// check reports an empty field, nothing is written.
		final ArrayList<EditText> fields = new ArrayList<EditText>();
		fields.add(weightInput);
		final boolean isEmptyField = ShareHelper.markEmptyFields(fields, getResources());

		if (!isEmptyField) {
			final ContentValues newRecord = new ContentValues();
			newRecord.put("neck", neckInput.getText().toString());
			newRecord.put("bust", bustInput.getText().toString());
			newRecord.put("waist", waistInput.getText().toString());
			newRecord.put("hip", hipInput.getText().toString());
			newRecord.put("weight", weightInput.getText().toString());
			// clearTime clears the time of the calendar field itself, so the record stores
			// midnight of the chosen day.
			newRecord.put("date", clearTime(calendar).getTimeInMillis());
			// Runs after every key is put, so imperial entries reach the provider already
			// converted to cm and kg.
			convertToMetric(newRecord);
			// An edit updates the loaded record and stays on screen. A new record is inserted
			// under CONTENT_URI and the screen navigates up.
			if (isEditing) {
				ContentResolver res = rootView.getContext().getContentResolver();
				res.update(itemUri, newRecord, null, null);
				Toast.makeText(getView().getContext(), R.string.message_item_updated, Toast.LENGTH_SHORT)
						.show();
			} else {
				// insert new item
				ContentResolver res = rootView.getContext().getContentResolver();
				res.insert(ShapeContract.CONTENT_URI, newRecord);
				Toast.makeText(getView().getContext(), R.string.message_item_saved, Toast.LENGTH_SHORT)
						.show();
				NavUtils.navigateUpFromSameTask(getActivity());
			}
		}
	}

	// modify unit labels according to settings
	private void applyUnitLabels() {
		final String unit = preferences.getString("unit_list", "metric");
		if (unit.equalsIgnoreCase("imperial")) {
			((TextView) rootView.findViewById(R.id.textViewUnitLenght1)).setText(R.string.inch);
			((TextView) rootView.findViewById(R.id.textViewUnitLenght2)).setText(R.string.inch);
			((TextView) rootView.findViewById(R.id.textViewUnitLenght3)).setText(R.string.inch);
			((TextView) rootView.findViewById(R.id.textViewUnitLenght4)).setText(R.string.inch);
			((TextView) rootView.findViewById(R.id.textViewUnitWeight1)).setText(R.string.lbs);
		} else {
			((TextView) rootView.findViewById(R.id.textViewUnitLenght1)).setText(R.string.cm);
			((TextView) rootView.findViewById(R.id.textViewUnitLenght2)).setText(R.string.cm);
			((TextView) rootView.findViewById(R.id.textViewUnitLenght3)).setText(R.string.cm);
			((TextView) rootView.findViewById(R.id.textViewUnitLenght4)).setText(R.string.cm);
			((TextView) rootView.findViewById(R.id.textViewUnitWeight1)).setText(R.string.kg);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		// Init current date for date picker
		calendar = Calendar.getInstance();
		clearTime(calendar);
		Log.d("Date created view ", calendar.getTime().toString());
		dateFormat = DateFormat.getDateInstance();

		rootView = inflater.inflate(R.layout.fragment_edit_shape_item, container, false);
		// Preferences must be ready before fillFields, which reads the unit.
		preferences = PreferenceManager.getDefaultSharedPreferences(rootView.getContext());
		// Unregistered in onDestroy.
		preferences.registerOnSharedPreferenceChangeListener(this);

		bindViews();
		if (loadIntentData())
			// set view contents in case of edit view
			fillFields();
		// Set after fillFields so an edited record shows its own date rather than today.
		dateButton.setText(dateFormat.format(calendar.getTime()));
		setupDateButton();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		preferences.unregisterOnSharedPreferenceChangeListener(this);
		// A cursor exists only in edit mode.
		if (cursor != null)
			cursor.close();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isConsumed;
		switch (item.getItemId()) {
		case R.id.action_save:
			saveItem();
			isConsumed = true;
			break;
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(getActivity());
			isConsumed = true;
			break;
		// A unit change made in settings reaches onSharedPreferenceChanged and, on return, onStart
		// and onResume.
		case R.id.action_settings:
			startActivity(new Intent(getView().getContext(), SettingsActivity.class));
			isConsumed = true;
			break;
		default:
			isConsumed = super.onOptionsItemSelected(item);
			break;
		}
		return isConsumed;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing the labels here and in onStart makes them match a unit changed in settings.
		applyUnitLabels();
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
			final String key) {
		if (key.equalsIgnoreCase("unit_list")) {
			// In new-item mode typed values are not converted; only the labels change, on resume.
			// In edit mode the fields and the date are reloaded from the cursor, which replaces any
			// unsaved typing or picked date.
			if (isEditing) {
				applyUnitLabels();
				fillFields(); // reload the stored record in the new unit
				dateButton.setText(dateFormat.format(calendar.getTime()));
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		applyUnitLabels();
	}
}

/*
 * Offers a settings entry that stores a date as epoch milliseconds. onSetInitialValue either loads
 * the persisted long, falling back to 1 January 1990, or parses the XML default string. The
 * summary formats that calendar, and onBindDialogView copies it into a DatePicker capped at today.
 * On OK the picked date is written back, offered to the change listener and persisted if accepted.
 * The calendar must be set before the summary or dialog view is used, since both read it.
 */
package de.zenvevex.helloworld.watchmyshape.setting_dialogs;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import de.zenvevex.helloworld.watchmyshape.R;

import java.text.DateFormat;
import java.util.Calendar;

public class DatePickerDialogPreference extends DialogPreference {

    private Calendar  calendar;
    private DatePicker datePicker;
    private DateFormat dateFormat = DateFormat.getDateInstance();

    public DatePickerDialogPreference(Context context) {
        this(context, null);
    }

    public DatePickerDialogPreference(Context context,
                                      AttributeSet attrs) {
        super(context, attrs);

        setDialogLayoutResource(R.layout.preference_date_picker_dialog);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
        setDialogIcon(null);
    }

    /**
     * A fresh instance starts at the current time, so that is what remains if setting the time
     * throws.
     */
    private void setCalendarTime(long time) {
        calendar = Calendar.getInstance();
        try {
            calendar.setTimeInMillis(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public CharSequence getSummary() {
        return dateFormat.format(calendar.getTime());
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        // Capping the picker at the present moment keeps future dates from being chosen.
        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        datePicker.updateDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE)
        );
    }

    @Override
    public void setSummary(CharSequence summary) {
        super.setSummary(summary);
    }


    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {

        Calendar defaultCal = Calendar.getInstance();
        // clear() zeroes every field, so the fallback is midnight of 1 January 1990 in the default
        // time zone; month 0 is January.
        defaultCal.clear();
        defaultCal.set(1990, 0, 1);

        // Without a persisted value, the XML default must be a millisecond count written as text,
        // because it goes through Long.parseLong.
        setCalendarTime(
                restoreValue ?
                        getPersistedLong(defaultCal.getTimeInMillis()) :
                        Long.parseLong((String) defaultValue)
        );
    }


    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            // Only year, month and day change; the time of day from the stored value carries over.
            calendar.set(
                    datePicker.getYear(),
                    datePicker.getMonth(),
                    datePicker.getDayOfMonth()
            );

            long time = calendar.getTimeInMillis();
            if (callChangeListener(time)) {
                persistLong(time);
                notifyChanged();
            }
        }
    }


}

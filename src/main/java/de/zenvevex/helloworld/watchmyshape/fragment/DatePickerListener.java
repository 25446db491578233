package de.zenvevex.helloworld.watchmyshape.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.DateFormat;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    final NewShapeItemFragment fragment;

    DatePickerListener(NewShapeItemFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The month argument is zero-based as delivered by the picker, which matches what Calendar.set
     * expects, so it is passed through unchanged.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        fragment.calendar.set(year, month, day);
        // Normalizing right after setting keeps the stored calendar at the start of the day, before
        // the text is shown.
        NewShapeItemFragment.clearTime(fragment.calendar);
        fragment.dateButton.setText(DateFormat.getDateInstance().format(fragment.calendar.getTime()));
    }

}

/*
 * Click handler that opens the fragment's date picker dialog for the view that was clicked.
 */
package de.zenvevex.helloworld.watchmyshape.fragment;

import android.view.View;

class DatePickerClickListener implements View.OnClickListener
{
	final NewShapeItemFragment fragment;

	DatePickerClickListener(NewShapeItemFragment newShapeItemFragment) {
		fragment = newShapeItemFragment;
	}

	@Override
	public void onClick(final View v) {
		fragment.datePicker(v);
	}
}

/*
 * Rows are inflated in newView and filled in bindView, which reads a BodyMeasurements from the
 * cursor's current position. The unit setting is read again for every row, so a changed setting
 * shows the next time rows are bound.
 */
package de.zenvevex.helloworld.watchmyshape.adapter;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import de.zenvevex.helloworld.watchmyshape.R;
import de.zenvevex.helloworld.watchmyshape.model.BodyMeasurements;
import de.zenvevex.helloworld.watchmyshape.util.DateFormats;

/**
 * Shows each record's date and its weight in the unit chosen in settings. The cursor is
 * queried again whenever the provider notifies a change, so added and deleted records show at once.
 */
public class ShapeListAdapter extends CursorAdapter {

    public ShapeListAdapter(Context context, Cursor cursor) {
        super(context, cursor, true);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list view adds the row itself, and an AdapterView
        // rejects children added through inflate.
        return LayoutInflater.from(context).inflate(R.layout.list_item_shape, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Every field of the row comes from this one object; the date and weight below both read
        // from it.
        BodyMeasurements measures = new BodyMeasurements(cursor);
        // Any value but imperial, case ignored, shows kilograms. That includes a missing setting,
        // which defaults to metric.
        String unit = PreferenceManager.getDefaultSharedPreferences(context).getString("unit_list", "metric");
        ((TextView) view.findViewById(R.id.tvDate)).setText(
                DateFormats.longDateFormat.format(measures.getDate().getTime()));
        TextView weight = (TextView) view.findViewById(R.id.tvWeight);
        if (unit.equalsIgnoreCase("imperial")) {
            // The stored weight is in kg. It goes through kgToLb and then round1 before the lbs
            // label is appended.
            weight.setText(BodyMeasurements.round1(BodyMeasurements.kgToLb(measures.getWeight()))
                    + " " + context.getString(R.string.lbs));
        } else {
            // The metric branch shows the stored value with no conversion or rounding.
            weight.setText(measures.getWeight() + " " + context.getString(R.string.kg));
        }
    }
}

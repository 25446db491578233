package de.zenvevex.helloworld.watchmyshape.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.zenvevex.helloworld.watchmyshape.model.IntPair;

import java.util.ArrayList;

/**
 * Shows each drawer entry as its title (first, a string id) beside its icon (second, a drawable
 * id), in a row layout whose text view is android.R.id.text1.
 */
public class DrawerItemAdapter extends ArrayAdapter<IntPair> {

    public DrawerItemAdapter(Context context, int layout, ArrayList<IntPair> items) {
        super(context, layout, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        IntPair item = getItem(position);
        row.setText(item.first);
        row.setCompoundDrawablesWithIntrinsicBounds(item.second, 0, 0, 0);
        return row;
    }
}

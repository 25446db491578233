/*
 * Opens the details screen for a tapped shape row. It first records the row as the fragment's
 * selection, then passes the row's content URI as a string under EXTRA_TEXT to
 * ShapeDetailsActivity.
 */
package de.zenvevex.helloworld.watchmyshape.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import de.zenvevex.helloworld.watchmyshape.activities.ShapeDetailsActivity;
import de.zenvevex.helloworld.watchmyshape.data.ShapeContract;

class ShapeItemClickListener implements AdapterView.OnItemClickListener {

    final ShapeListFragment fragment;

    ShapeItemClickListener(ShapeListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // show details view on click
        fragment.selection = new SelectedItem(fragment, id, position, v);
        // The row id becomes a content URI through ShapeContract and travels as a plain string
        // extra.
        String uriString = ShapeContract.buildUriForId(id).toString();
        Intent detailIntent = new Intent(fragment.getActivity(), ShapeDetailsActivity.class).putExtra(Intent.EXTRA_TEXT, uriString);
        fragment.startActivity(detailIntent);
    }

}

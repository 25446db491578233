package de.zenvevex.helloworld.watchmyshape.fragment;

import android.view.View;
import android.widget.AdapterView;

class ShapeItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ShapeListFragment fragment;

    ShapeItemLongClickListener(ShapeListFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
        // Start the contextual action mode for long presses
        if (fragment.actionMode != null) {
            return false;
        }
        fragment.selection = new SelectedItem(fragment, id, position, v);
        // The action mode is started after selection is set, because its callbacks act on that
        // selection.
        fragment.actionMode = fragment.getActivity().startActionMode(fragment.actionModeCallback);
        v.setSelected(true);
        return true;
    }

}

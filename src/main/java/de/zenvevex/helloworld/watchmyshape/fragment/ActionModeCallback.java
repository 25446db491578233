/*
 * Drives the contextual action bar for the shape list: it inflates the item menu, sends delete and
 * edit taps to the owning fragment and then closes the mode. On close it clears the fragment's
 * selection and action mode references.
 */
package de.zenvevex.helloworld.watchmyshape.fragment;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import de.zenvevex.helloworld.watchmyshape.R;

class ActionModeCallback implements ActionMode.Callback {

    final ShapeListFragment fragment;

    ActionModeCallback(ShapeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.context_menu_item, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete_item:
                fragment.deleteSelectedItem();
                // finish() comes after the fragment call because finishing runs
                // onDestroyActionMode, which nulls the selection that the delete and edit calls
                // act on.
                mode.finish();
                break;
            case R.id.action_edit_item:
                fragment.editSelectedItem();
                mode.finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        fragment.listView.clearFocus();
        fragment.selection = null;
        // Nulling actionMode lets the next long press start a new mode, since the long-click
        // listener refuses while it is set.
        fragment.actionMode = null;
    }

}

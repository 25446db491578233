/*
 * Holds the list row a user tapped or long-pressed: its row id, adapter position and view, with
 * the owning fragment.
 */
package de.zenvevex.helloworld.watchmyshape.fragment;

import android.view.View;

public class SelectedItem {
    final ShapeListFragment fragment;
    long id;
    int position;
    View view;

    public SelectedItem(ShapeListFragment fragment, long id, int position, View view) {
        this.fragment = fragment;
        this.id = id;
        this.position = position;
        this.view = view;
    }
}

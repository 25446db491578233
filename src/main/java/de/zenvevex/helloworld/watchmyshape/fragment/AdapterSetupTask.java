package de.zenvevex.helloworld.watchmyshape.fragment;

import android.view.View;

import de.zenvevex.helloworld.watchmyshape.adapter.ShapeListAdapter;

class AdapterSetupTask implements Runnable {

    final ShapeListFragment fragment;
    final View view;

    AdapterSetupTask(ShapeListFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    /**
     * Built from the fragment's current cursor at run time, so the list reflects whatever was
     * loaded before this task was posted.
     */
    @Override
    public void run() {
        fragment.adapter = new ShapeListAdapter(view.getContext(), fragment.cursor);
        fragment.listView.setAdapter(fragment.adapter);
    }

}

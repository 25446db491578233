/*
 * Passes the clicked row position of the main drawer list to MainActivity.selectItem, which maps
 * that position to a fragment.
 */
package de.zenvevex.helloworld.watchmyshape.activities;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity mainActivity;
	DrawerItemClickListener(MainActivity mainActivity){
		this.mainActivity = mainActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mainActivity.selectItem(position);
	}

}

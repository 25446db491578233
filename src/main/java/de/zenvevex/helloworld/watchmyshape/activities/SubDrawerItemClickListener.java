/*
 * Handles clicks in the drawer's sub list. Position 0, the only entry built by buildSubItems,
 * opens settings; any other position is ignored.
 */
package de.zenvevex.helloworld.watchmyshape.activities;

import android.view.View;
import android.widget.AdapterView;

class SubDrawerItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity mainActivity;
	SubDrawerItemClickListener(MainActivity mainActivity){
		this.mainActivity = mainActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(position){
		case 0 :  
			mainActivity.openSettings();
			break;
		}
	}

}

/*
 * Shows the layout for entering a new shape item, with an up arrow and the actions from
 * menu_edit_shape_item; MainActivity.newItemIntent starts it.
 */
package de.zenvevex.helloworld.watchmyshape.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import de.zenvevex.helloworld.watchmyshape.R;

public class NewShapeItemActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_shape_item);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		// Applies the same resource-driven portrait lock as the other activities.
		if(getResources().getBoolean(R.bool.portrait_only)){
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_edit_shape_item, menu);
		Log.e("actionbar ","menu loaded");
		return true;

	}

}

/*
 * Shows the details layout for a shape, with an up arrow and a menu offering settings, and
 * forwards two info-button clicks to InfoDialogs.
 */
package de.zenvevex.helloworld.watchmyshape.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.ba;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import de.zenvevex.helloworld.watchmyshape.R;
import de.zenvevex.helloworld.watchmyshape.util.InfoDialogs;

public class ShapeDetailsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shape_details);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		if(getResources().getBoolean(R.bool.portrait_only)){
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_shape_details, menu);
		return true;
	}


	/**
	 * Both handled items return true so the superclass never sees them; any other id falls through
	 * to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.action_settings) {
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			return true;
		}
		if (itemId == android.R.id.home) {
			ba.a(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Has the public void (View) form a layout click handler needs, and passes the view on
	 * unchanged.
	 */
	public void showBfpInfobox(View view){
		InfoDialogs.showBfpInfobox(view);		
	}
	
	public void showBmiInfobox(View view){
		InfoDialogs.showBmiInfobox(view);		
	}
}

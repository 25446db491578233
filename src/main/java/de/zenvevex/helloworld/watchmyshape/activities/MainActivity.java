/*
 * Shows a navigation drawer whose main list swaps one of four fragments into the content frame and
 * whose sub list opens settings. onCreate builds both lists from pairs of resource ids, attaches
 * adapters and click listeners, and sets up the drawer toggle. On a fresh start it then shows the
 * first entry. A list position is the shared key between the pairs from buildMainItems and the
 * switch in selectItem, so the two must stay in the same order. DrawerToggle reads currentTitle
 * and drawerTitle to swap the action bar title as the drawer opens and closes.
 */
package de.zenvevex.helloworld.watchmyshape.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import de.zenvevex.helloworld.watchmyshape.R;
import de.zenvevex.helloworld.watchmyshape.adapter.DrawerItemAdapter;
import de.zenvevex.helloworld.watchmyshape.fragment.BmiCalculatorFragment;
import de.zenvevex.helloworld.watchmyshape.fragment.BodyFatCalculatorFragment;
import de.zenvevex.helloworld.watchmyshape.fragment.LineChartFragment;
import de.zenvevex.helloworld.watchmyshape.fragment.ShapeListFragment;
import de.zenvevex.helloworld.watchmyshape.model.IntPair;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ListView subDrawerList;
	private RelativeLayout drawerPane;
	private ActionBarDrawerToggle drawerToggle;

	/**
	 * Package-private so DrawerToggle can read them. drawerTitle is the activity label captured at
	 * creation, and currentTitle is the title of the selected screen.
	 */
	CharSequence drawerTitle;
	CharSequence currentTitle;
	private ArrayList<IntPair> drawerItems;
	/**
	 * Each pair holds a title string id as first and an icon drawable id. The order must match the
	 * cases in selectItem, since the clicked position indexes both.
	 */
	private ArrayList<IntPair> buildMainItems() {
		ArrayList<IntPair> entries = new ArrayList<IntPair>();
		entries.add(IntPair.of(R.string.title_activity_shapelist,
				R.drawable.ic_shapelist));
		entries.add(IntPair.of(R.string.title_activity_diagram,
				R.drawable.ic_diagram));
		entries.add(IntPair.of(R.string.title_activity_bmi_calculator,
				R.drawable.ic_bmi));
		entries.add(IntPair.of(R.string.title_activity_body_fat_calculator,
				R.drawable.ic_bodyfat));
		return entries;
	}

	/**
	 * Called by DrawerItemClickListener and once by onCreate. For position 2 it builds a
	 * BmiCalculatorFragment, replaces the content frame, checks row 2 and sets the title from
	 * drawerItems.get(2).first.
	 */
	final void selectItem(int position) {
		// Starts as the list fragment so the default case still has a fragment to show.
		Fragment fragment = new ShapeListFragment();
		switch (position) {
		case 0:
			fragment = new ShapeListFragment();
			break;
		case 1:
			fragment = new LineChartFragment();
			break;
		case 2:
			fragment = new BmiCalculatorFragment();
			break;
		case 3:
			fragment = new BodyFatCalculatorFragment();
			break;
		default:
		}
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.content_frame, fragment).commit();
		drawerList.setItemChecked(position, true);
		// Goes through the overridden setTitle below, which also stores the text in currentTitle
		// so that closing the drawer restores it.
		setTitle(drawerItems.get(position).first);
		drawerLayout.i(drawerPane);
		
	}

	/**
	 * A single settings entry; its position 0 is the one SubDrawerItemClickListener checks.
	 */
	private ArrayList<IntPair> buildSubItems() {
		ArrayList<IntPair> entries = new ArrayList<IntPair>();
		entries.add(IntPair
				.of(R.string.title_activity_settings, R.drawable.ic_settings));
		return entries;
	}
	
	final void openSettings() {
		startActivity(new Intent(this, SettingsActivity.class));
	}

	/**
	 * Has the public void (View) signature that Android needs for a click handler named in a
	 * layout.
	 */
	public void newItemIntent(View view) {
		Intent intent = new Intent(this, NewShapeItemActivity.class);
		startActivity(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the toggle's drawer indicator follows the new configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// A boolean resource decides per configuration whether the screen is locked to portrait.
		if(getResources().getBoolean(R.bool.portrait_only)){
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
		// Both titles start as the activity's label.
		currentTitle = drawerTitle = getTitle();

		this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		this.drawerPane = (RelativeLayout) findViewById(R.id.left_drawer);
		this.drawerList = (ListView) findViewById(R.id.list_view_drawer);
		this.subDrawerList = (ListView) findViewById(R.id.list_view_drawer_sub);

		this.drawerItems = buildMainItems();

		drawerLayout.a(R.drawable.drawer_shadow, Gravity.START);
		drawerList.setAdapter(new DrawerItemAdapter(this,
				R.layout.drawer_list_item, drawerItems));
		// Both listeners hold this activity and call back into selectItem and openSettings.
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

		subDrawerList.setAdapter(new DrawerItemAdapter(this,
				R.layout.drawer_sub_list_item, buildSubItems()));
		subDrawerList
				.setOnItemClickListener(new SubDrawerItemClickListener(this));

		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setHomeButtonEnabled(true);

		// This activity is passed twice: once as MainActivity for title access, and once as the
		// host Activity the superclass needs.
		drawerToggle = new DrawerToggle(this, 
                this, drawerLayout, R.drawable.ic_drawer,
                R.string.drawer_open, R.string.drawer_close);
		
		drawerLayout.setDrawerListener(drawerToggle);

		// Runs only on a fresh start. After recreation the fragment manager restores the fragment
		// that was shown, and selecting again would replace it.
		if (savedInstanceState == null)
			this.selectItem(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The toggle gets the first claim on the item, so the home button works the drawer. Only
		// when the toggle declines is the settings id checked, and only then is the superclass
		// consulted.
		if(!this.drawerToggle.onOptionsItemSelected(item)){
			if (itemId == R.id.action_settings) {
				openSettings();
				return true;
			}else{
				return super.onOptionsItemSelected(item);	
			}
		}
		return true;

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.a();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		drawerLayout.j(drawerPane);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Overrides only the int variant. It keeps currentTitle in step with the action bar so that
	 * DrawerToggle can restore it after the drawer closes.
	 */
	@Override
	public void setTitle(int titleId) {
		currentTitle = getResources().getString(titleId);
		getActionBar().setTitle(currentTitle);
	}

}

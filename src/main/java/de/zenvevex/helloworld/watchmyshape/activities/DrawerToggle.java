/*
 * Extends the support drawer toggle so that opening the drawer shows MainActivity's drawerTitle
 * and closing it shows currentTitle, invalidating the options menu each time.
 */
package de.zenvevex.helloworld.watchmyshape.activities;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {
	/**
	 * Kept apart from the host activity given to super, because the title fields are on
	 * MainActivity.
	 */
	final MainActivity mainActivity;

	DrawerToggle(MainActivity mainActivity, Activity hostActivity,
			DrawerLayout drawerLayout, int drawerImageRes, int openDescRes,
			int closeDescRes) {
		super(hostActivity, drawerLayout, drawerImageRes, openDescRes, closeDescRes);
		this.mainActivity = mainActivity;
	}

	// Called when the drawer is opened: shows the drawer title
	@Override
	public void a(View drawerView) {
		this.mainActivity.getActionBar().setTitle(
				this.mainActivity.drawerTitle);
		// Invalidating makes the system call onPrepareOptionsMenu again.
		this.mainActivity.invalidateOptionsMenu();
	}

	// Called when the drawer is closed: restores the current title
	@Override
	public void b(View view) {
		this.mainActivity
				.getActionBar().setTitle(
						this.mainActivity.currentTitle);
		this.mainActivity.invalidateOptionsMenu();
	}
}

/*
 * Stand-in for the support library's ActionBarDrawerToggle, with the member names this app calls.
 * It shows the drawer image as the action bar's home indicator and opens or closes the drawer when
 * the home item is picked.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int drawerImageRes;
    private final int openDescRes;
    private final int closeDescRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
            int openDescRes, int closeDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.drawerImageRes = drawerImageRes;
        this.openDescRes = openDescRes;
        this.closeDescRes = closeDescRes;
    }

    /** Shows the drawer image as the home indicator, described by the action it offers. */
    public void a() {
        activity.getActionBar().setHomeAsUpIndicator(drawerImageRes);
        activity.getActionBar().setHomeActionContentDescription(
                drawerLayout.j(drawerLayout.getDrawerView()) ? closeDescRes : openDescRes);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        a();
    }

    /** Opens or closes the drawer on the home item; returns whether the item was handled. */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null || item.getItemId() != android.R.id.home) {
            return false;
        }
        View drawer = drawerLayout.getDrawerView();
        if (drawerLayout.j(drawer)) {
            drawerLayout.i(drawer);
        } else {
            drawerLayout.h(drawer);
        }
        return true;
    }

    /** Called when the drawer has opened. */
    @Override
    public void a(View drawerView) {
        a();
    }

    /** Called when the drawer has closed. */
    @Override
    public void b(View drawerView) {
        a();
    }
}

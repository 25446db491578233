/*
 * Checks the main screen's navigation drawer under Robolectric. The tests cover the entries on a
 * fresh start, swapping fragments and titles when an entry is picked, opening and closing the
 * drawer from the home button, starting the settings screen, and keeping the shown fragment across
 * recreation. Each test opens the drawer through the home menu item and drains the main looper so
 * fragment transactions have committed before asserting.
 */
package de.zenvevex.helloworld.watchmyshape.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.zenvevex.helloworld.watchmyshape.R;
import de.zenvevex.helloworld.watchmyshape.fragment.BmiCalculatorFragment;
import de.zenvevex.helloworld.watchmyshape.fragment.BodyFatCalculatorFragment;
import de.zenvevex.helloworld.watchmyshape.fragment.LineChartFragment;
import de.zenvevex.helloworld.watchmyshape.fragment.ShapeListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit creates a new instance for each test, so every test starts with its own freshly set-up
     * activity.
     */
    private final ActivityController<MainActivity> controller =
            Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    /**
     * Reads controller.get() rather than the activity field, because after recreate() the
     * controller holds a new activity.
     */
    private Object shownFragment() {
        return controller.get().getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Asks the adapter for a new view instead of reading the on-screen child, so rows work even
     * when not laid out.
     */
    private TextView row(int listId, int position) {
        ListView list = activity.findViewById(listId);
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void freshStartShowsRecordsAndDrawerEntries() {
        assertTrue(shownFragment() instanceof ShapeListFragment);
        assertEquals("Records", activity.getActionBar().getTitle());
        String[] titles = {"Records", "Chart", "BMI calculator", "Body fat calculator"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], row(R.id.list_view_drawer, i).getText().toString());
            // Index 0 is the left drawable, which DrawerItemAdapter sets from each entry's icon
            // id.
            assertNotNull(row(R.id.list_view_drawer, i).getCompoundDrawables()[0]);
        }
        assertEquals("Settings", row(R.id.list_view_drawer_sub, 0).getText().toString());
        // The drawer pane starts closed.
        assertFalse(activity.findViewById(R.id.left_drawer).isShown());
    }

    @Test
    public void pickingAnEntrySwapsFragmentChecksRowSetsTitleAndClosesDrawer() {
        ListView drawer = activity.findViewById(R.id.list_view_drawer);
        Class<?>[] fragments = {LineChartFragment.class, BmiCalculatorFragment.class, BodyFatCalculatorFragment.class};
        for (int position = 1; position <= 3; position++) {
            // Picking an entry closes the drawer, so each round opens it again first.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(activity.findViewById(R.id.left_drawer).isShown());
            // Position and id are passed equal, matching the adapter's item ids.
            drawer.performItemClick(row(R.id.list_view_drawer, position), position, position);
            // Lets the fragment transaction commit before the shown fragment is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Positions 1 to 3 map to the fragments array shifted by one. Position 0, the records
            // list, is already shown.
            assertEquals(fragments[position - 1], shownFragment().getClass());
            assertEquals(position, drawer.getCheckedItemPosition());
            assertEquals(row(R.id.list_view_drawer, position).getText(), activity.getActionBar().getTitle());
            assertFalse(activity.findViewById(R.id.left_drawer).isShown());
        }
    }

    @Test
    public void homeButtonOpensAndClosesDrawerSwappingTitle() {
        View pane = activity.findViewById(R.id.left_drawer);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(pane.isShown());
        // While the drawer is open the bar shows the app name. Closing it puts the section title
        // back.
        assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse(pane.isShown());
        assertEquals("Records", activity.getActionBar().getTitle());
    }

    @Test
    public void settingsRowOpensSettings() {
        ListView sub = activity.findViewById(R.id.list_view_drawer_sub);
        sub.performItemClick(row(R.id.list_view_drawer_sub, 0), 0, 0);
        // Settings is started as a separate activity, not swapped in as a fragment.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shownFragmentSurvivesRecreation() {
        ListView drawer = activity.findViewById(R.id.list_view_drawer);
        drawer.performItemClick(row(R.id.list_view_drawer, 2), 2, 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // recreate() replaces the activity. The assertion shows it does not fall back to the
        // records list.
        controller.recreate();
        assertTrue(shownFragment() instanceof BmiCalculatorFragment);
    }
}

/*
 * Tests the records list in ShapeListFragment, which MainActivity shows in its content frame when
 * it starts. setUp seeds three records out of date order and keeps two of their ids; the list must
 * sort them newest first, and each adapter item id equals its record id. A tap opens the details
 * of that record, and a long press starts a contextual action mode whose edit and delete items act
 * on the pressed row. A change to the unit preference redraws the rows already on screen, and
 * every started intent is only recorded by Robolectric, never launched.
 */
package de.zenvevex.helloworld.watchmyshape.fragment;

import static de.zenvevex.helloworld.watchmyshape.TestRecords.add;
import static de.zenvevex.helloworld.watchmyshape.TestRecords.daysAgo;
import static de.zenvevex.helloworld.watchmyshape.TestRecords.prefs;
import static de.zenvevex.helloworld.watchmyshape.TestRecords.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.zenvevex.helloworld.watchmyshape.R;
import de.zenvevex.helloworld.watchmyshape.activities.MainActivity;
import de.zenvevex.helloworld.watchmyshape.activities.NewShapeItemActivity;
import de.zenvevex.helloworld.watchmyshape.activities.ShapeDetailsActivity;
import de.zenvevex.helloworld.watchmyshape.data.ShapeContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The records list. */
@RunWith(RobolectricTestRunner.class)
public class ShapeListTest {

    private long oldest;
    private long newest;
    private MainActivity activity;
    private ListView list;
    /**
     * The fragment found in content_frame; its actionMode and actionModeCallback fields are read
     * directly, which works because the test shares its package.
     */
    private ShapeListFragment fragment;

    @Before
    public void setUp() {
        prefs();
        oldest = add(82, 38, 95, 85, 100, daysAgo(10));
        newest = add(79, 38, 95, 85, 100, daysAgo(2));
        // The five-day-old record is added last, so the sort order cannot come from insertion
        // order.
        add(80, 38, 95, 85, 100, daysAgo(5));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.listview_shape);
        fragment = (ShapeListFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String weight(int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tvWeight)).getText().toString();
    }

    private Intent longPressAndPick(int position, int action) {
        View row = list.getAdapter().getView(position, null, list);
        // Calls the long-click listener directly with the row's id, as a real long press would.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        assertNotNull(fragment.actionMode);
        fragment.actionModeCallback.onActionItemClicked(fragment.actionMode,
                fragment.actionMode.getMenu().findItem(action));
        // Picking an action must also close the action mode.
        assertNull(fragment.actionMode);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsRecordsNewestFirstWithWeight() {
        assertEquals(3, list.getAdapter().getCount());
        // Item ids equal record ids, so row 0 is the two-day-old record and row 2 the ten-day-old
        // one.
        assertEquals(newest, list.getItemIdAtPosition(0));
        assertEquals(oldest, list.getItemIdAtPosition(2));
        assertEquals("79.0 kg", weight(0));
        assertEquals("82.0 kg", weight(2));
    }

    @Test
    public void tapOpensDetailsOfThatRecord() {
        // Passes oldest as the row id; the details intent must carry the item URI for that id.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, oldest);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShapeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ShapeContract.buildUriForId(oldest).toString(), intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void actionModeEditOpensTheRecord() {
        Intent intent = longPressAndPick(0, R.id.action_edit_item);
        assertEquals(NewShapeItemActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ShapeContract.buildUriForId(newest).toString(), intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void actionModeDeleteRemovesTheRowAtOnce() {
        // Row 0 is the newest record at 79 kg; after it is deleted, the 80 kg record from five
        // days ago moves to the top.
        longPressAndPick(0, R.id.action_delete_item);
        // Idling runs the queued toast and the list refresh before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("deleted amount: 1", ShadowToast.getTextOfLatestToast());
        assertEquals(2, query().getCount());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("80.0 kg", weight(0));
    }

    @Test
    public void unitChangeRedrawsRowsInLbs() {
        // Reads the row view already on screen rather than a fresh adapter view, so the check
        // proves that existing rows are redrawn.
        TextView shown = list.getChildAt(0).findViewById(R.id.tvWeight);
        assertEquals("79.0 kg", shown.getText().toString());
        prefs().edit().putString("unit_list", "imperial").commit();
        shadowOf(Looper.getMainLooper()).idle();
        shown = list.getChildAt(0).findViewById(R.id.tvWeight);
        // 79 kg * 2.2046 = 174.16 lbs, shown as 174.2.
        assertEquals("174.2 lbs", shown.getText().toString());
    }
}

/*
 * Finds a preference's row in the settings screen's root adapter and clicks it. It then drains the
 * main looper, so dialogs and listeners started by the click have run before the test checks them.
 */
package de.zenvevex.helloworld.watchmyshape;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

/** Test helper: taps a row of the settings screen, as a user does. */
public final class TestSettings {

    private TestSettings() {
    }

    public static void tap(PreferenceActivity activity, String key) {
        Preference preference = activity.findPreference(key);
        ListView list = activity.getListView();
        ListAdapter adapter = activity.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compared by identity with the object found by key. A key not on the screen matches
            // no row and clicks nothing.
            if (adapter.getItem(i) == preference) {
                list.setSelection(i);
                list.performItemClick(null, i, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

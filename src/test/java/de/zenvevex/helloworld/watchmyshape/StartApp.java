package de.zenvevex.helloworld.watchmyshape;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does (the manifest's MAIN/LAUNCHER activity) under Robolectric and
 * prints what the first screen shows. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Title: " + activity.getActionBar().getTitle());
        for (int list : new int[] {R.id.list_view_drawer, R.id.list_view_drawer_sub}) {
            ListView listView = activity.findViewById(list);
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                System.out.println("Drawer: " + context.getString(
                        ((de.zenvevex.helloworld.watchmyshape.model.IntPair) listView.getAdapter().getItem(i)).first));
            }
        }
    }
}

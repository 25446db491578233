/*
 * Stand-in for the support library's up-navigation helper, under the name this app calls.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class ba {

    /** Goes up to the parent activity named in the manifest, ending this one. */
    public static void a(Activity activity) {
        b(activity, activity.getParentActivityIntent());
    }

    /**
     * Goes up to the activity the intent names, ending this one; the target, unless it is this
     * activity, is brought back to the front over the activities above it.
     */
    public static void b(Activity activity, Intent upIntent) {
        if (!activity.getComponentName().equals(upIntent.getComponent())) {
            activity.startActivity(new Intent(upIntent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        activity.finish();
    }
}

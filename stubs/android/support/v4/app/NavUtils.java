/*
 * Stand-in for the support library's NavUtils: up navigation to the parent named in the manifest.
 */
package android.support.v4.app;

import android.app.Activity;

public class NavUtils {

    public static void navigateUpFromSameTask(Activity activity) {
        ba.a(activity);
    }
}

/*
 * Checks the local backup flow through the settings screen. setUp stores a height and two records,
 * then tests confirm the create and restore rows, inspect the gzip file directly, and change data
 * in between to see it brought back. Broken files must produce a failure toast and leave records
 * and settings as they were.
 */
package de.zenvevex.helloworld.watchmyshape.backup;

import static de.zenvevex.helloworld.watchmyshape.TestRecords.add;
import static de.zenvevex.helloworld.watchmyshape.TestRecords.daysAgo;
import static de.zenvevex.helloworld.watchmyshape.TestRecords.prefs;
import static de.zenvevex.helloworld.watchmyshape.TestRecords.query;
import static de.zenvevex.helloworld.watchmyshape.TestSettings.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import de.zenvevex.helloworld.watchmyshape.activities.SettingsActivity;
import de.zenvevex.helloworld.watchmyshape.data.ShapeContract;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Local backup and restore from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * Built from the same directory and name that BackupManager uses, so the test reads and plants
     * the very file the app writes.
     */
    private final File backupFile = new File(BaseBackup.backupDir, "wms.backup");

    @Before
    public void setUp() {
        // backupDir is a fixed path, so a file left by another test would enable restore and
        // change the results.
        backupFile.delete();
        // prefs() runs the migration first, so this height is not replaced.
        prefs().edit().putString("height_setting", "175").commit();
        add(80, 38, 95, 85, 100, daysAgo(4));
        add(79, 38, 95, 84, 100, daysAgo(1));
    }

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Create and restore both ask for confirmation. The positive button is pressed, then the
     * looper is drained so the toast and summary are set.
     */
    private static void confirm(SettingsActivity activity, String key) {
        tap(activity, key);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createThenRestoreBringsRecordsAndSettingsBack() throws Exception {
        SettingsActivity activity = open();
        // With no file present, restore is offered disabled.
        assertFalse(activity.findPreference("restore_backup").isEnabled());
        confirm(activity, "create_backup");
        String message = "Backup saved to " + backupFile;
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals(message, activity.findPreference("create_backup").getSummary());
        assertTrue(activity.findPreference("restore_backup").isEnabled());
        // Decoded the same way createBackup wrote it. Records sit under the content URI string as
        // an array, and settings sit under SETTINGS.
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(backupFile))) {
            JSONObject root = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(2, root.getJSONArray(ShapeContract.CONTENT_URI.toString()).length());
            assertEquals("175", root.getJSONObject("SETTINGS").getString("height_setting"));
        }

        // All records are wiped and the height is changed, so the restore's effect is visible. The
        // screen is opened anew so the restore row's state is computed again.
        RuntimeEnvironment.getApplication().getContentResolver().delete(ShapeContract.CONTENT_URI, null, null);
        prefs().edit().putString("height_setting", "160").commit();
        activity = open();
        assertTrue(activity.findPreference("restore_backup").isEnabled());
        confirm(activity, "restore_backup");
        assertEquals("Backup restored", ShadowToast.getTextOfLatestToast());
        assertEquals(2, query().getCount());
        assertEquals("175", prefs().getString("height_setting", null));
    }

    @Test
    public void brokenBackupsShowAFailureAndChangeNothing() throws Exception {
        // Plain text that is not gzip yields "No backup found". Valid gzip holding non-JSON yields
        // a different failure message below.
        backupFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(backupFile)) {
            out.write("not a backup".getBytes(StandardCharsets.UTF_8));
        }
        confirm(open(), "restore_backup");
        assertEquals("No backup found", ShadowToast.getTextOfLatestToast());
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(backupFile))) {
            out.write("not a backup".getBytes(StandardCharsets.UTF_8));
        }
        confirm(open(), "restore_backup");
        assertEquals("Restoring the backup failed", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("Backup restored"));
        // The failed restores left both records and the height from setUp untouched.
        assertEquals(2, query().getCount());
        assertEquals("175", prefs().getString("height_setting", null));
    }
}

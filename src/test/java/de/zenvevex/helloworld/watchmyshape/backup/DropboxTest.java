/*
 * Checks linking Dropbox, backing up, restoring and unlinking from the settings screen. The
 * Dropbox backup file goes into a per-test temporary folder named by a system property, so the
 * test can check for it and plant broken content in it. Async tasks run inline, so each tap has
 * finished, toasts included, when tap returns.
 */
package de.zenvevex.helloworld.watchmyshape.backup;

import static de.zenvevex.helloworld.watchmyshape.TestRecords.add;
import static de.zenvevex.helloworld.watchmyshape.TestRecords.daysAgo;
import static de.zenvevex.helloworld.watchmyshape.TestRecords.prefs;
import static de.zenvevex.helloworld.watchmyshape.TestRecords.query;
import static de.zenvevex.helloworld.watchmyshape.TestSettings.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.Preference;

import de.zenvevex.helloworld.watchmyshape.activities.SettingsActivity;
import de.zenvevex.helloworld.watchmyshape.data.ShapeContract;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Linking Dropbox, backing up to it and restoring from it, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DropboxTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;

    @Before
    public void setUp() {
        // Points the Dropbox storage at this test's temporary folder, where wms.backup is written
        // and read.
        System.setProperty("dropbox.standin.dir", folder.getRoot().getPath());
        // Async tasks run on the calling thread, so results are in place without further looping.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs();
        add(80, 38, 95, 85, 100, daysAgo(4));
        add(79, 38, 95, 84, 100, daysAgo(1));
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Cleared so later tests don't inherit a path to a deleted folder.
        System.clearProperty("dropbox.standin.dir");
    }

    private Preference auth() {
        // The row is found by position, third from the end, because its key changes from
        // authDropbox to unlinkDropbox once linked.
        return activity.getPreferenceScreen().getPreference(activity.getPreferenceScreen().getPreferenceCount() - 3);
    }

    private void link() {
        tap(activity, "authDropbox");
        // Pauses and resumes the screen, as when returning from the Dropbox sign-in. The checks
        // after link() expect the token to be stored by then.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void linkBackUpRestoreAndUnlink() {
        link();
        // "none" marks a missing token, and unlinking stores it again, as checked below.
        assertNotEquals("none", prefs().getString("DROPBOX_ACCESS_TOKEN", "none"));
        assertEquals("Unlink Dropbox", auth().getTitle().toString());
        // The linked account name is expected to equal the JVM's user.name.
        assertEquals("Linked as " + System.getProperty("user.name"), auth().getSummary().toString());
        assertTrue(activity.findPreference("backupDropbox").isEnabled());
        assertTrue(activity.findPreference("restoreDropbox").isEnabled());

        tap(activity, "backupDropbox");
        assertEquals("Backup saved to Dropbox", ShadowToast.getTextOfLatestToast());
        // The backup lands as wms.backup in the temporary folder.
        assertTrue(new File(folder.getRoot(), "wms.backup").isFile());

        RuntimeEnvironment.getApplication().getContentResolver().delete(ShapeContract.CONTENT_URI, null, null);
        // All records were deleted just before, so restoring brings both back.
        tap(activity, "restoreDropbox");
        assertEquals("Backup restored", ShadowToast.getTextOfLatestToast());
        assertEquals(2, query().getCount());

        tap(activity, "unlinkDropbox");
        assertEquals("Link Dropbox", auth().getTitle().toString());
        assertEquals("none", prefs().getString("DROPBOX_ACCESS_TOKEN", null));
        assertFalse(activity.findPreference("backupDropbox").isEnabled());
        assertFalse(activity.findPreference("restoreDropbox").isEnabled());
    }

    @Test
    public void restoreWithNothingOrABrokenFileStoredFails() throws Exception {
        link();
        tap(activity, "restoreDropbox");
        // An empty folder fails the restore, and the two records stay.
        assertEquals("Restoring the backup failed", ShadowToast.getTextOfLatestToast());
        assertEquals(2, query().getCount());
        assertTrue(Files.notExists(folder.getRoot().toPath().resolve("wms.backup")));
        // A file that is not a backup also fails, and no success toast appears.
        Files.write(folder.getRoot().toPath().resolve("wms.backup"), "not a backup".getBytes());
        tap(activity, "restoreDropbox");
        assertFalse(ShadowToast.showedToast("Backup restored"));
        assertEquals("Restoring the backup failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedTokenKeepsTheAccountLinked() {
        link();
        // A newly opened screen reads the stored token and shows the account as still linked.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Unlink Dropbox", auth().getTitle().toString());
        assertTrue(activity.findPreference("backupDropbox").isEnabled());
    }
}

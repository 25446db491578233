/*
 * Exercises the shape records content provider through the application's ContentResolver, so each
 * call goes through the provider's URI matching just as app code would. Records are seeded with
 * TestRecords.add, which returns the new row id, and ShapeContract.buildUriForId turns that id
 * into an item URI. The tests cover reads, updates, deletes and MIME types on the directory and
 * item URIs, the one-record-per-day rule on insert, and the UnsupportedOperationException raised
 * for URIs or operations the provider does not accept.
 */
package de.zenvevex.helloworld.watchmyshape.data;

import static de.zenvevex.helloworld.watchmyshape.TestRecords.add;
import static de.zenvevex.helloworld.watchmyshape.TestRecords.daysAgo;
import static de.zenvevex.helloworld.watchmyshape.TestRecords.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The content provider. */
@RunWith(RobolectricTestRunner.class)
public class ShapeProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Moves to the first row and reads the weight column, so callers must pass a cursor that holds
     * at least one row.
     */
    private static double weight(Cursor cursor) {
        cursor.moveToFirst();
        return cursor.getDouble(cursor.getColumnIndex(ShapeContract.COL_WEIGHT));
    }

    @Test
    public void queryInsertUpdateDeleteAndTypes() {
        long first = add(80, 38, 95, 85, 100, daysAgo(3));
        long second = add(81, 38, 95, 85, 100, daysAgo(1));
        assertEquals(2, query().getCount());
        Uri firstUri = ShapeContract.buildUriForId(first);
        assertEquals(80.0, weight(resolver.query(firstUri, null, null, null, null)), 0);

        ContentValues values = new ContentValues();
        values.put(ShapeContract.COL_WEIGHT, 79.5);
        assertEquals(1, resolver.update(firstUri, values, null, null));
        assertEquals(79.5, weight(resolver.query(firstUri, null, null, null, null)), 0);
        values.put(ShapeContract.COL_WEIGHT, 78);
        // With no selection, the update on the directory URI touches every row, so both seeded
        // records count and 2 comes back; the value is now the int 78, replacing the 79.5 put
        // above.
        assertEquals(2, resolver.update(ShapeContract.CONTENT_URI, values, null, null));

        // Deletes go to the directory URI with an _id selection, because deleting through an item
        // URI is rejected in the last test.
        assertEquals(1, resolver.delete(ShapeContract.CONTENT_URI, "_id=" + second, null));
        assertEquals(1, query().getCount());

        assertEquals("vnd.android.cursor.dir/de.zenvevex.helloworld.watchmyshape/shape",
                resolver.getType(ShapeContract.CONTENT_URI));
        assertEquals("vnd.android.cursor.item/de.zenvevex.helloworld.watchmyshape/shape",
                resolver.getType(firstUri));
    }

    @Test
    public void insertKeepsOneRecordPerDay() {
        // This is 08:00 on the day two days back; the second insert is 10 hours later, at 18:00 on
        // the same calendar day.
        long morning = daysAgo(2) + 8 * 3600 * 1000;
        add(80, 38, 95, 85, 100, morning);
        add(81, 38, 95, 85, 100, morning + 10 * 3600 * 1000);
        Cursor cursor = query();
        assertEquals(1, cursor.getCount());
        assertEquals(81.0, weight(cursor), 0);
        // The stored date is daysAgo(2) and not either insert time, and the weight is the later
        // 81, so insert drops the time of day and replaces that day's earlier record.
        assertEquals(daysAgo(2), cursor.getLong(cursor.getColumnIndex(ShapeContract.COL_DATE)));
    }

    @Test
    public void unknownOrUnsupportedUrisThrow() {
        Uri unknown = Uri.parse("content://de.zenvevex.helloworld.watchmyshape/other");
        assertThrows(UnsupportedOperationException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(UnsupportedOperationException.class, () -> resolver.getType(unknown));
        assertThrows(UnsupportedOperationException.class, () -> resolver.insert(unknown, new ContentValues()));
        assertThrows(UnsupportedOperationException.class, () -> resolver.update(unknown, new ContentValues(), null, null));
        // Item URIs work for query and getType, but delete on an item URI throws.
        assertThrows(UnsupportedOperationException.class,
                () -> resolver.delete(ShapeContract.buildUriForId(1), null, null));
    }
}

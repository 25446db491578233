/*
 * Opens the measurement database once, at construction, and hands out a cursor over all rows with
 * the highest key first.
 */
package de.zenvevex.helloworld.watchmyshape.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;

public class ShapeStore {

    SQLiteDatabase db;
    ShapeDbHelper helper;
    SimpleDateFormat dateFormat;

    public ShapeStore(Context context) {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        helper = new ShapeDbHelper(this, context);
        db = helper.getWritableDatabase();
    }

    public Cursor queryAll() {
        // _id is TEXT, so rows are ordered by string comparison; the caller must close the
        // returned cursor.
        Cursor c = db.rawQuery("SELECT * FROM dailyShapes ORDER BY _id DESC", null);
        return c;
    }
}

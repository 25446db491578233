/*
 * Creates and migrates the SQLite table that holds one row of body measurements per text key,
 * through the Android open-helper lifecycle. The platform calls onCreate on a fresh database and
 * onUpgrade when the stored version is below DB_VERSION.
 */
package de.zenvevex.helloworld.watchmyshape.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShapeDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the platform call onUpgrade, with the stored version as
     * oldVersion, the next time the database is opened.
     */
    private static final int DB_VERSION = 3;
    private static final String DB_NAME = "shape.db";
    final ShapeStore owner;

    @SuppressWarnings("WeakerAccess")
    public ShapeDbHelper(ShapeStore owner, Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.owner = owner;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Fresh installs get every column at once, including neck and body_fat, so no upgrade step
        // runs for them.
        db.execSQL("CREATE TABLE dailyShapes " +
                "(_id TEXT PRIMARY KEY, " +
                "weight FLOAT, " +
                "bmi FLOAT, " +
                "bust FLOAT, " +
                "waist FLOAT, hip FLOAT, " +
                "neck FLOAT DEFAULT 0, " +
                "body_fat FLOAT DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions 1 and 2 run the same steps: add the two newer columns, then turn NULL
        // circumferences into 0. Any other old version only gets its version number set.
        switch (oldVersion) {
            case 1:
                db.execSQL("ALTER TABLE dailyShapes ADD COLUMN " +
                        "body_fat FLOAT DEFAULT 0");
                db.execSQL("ALTER TABLE dailyShapes ADD COLUMN " +
                        "neck FLOAT DEFAULT 0");
                // Old rows then hold 0 in bust, waist and hip where they held NULL, just as the
                // added columns hold 0 by default.
                db.execSQL(String.format(
                        "UPDATE dailyShapes SET %s = 0 WHERE %s ISNULL",
                        "bust", "bust"));
                db.execSQL(String.format(
                        "UPDATE dailyShapes SET %s = 0 WHERE %s ISNULL",
                        "waist", "waist"));
                db.execSQL(String.format(
                        "UPDATE dailyShapes SET %s = 0 WHERE %s ISNULL",
                        "hip", "hip"));
                break;

            case 2:
                db.execSQL("ALTER TABLE dailyShapes ADD COLUMN " +
                        "body_fat FLOAT DEFAULT 0");
                db.execSQL("ALTER TABLE dailyShapes ADD COLUMN " +
                        "neck FLOAT DEFAULT 0");
                db.execSQL(String.format(
                        "UPDATE dailyShapes SET %s = 0 WHERE %s ISNULL",
                        "bust", "bust"));
                db.execSQL(String.format(
                        "UPDATE dailyShapes SET %s = 0 WHERE %s ISNULL",
                        "waist", "waist"));
                db.execSQL(String.format(
                        "UPDATE dailyShapes SET %s = 0 WHERE %s ISNULL",
                        "hip", "hip"));
                break;
        }
        db.setVersion(newVersion);
    }

}

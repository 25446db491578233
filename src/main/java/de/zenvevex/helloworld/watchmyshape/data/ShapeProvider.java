/*
 * Serves the shapes table to content resolvers. The static UriMatcher maps .../shape to 100 and
 * .../shape/# to 200; each method switches on that code and throws UnsupportedOperationException
 * for any URI it does not handle. insert normalizes the date to the start of its day and replaces
 * on conflict, so rows inserted here for the same day replace each other. Writes notify observers
 * of the given URI, and query registers its cursor on that URI. dbHelper is created in onCreate,
 * which the framework runs before the other methods.
 */
package de.zenvevex.helloworld.watchmyshape.data;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;

/**
 *         ContentProvider for watchmyshape database.
 */
public class ShapeProvider extends ContentProvider {

  private ShapeDbHelper dbHelper;
  private static final UriMatcher uriMatcher = buildUriMatcher();
  private static final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

  static {
    queryBuilder.setTables(ShapeDbHelper.TABLE_NAME_SHAPE);
  }

  static UriMatcher buildUriMatcher() {
    final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    final String authority = ShapeContract.CONTENT_URI.getAuthority();
    matcher.addURI(authority, "shape", 100);
    matcher.addURI(authority, "shape/#", 200);
    return matcher;
  }

  /**
   * Example: readings at 08:00 and 21:00 of one day both become that day's start through
   * DateUtils.toJulianDay, so the later insert replaces the earlier row. Values without a date
   * column are left unchanged.
   */
  private void normalizeDate(ContentValues values) {
    // normalize the date value
    if (values.containsKey(ShapeContract.COL_DATE)) {
      long dateValue = values.getAsLong(ShapeContract.COL_DATE);
      values.put(ShapeContract.COL_DATE, DateUtils.toJulianDay(dateValue));
    }
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    // a null selection is replaced by "1" so that all rows are matched
    final SQLiteDatabase db = dbHelper.getWritableDatabase();
    final int match = uriMatcher.match(uri);
    if (null == selection) {
      // Passing "1" instead of null makes SQLiteDatabase.delete return the number of rows removed
      // rather than 0 when it deletes every row.
      selection = "1";
    }
    switch (match) {
    // Only the directory URI is accepted here; a single-row URI such as .../shape/7 falls through
    // to default and throws.
    case 100:
      int rowsDeleted = db.delete(ShapeDbHelper.TABLE_NAME_SHAPE, selection, selectionArgs);
      if (0 != rowsDeleted) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      return rowsDeleted;
    default:
      throw new UnsupportedOperationException("Unknown uri: " + uri);
    }
  }

  @Override
  public String getType(Uri uri) {
    String type;
    switch (uriMatcher.match(uri)) {
    case 100:
      type = ShapeDbHelper.VND_ANDROID_CURSOR_DIR_VND_DE_PTCH_HELLOWORLD_WATCHMYSHAPE;
      break;
    case 200:
      type = ShapeDbHelper.VND_ANDROID_CURSOR_ITEM_VND_DE_PTCH_HELLOWORLD_WATCHMYSHAPE;
      break;
    default:
      throw new UnsupportedOperationException("Unknown uri: " + uri);
    }
    return type;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    final SQLiteDatabase db = dbHelper.getWritableDatabase();
    Uri returnUri;
    switch (uriMatcher.match(uri)) {
    case 100:
      normalizeDate(values);
      // insertWithOnConflict returns -1 on error, hence the check. With CONFLICT_REPLACE, a row
      // with the same date is deleted first and the returned _id is that of the new row.
      long _id = db.insertWithOnConflict(ShapeDbHelper.TABLE_NAME_SHAPE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
      if (_id > 0) {
        returnUri = ShapeContract.buildUriForId(_id);
      } else {
        throw new SQLException("Failed to insert row into " + uri);
      }
      break;
    default:
      throw new UnsupportedOperationException("Unknown uri: " + uri);
    }
    // Observers are notified on the URI passed in, which in this branch is always the directory
    // URI.
    getContext().getContentResolver().notifyChange(uri, null);
    return returnUri;
  }

  @Override
  public boolean onCreate() {
    dbHelper = new ShapeDbHelper(getContext());
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    Cursor cursor;
    switch (uriMatcher.match(uri)) {
    case 100:
      cursor = dbHelper.getReadableDatabase().query(ShapeDbHelper.TABLE_NAME_SHAPE, projection, selection, selectionArgs, null, null, sortOrder);
      break;
    case 200:
      // parseId yields a long, so only digits are concatenated; the caller's selection and
      // selectionArgs are replaced, not combined.
      selection = "_id = '" + ContentUris.parseId(uri) + "'";
      cursor = dbHelper.getReadableDatabase().query(ShapeDbHelper.TABLE_NAME_SHAPE, projection, selection, null, null, null, sortOrder);
      break;
    default:
      throw new UnsupportedOperationException("Unknown uri: " + uri);
    }

    // Registering the query URI lets notifyChange calls on that URI from insert, update and delete
    // mark this cursor as changed.
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    return cursor;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @Override
  public void shutdown() {
    // close the database before the provider shuts down
    dbHelper.close();
    super.shutdown();
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    // a null selection is replaced by "1" so that all rows are matched
    final SQLiteDatabase db = dbHelper.getWritableDatabase();
    final int match = uriMatcher.match(uri);
    if (null == selection) {
      selection = "1";
    }
    int rowsUpdated;
    switch (match) {
    case 100:
      rowsUpdated = db.update(ShapeDbHelper.TABLE_NAME_SHAPE, values, selection, selectionArgs);
      break;
    case 200:
      // As in query, a .../shape/# URI updates only the row with that _id and ignores the caller's
      // selection.
      selection = "_id = '" + ContentUris.parseId(uri) + "'";
      rowsUpdated = db.update(ShapeDbHelper.TABLE_NAME_SHAPE, values, selection, null);
      break;
    default:
      throw new UnsupportedOperationException("Unknown uri: " + uri);
    }

    // Observers are notified only when at least one row changed.
    if (0 != rowsUpdated) {
      getContext().getContentResolver().notifyChange(uri, null);
    }
    return rowsUpdated;
  }
}

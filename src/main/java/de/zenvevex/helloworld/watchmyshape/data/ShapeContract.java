package de.zenvevex.helloworld.watchmyshape.data;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract class for the database operations.
 */
public final class ShapeContract implements BaseColumns {
  public static final String COL_DATE = "date";
  public static final String COL_NECK = "neck";
  public static final String COL_WEIGHT = "weight";
  public static final String COL_BUST = "bust";
  public static final String COL_WAIST = "waist";
  public static final String COL_HIP = "hip";

  public static final Uri CONTENT_URI = DateUtils.CONTENT_URI.buildUpon().appendPath("shape").build();

  /**
   * Appending an id gives the single-row form, code 200 in the provider.
   */
  public static Uri buildUriForId(long id) {
    return ContentUris.withAppendedId(CONTENT_URI, id);
  }
}

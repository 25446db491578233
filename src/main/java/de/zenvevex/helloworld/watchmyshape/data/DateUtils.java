package de.zenvevex.helloworld.watchmyshape.data;

import android.net.Uri;
import android.text.format.Time;

/**
 * Provides utility methods to normalize dates to the start of their julian day
 * before they are stored in the database.
 */
public class DateUtils {
	
	/**
	 * The base content uri, used for our content provider.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://de.zenvevex.helloworld.watchmyshape");

  /**
   * Normalizes the supplied date to the start of its julian day.
   *
   * @param date
   *          The date in milliseconds
   * @return The start of the julian day in milliseconds
   */
  public static long toJulianDay(long date) {
    // Time.set fills in gmtoff for the default time zone, so the day boundary is local, not UTC.
    Time time = new Time();
    time.set(date);
    int julianDay = Time.getJulianDay(date, time.gmtoff);
    // setJulianDay moves the time to local midnight of that day and returns it in milliseconds.
    return time.setJulianDay(julianDay);
  }
}

package de.zenvevex.helloworld.watchmyshape.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormats {

    /**
     * DateFormat to show a date to the user in long form such as 27. February 2015
     */
    @SuppressWarnings("WeakerAccess")
    public static final DateFormat longDateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

    /**
     * DateFormat to show a date to the user in short form such as 27.02.15
     */
    @SuppressWarnings("WeakerAccess")
    public static final DateFormat shortDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

    /**
     * DateFormat for dates in ISO 8601 form such as 2015-02-27.
     */
    public static final SimpleDateFormat storageDateFormat =
            new SimpleDateFormat("yyyy-MM-dd");

    public static final SimpleDateFormat isoDateFormat =
            new SimpleDateFormat("yyyy-MM-dd");

}

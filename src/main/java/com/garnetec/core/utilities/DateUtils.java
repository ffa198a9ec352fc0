package com.garnetec.core.utilities;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import java.util.Date;
import java.util.Locale;

import javax.annotation.Nullable;

/**
 * Dates as the backend writes them (ISO 8601, e.g. "2019-05-01T10:00:00.000000+0000").
 */
public class DateUtils {

    private static final String TAG = DateUtils.class.getSimpleName();

    /**
     * Null or unreadable text gives null.
     */
    @Nullable
    public static Date parseDate(@Nullable String date) {
        DateTime dateTime = parseDateTime(date, null, DateTimeZone.UTC, null);
        return dateTime != null ? dateTime.toDate() : null;
    }

    /**
     * Parses with the given pattern, or as ISO 8601 when the pattern is null, into the given zone.
     * Null or unreadable text gives null.
     */
    @Nullable
    public static DateTime parseDateTime(@Nullable String date, @Nullable String pattern, DateTimeZone zone, @Nullable Locale locale) {
        if (date == null || date.isEmpty()) {
            return null;
        }
        DateTimeFormatter formatter = pattern != null ? DateTimeFormat.forPattern(pattern) : ISODateTimeFormat.dateTimeParser();
        if (locale != null) {
            formatter = formatter.withLocale(locale);
        }
        try {
            return formatter.withZone(zone).parseDateTime(date);
        } catch (IllegalArgumentException e) {
            GarnetecLogger.logError(TAG, e);
            return null;
        }
    }

    /**
     * True when the moment falls on today or a later day, in the moment's own zone.
     */
    public static boolean isCurrentDayOrAfter(DateTime dateTime) {
        return !dateTime.toLocalDate().isBefore(DateTime.now(dateTime.getZone()).toLocalDate());
    }
}

package com.lorvetor.tappsdk.core.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Returns a [Date] with the milliseconds converted into seconds this [Date] represents.
 */
public inline fun Date.remainingSeconds(): Date = Date(this.time / 1000)

/**
 * Returns a [String] representation of the current time in ISO 8601 format (UTC).
 */
public fun Date.timestamp(): String {
    val currentDate = Date()
    val iso8601Format = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    // Locale.ROOT keeps ASCII digits on any device locale. SimpleDateFormat is not thread-safe, so
    // each call builds its own.
    val dateFormat = SimpleDateFormat(iso8601Format, Locale.ROOT)
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"))

    return dateFormat.format(currentDate)
}

/**
 * Returns a [String] representation of the current time (UTC)
 * in the specified format
 * @param format the format of the time string.
 */
public fun Date.timestamp(format: String): String {
    val currentDate = Date()
    val dateFormat = SimpleDateFormat(format, Locale.ROOT)
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"))

    return dateFormat.format(currentDate)
}

/**
 * Returns a [Date] from the specified [String] and format.
 * @param value the string containing a time data.
 * @param format the format of the time string.
 */
public fun Date.parse(value: String, format: String): Date? {
    val dateFormat = SimpleDateFormat(format, Locale.ROOT)
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"))
    // Unparseable input throws ParseException rather than returning null.
    return dateFormat.parse(value)
}

/**
 * Returns this duration as `h:mm:ss`, or as `m:ss` when it is below one hour.
 */
public fun Date.remainingString(): String {
    // This is in seconds. For example, 3725000 ms gives 3725 s, shown as "1:02:05", and 125000 ms
    // shows as "2:05".
    val duration = remainingSeconds().time
    val seconds = duration % 60
    val hours = duration / 3600
    val minutes = (duration % 3600) / 60
    return if (hours > 0) {
        String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.ROOT, "%d:%02d", minutes, seconds)
    }
}

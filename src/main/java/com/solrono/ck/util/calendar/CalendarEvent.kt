package com.solrono.ck.util.calendar

/**
 * A calendar entry: start and end in millis, remind the millis at which the alarm rings.
 */
class CalendarEvent(
    val title: String,
    val description: String,
    val content: String,
    val start: Long,
    val end: Long,
    val remind: Long
)

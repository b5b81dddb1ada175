package com.solrono.ck.util.calendar

import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import java.util.TimeZone

/**
 * Writes events into the system calendar provider (the device's first calendar).
 */
object CalendarHelper {
    fun addEvent(activity: Activity, event: CalendarEvent) {
        val resolver = activity.contentResolver
        val calendarId = resolver.query(Calendars.CONTENT_URI, arrayOf(Calendars._ID), null, null, null)
            ?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return
        val values = ContentValues().apply {
            put(Events.CALENDAR_ID, calendarId)
            put(Events.TITLE, event.title)
            put(Events.DESCRIPTION, event.content + "\n" + event.description)
            put(Events.DTSTART, event.start)
            put(Events.DTEND, event.end)
            put(Events.HAS_ALARM, 1)
            put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        val eventUri = resolver.insert(Events.CONTENT_URI, values) ?: return
        val reminder = ContentValues().apply {
            put(Reminders.EVENT_ID, ContentUris.parseId(eventUri))
            put(Reminders.MINUTES, (event.start - event.remind) / 60_000)
            put(Reminders.METHOD, Reminders.METHOD_ALERT)
        }
        resolver.insert(Reminders.CONTENT_URI, reminder)
    }
}

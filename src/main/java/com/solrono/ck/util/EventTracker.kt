package com.solrono.ck.util

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Builds an analytics event and sends it with its properties to SensorsData.
 */
object EventTracker {
    fun event(name: String): Event = Event(name)

    class Event(private val name: String) {
        private val properties = JSONObject()

        fun put(key: String, value: Any?): Event {
            properties.put(key, value)
            return this
        }

        fun track() {
            SensorsDataAPI.sharedInstance().track(name, properties)
        }
    }
}

/*
 * Accumulates event objects in a static JSON array under a class-wide lock. snapshot serializes
 * all events added so far without removing them, and it remembers the last non-empty result in
 * lastJson.
 */
package app.telemetry;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventCache {
    private static JSONArray events;
    public static String lastJson = "";

    public synchronized static void add(JSONObject event) {
        if (events == null) {
            events = new JSONArray();
        }
        if (event != null) {
            events.put(event);
        }
    }

    public synchronized static String snapshot () {
        // An empty or never-used cache returns [] and leaves lastJson unchanged.
        if (events != null && events.length() > 0) {
            lastJson = events.toString();
            return lastJson;
        }
        return (new JSONArray()).toString();
    }
}

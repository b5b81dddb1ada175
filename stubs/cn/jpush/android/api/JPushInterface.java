// Stand-in for JPush's JPushInterface (cn.jpush.android.api, push service not served): a registration id made
// once on this device and kept in its own preferences; the notification state is the device's.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import androidx.core.app.NotificationManagerCompat;
import java.util.UUID;

public class JPushInterface {
    private static boolean debug;

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Registers the device: its id is made on the first init and kept. */
    public static void init(Context ctx) {
        if (getRegistrationID(ctx).isEmpty()) {
            // The id is a random 19-character hex string made on the device, unlike JPush, whose
            // registration id is assigned by its servers after registration succeeds.
            prefs(ctx).edit().putString("rid", UUID.randomUUID().toString().replace("-", "").substring(0, 19)).apply();
        }
        if (debug) Log.d("JPush", "registered " + getRegistrationID(ctx));
    }

    /** Empty until init has registered the device. */
    public static String getRegistrationID(Context ctx) {
        return prefs(ctx).getString("rid", "");
    }

    /** 1 when the app may post notifications, else 0. */
    public static int isNotificationEnabled(Context ctx) {
        return NotificationManagerCompat.from(ctx).areNotificationsEnabled() ? 1 : 0;
    }
}

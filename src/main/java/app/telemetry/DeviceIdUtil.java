/*
 * Builds a device id that needs no stored state: the same inputs always give the same UUID string.
 */
package app.telemetry;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdUtil {

    /**
     * A name-based UUID of the Android id, brand and model: the same on every call and across
     * reinstalls of the app on one device.
     */
    public static String getDidV2(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The "|" separators keep the parts from running together, so brand "ab" with model "c"
        // differs from "a" with "bc".
        String seed = androidId + "|" + Build.BRAND + "|" + Build.MODEL;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}

// Stand-in for Android_CN_OAID's DeviceID.getOAID (com.github.gzuliyujiang.oaid, not served): there is no
// vendor OAID service here, so the device's ANDROID_ID answers, or an error when the device has none.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;

public class DeviceID {
    public static void getOAID(Context ctx, IGetter getter) {
        Context context = ctx != null ? ctx : DeviceIdentifier.app;
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            getter.onOAIDGetError(new IllegalStateException("no device identifier"));
        } else {
            getter.onOAIDGetComplete(id);
        }
    }
}

// Stand-in for Android_CN_OAID's registration step DeviceIdentifier.register (com.github.gzuliyujiang.oaid, not
// served): keeps the application context for the identifier lookups of DeviceID.getOAID.
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;

public class DeviceIdentifier {
    static Context app;

    public static void register(Application application) {
        if (application != null) app = application.getApplicationContext();
    }
}

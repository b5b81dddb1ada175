/*
 * Delegates to DeviceIdUtil.getDidV2, so the uuid here equals that id for the same device.
 */
package com.megvii.megcard.demo.a;

import android.content.Context;

import app.telemetry.DeviceIdUtil;

public class b {

    /**
     * The device's uuid, which the licence context is built for.
     */
    public static String a(Context context) {
        return DeviceIdUtil.getDidV2(context);
    }
}

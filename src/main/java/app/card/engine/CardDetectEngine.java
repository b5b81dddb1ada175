/*
 * Requests a licence for this app's package and a payload, then passes a non-null answer to the
 * detector; setDetector has to come before setPayload, or the licence is dropped.
 */
package app.card.engine;

import android.content.Context;
import android.util.Log;

import app.card.NativeDetectEngine;

/**
 * Asks the licence server for a licence for the detector's context and hands a granted one to the
 * detector.
 */
public class CardDetectEngine {

    private static final String TAG = "CardDetectEngine";
    private final Context context;
    private final boolean debug;
    private NativeDetectEngine detector;

    public CardDetectEngine(Context context, Boolean debug) {
        this.context = context;
        // The Boolean argument is unboxed here, so passing null throws NullPointerException.
        this.debug = debug;
    }

    public void setDetector(NativeDetectEngine detector) {
        this.detector = detector;
    }

    public void setPayload(String payload) {
        String licence = LicenceServer.requestLicence(context.getPackageName(), payload);
        if (debug) {
            Log.d(TAG, "licence for " + payload + ": " + licence);
        }
        if (licence != null && detector != null) {
            detector.setLicence(licence);
        }
    }
}

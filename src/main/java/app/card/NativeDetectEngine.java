/*
 * Wraps the native licence calls: getContext builds the request context a licence server needs,
 * setLicence hands a granted licence to the native side, and getExpireTime asks about the licence
 * this object last saw accepted.
 */
package app.card;

import android.content.Context;

import com.megvii.sdk.jni.MegCardDetect;

/**
 * The native engine's licence side: the context a licence is asked for, the licence the server
 * granted and the time it runs out (0 while the engine holds none).
 */
public class NativeDetectEngine {

    private final Context context;
    /**
     * Null until a setLicence call succeeds; a refused licence leaves the previous one in place.
     */
    private String licence;

    public NativeDetectEngine(Context context) {
        this.context = context;
    }

    public long getExpireTime() {
        return MegCardDetect.nativeGetExpireTime(licence);
    }

    public String getContext(String uuid) {
        String name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        return MegCardDetect.nativeGetContext(uuid, context.getPackageName(), name);
    }

    /**
     * Kept only when the engine accepts it.
     */
    public boolean setLicence(String licence) {
        if (!MegCardDetect.nativeSetLicence(licence)) {
            return false;
        }
        this.licence = licence;
        return true;
    }
}

// Stand-in for the Megvii licence server, which can't be had: it reads the request and always
// refuses, so the native engine holds no licence and its expire time stays 0.
package app.card.engine;

import android.util.Log;

class LicenceServer {

    /**
     * Returns the granted licence, or null when the request is refused.
     */
    static String requestLicence(String packageName, String context) {
        Log.w("LicenceServer", "licence refused for " + packageName + " (context "
                + (context == null ? 0 : context.length()) + " chars)");
        return null;
    }
}

// Stand-in for Android_CN_OAID's registration step (com.github.gzuliyujiang.oaid, not served): keeps the
// application context for the identifier lookups of a.g.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class b {
    static Context app;

    public static void b(Context ctx) {
        if (ctx != null) app = ctx.getApplicationContext();
    }
}

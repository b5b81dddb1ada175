// Stand-in for Android_CN_OAID's result callback (IGetter, com.github.gzuliyujiang.oaid, not served).
package com.github.gzuliyujiang.oaid;

public interface c {
    /** The identifier was found. */
    void a(String id);

    /** No identifier could be had. */
    void b(Exception error);
}

// Stand-in for Android_CN_OAID's result callback IGetter (com.github.gzuliyujiang.oaid, not served).
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    /** The identifier was found. */
    void onOAIDGetComplete(String result);

    /** No identifier could be had. */
    void onOAIDGetError(Exception error);
}

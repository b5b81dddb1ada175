/*
 * Declares the Java side of a native card-detection library, with both shared libraries loaded
 * once when the class is first initialized. Calls are grouped around a long handle:
 * createApiHandle produces it, and setConfig, loadModel, doDetect and releaseApiHandle take it
 * back as their first argument. getAttr, getCardType, getRect, getJpgImage, the licence methods
 * and encodeLogs take no handle.
 */
package com.megvii.sdk.jni;

public class MegCardDetect {

    static {
        // On Android each name maps to lib<name>.so; if either load fails, an UnsatisfiedLinkError
        // stops class initialization, so no native method here can be reached.
        System.loadLibrary("megface.ocr.identify_v5.4.1");
        System.loadLibrary("megcard");
    }

    public static native long createApiHandle();

    public static native void releaseApiHandle(long handle);

    public static native void setConfig(long handle,
                                        float imageQualityThres1,
                                        float imageQualityThres2,
                                        float angleRatio,
                                        boolean enableBlurCheck,
                                        float blurThres,
                                        float highlightThres,
                                        float minBlurModelThres,
                                        float maxBlurModelThres,
                                        float minCardWH,
                                        float maxCardWH,
                                        float maxMaskRatio,
                                        boolean enableBeautyCheck,
                                        boolean enableOcclusionCheck,
                                        boolean enableBorderCheck,
                                        boolean enableCardAngle,
                                        boolean enableHighlightCheck,
                                        boolean enableCardWHCheck);

    public static native boolean loadModel(long handle, byte[] bytes);

    /**
     * A raw byte array carries no shape, so its row, column and channel counts are passed
     * alongside it, followed by a left/top/width/height rectangle.
     */
    public static native int doDetect(long handle,
                                      byte[] imgData,
                                      int imgRows,
                                      int imgCols,
                                      int imgChannels,
                                      int left,
                                      int top,
                                      int width,
                                      int height);

    public static native float[] getAttr();

    public static native int getCardType();

    public static native int[] getRect(int num);

    public static native byte[] getJpgImage(byte[] imgData, String title);

    public static native boolean nativeSetLicence(String licence);

    public static native long nativeGetExpireTime(String licence);

    public static native String nativeGetContext(String uuid, String bundleId, String name);

    public static native byte[] encodeLogs(byte []logs);
}

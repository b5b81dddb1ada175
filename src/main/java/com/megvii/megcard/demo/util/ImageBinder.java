/*
 * The array goes in and out by reference: getImageBytes returns the instance passed to the
 * constructor, not a copy.
 */
package com.megvii.megcard.demo.util;

import android.os.Binder;

/**
 * Carries image bytes in a Bundle (putBinder) inside the process, past the size limit of extras.
 */
public class ImageBinder extends Binder {

    private final byte[] imageBytes;

    public ImageBinder(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }
}

/*
 * Reads a raw resource fully into memory in 8 KB chunks; an empty resource gives a zero-length
 * array, not null.
 */
package com.megvii.megcard.demo.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class RawResourceReader {

    /**
     * The whole raw resource, or null when it is missing or unreadable.
     */
    public static byte[] readRawResource(Context context, int resId) {
        // try-with-resources closes the stream on every path, including when a read fails.
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * rotate copies the luma plane and then the V/U plane into a new array of the same length, each
 * through rotatePlane; at multiples of 360 the input array itself comes back.
 */
package com.megvii.megcard.demo.util;

/**
 * Turns an NV21 frame clockwise by 0, 90, 180 or 270 degrees; for 90 and 270 the result is h wide
 * and w high.
 */
public class FrameRotator {

    public static byte[] rotate(byte[] nv21, int w, int h, int angle) {
        if (angle % 360 == 0) {
            return nv21;
        }
        byte[] out = new byte[nv21.length];
        rotatePlane(nv21, out, 0, w, h, 1, angle);
        rotatePlane(nv21, out, w * h, w / 2, h / 2, 2, angle);
        return out;
    }

    // bpp bytes a pixel: 1 for the luma plane, 2 for the interleaved V/U plane.
    private static void rotatePlane(byte[] src, byte[] dst, int offset, int w, int h, int bpp, int angle) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Output index: at 90 and 270 the plane is h wide, at 180 it is w wide, and the
                // last formula serves 270. At 90 with w=4 and h=2, pixel (0,0) goes to index 1,
                // which is row 0, column 1.
                int to = angle == 90 ? x * h + h - 1 - y
                        : angle == 180 ? (h - 1 - y) * w + w - 1 - x
                        : (w - 1 - x) * h + y;
                for (int b = 0; b < bpp; b++) {
                    dst[offset + to * bpp + b] = src[offset + (y * w + x) * bpp + b];
                }
            }
        }
    }
}

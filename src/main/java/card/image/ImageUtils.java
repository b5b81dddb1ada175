/*
 * Decodes raw RGB, BGR, RGBA or NV21 buffers, crops them to a rectangle clamped to the image,
 * JPEG-encodes them at quality 100 and encrypts the result with the engine. The encryption key is
 * built from an id kept in a file under the app's files directory. The first encrypt call that
 * finds no id generates a random UUID and saves it, so later calls reuse the same key. The crop
 * routines write the clamped bounds back into the Rect they are given.
 */
package card.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;

import com.megvii.sdk.jni.CardEngine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class ImageUtils {

    /**
     * Reads four bytes per pixel in R, G, B, A order and packs them as ARGB. For example, bytes
     * 10, 20, 30, 255 give 0xFF0A141E. values must hold at least 4*w*h bytes, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Bitmap rgbaToBitmap(int w, int h, byte[] values) {
        final int A = 24;
        final int R = 16;
        final int G = 8;
        final int B = 0;
        int[] pix = new int[w * h];
        // y counts pixels, not rows, and index moves four bytes on each pass.
        for (int y = 0, index = 0; y < w * h; ++y) {
            int red = (values[index++] & 0xff);
            int green = (values[index++] & 0xff);
            int blue = (values[index++] & 0xff);
            int alpha = (values[index++] & 0xff);
            pix[y] = (alpha << A) | (red << R) | (green << G) | (blue << B);
        }
        Bitmap resultBitmap = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        resultBitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return resultBitmap;
    }

    /**
     * Three bytes per pixel in B, G, R order, with alpha forced to 0xff. For example, bytes 30,
     * 20, 10 give 0xFF0A141E.
     */
    public static Bitmap bgrToBitmap(int w, int h, byte[] values) {
        final int A = 24;
        final int R = 16;
        final int G = 8;
        final int B = 0;
        int[] pix = new int[w * h];
        for (int y = 0, index = 0; y < w * h; ++y) {
            int blue = (values[index++] & 0xff);
            int green = (values[index++] & 0xff);
            int red = (values[index++] & 0xff);
            pix[y] = (0xff << A) | (red << R) | (green << G) | (blue << B);
        }
        Bitmap resultBitmap = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        resultBitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return resultBitmap;
    }

    /**
     * Compresses the bitmap to a quality-100 JPEG in memory, then encrypts it with a key from the
     * stored device id. If no id is stored, a new UUID is saved first.
     */
    public static byte[] encryptBitmap(Context context, CardEngine engine, Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }
        String deviceId = null;
        byte[] fullimg;
        ByteArrayOutputStream blackimgs = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, blackimgs);
        fullimg = blackimgs.toByteArray();
        deviceId = readDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            saveDeviceId(context, deviceId);
        }
        return engine.encrypt(fullimg, buildKey(deviceId));
    }

    /**
     * Swallows IOException, so a failed close is never reported to the caller.
     */
    public static void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Clamps the rect to the frame and crops a BGR frame decoded in full. Bitmap.createBitmap
     * throws IllegalArgumentException when the clamped width or height is not positive, for
     * example when the rect lies wholly outside the frame.
     */
    public static byte[] cropBgr(Context context, CardEngine engine, byte[] imgData, int width, int height, Rect rect) {
        rect.left = Math.max(0, rect.left);
        rect.top = Math.max(0, rect.top);
        rect.right = Math.min(rect.right, width);
        rect.bottom = Math.min(rect.bottom, height);
        // The whole frame is decoded before cropping, so the cost grows with the frame size, not
        // the crop size.
        Bitmap source = ImageUtils.bgrToBitmap(width, height, imgData);
        Bitmap resultBitmap = Bitmap.createBitmap(source, rect.left, rect
                .top, rect.right - rect.left, rect.bottom - rect.top);
        return encryptBitmap(context, engine, resultBitmap);
    }

    /**
     * Same clamp and crop as cropBgr, but bounded by the bitmap's own width and height.
     */
    public static byte[] cropBitmap(Context context, CardEngine engine, Bitmap source, Rect rect) {
        rect.left = Math.max(0, rect.left);
        rect.top = Math.max(0, rect.top);
        rect.right = Math.min(rect.right, source.getWidth());
        rect.bottom = Math.min(rect.bottom, source.getHeight());
        Bitmap resultBitmap = Bitmap.createBitmap(source, rect.left, rect
                .top, rect.right - rect.left, rect.bottom - rect.top);
        return encryptBitmap(context, engine, resultBitmap);
    }

    /**
     * Same as cropBgr for buffers of three bytes per pixel in R, G, B order.
     */
    public static byte[] cropRgb(Context context, CardEngine engine, byte[] imgData, int width, int height, Rect rect) {
        rect.left = Math.max(0, rect.left);
        rect.top = Math.max(0, rect.top);
        rect.right = Math.min(rect.right, width);
        rect.bottom = Math.min(rect.bottom, height);
        Bitmap source = ImageUtils.rgbToBitmap(width, height, imgData);
        Bitmap resultBitmap = Bitmap.createBitmap(source, rect.left, rect
                .top, rect.right - rect.left, rect.bottom - rect.top);
        return encryptBitmap(context, engine, resultBitmap);
    }

    /**
     * Same as cropBgr for buffers of four bytes per pixel, decoded by rgbaToBitmap.
     */
    public static byte[] cropRgba(Context context, CardEngine engine, byte[] imgData, int width, int height, Rect rect, int maxSize) {
        rect.left = Math.max(0, rect.left);
        rect.top = Math.max(0, rect.top);
        rect.right = Math.min(rect.right, width);
        rect.bottom = Math.min(rect.bottom, height);
        Bitmap source = ImageUtils.rgbaToBitmap(width, height, imgData);
        Bitmap resultBitmap = Bitmap.createBitmap(source, rect.left, rect
                .top, rect.right - rect.left, rect.bottom - rect.top);
        return encryptBitmap(context, engine, resultBitmap);
    }

    /**
     * Encodes straight from the NV21 buffer without building a full-frame Bitmap. The null strides
     * tell YuvImage the rows are tightly packed.
     */
    public static byte[] cropYuv(Context context, CardEngine engine, byte[] imgData, int width, int height, Rect rect, int maxSize) {
        YuvImage yuvImage = new YuvImage(imgData, ImageFormat.NV21, width, height, null);

        rect.left = Math.max(0, rect.left);
        rect.top = Math.max(0, rect.top);
        rect.right = Math.min(rect.right, width);
        rect.bottom = Math.min(rect.bottom, height);


        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // YuvImage crops while encoding, so only the clamped rect is written to the JPEG.
        yuvImage.compressToJpeg(rect, 100, baos);

        // Closing a ByteArrayOutputStream has no effect, and toByteArray still returns the data
        // afterwards.
        closeQuietly(baos);

        byte[] rawImage = baos.toByteArray();
        // Scale down only when a positive limit smaller than the frame is given
        if (maxSize > 0 && maxSize < Math.max(width, height)) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);

            // The test above uses the frame size, while this ratio uses the decoded crop. A
            // 1280x720 crop with maxSize 640 gives a ratio of 2.0 and 640x360. A 400x300 crop with
            // maxSize 1000 gives 0.4 and 1000x750.
            float ratio = (float) Math.max(bitmap.getHeight(), bitmap.getWidth()) / (float) maxSize;
            int dstWidth = (int) ((float) bitmap.getWidth() / ratio);
            int dstHeight = (int) ((float) bitmap.getHeight() / ratio);

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
            return encryptBitmap(context, engine, scaledBitmap);
        }
        // Without scaling, the JPEG bytes are encrypted as produced, with no second encode.
        return encryptBytes(context, engine, rawImage);
    }

    /**
     * Encrypts bytes that are already encoded, using the same id lookup and first-use save as
     * encryptBitmap. Null data gives null without touching the id file.
     */
    public static byte[] encryptBytes(Context context, CardEngine engine, byte[] data) {
        if (null == data) {
            return null;
        }
        String deviceId = readDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            saveDeviceId(context, deviceId);
        }
        return engine.encrypt(data, buildKey(deviceId));
    }

    /**
     * Fixed text, a space, then the device id. The same stored id always yields the same key.
     */
    private static String buildKey(String deviceId) {
        StringBuilder sb = new StringBuilder();
        sb.append("ocrcard ").append("510").append(" ").append(deviceId);

        return sb.toString();
    }

    // Reads the id stored in <filesDir>/.mg/iiid, or "" if it is missing or unreadable
    public static String readDeviceId(Context context) {
        if (null == context) {
            return "";
        }
        File dir = context.getFilesDir();
        // The id lives in the file iiid inside this directory. A missing directory counts as no
        // id.
        File file = new File(dir, ".mg");
        if (!file.exists()) {
            return "";
        }

        BufferedInputStream in = null;
        String str = "";
        try {
            in = new BufferedInputStream(new FileInputStream(file + File.separator + "iiid"));
            // available() is taken as the file size, and a single read fills the array. The bytes
            // are decoded with the platform default charset.
            byte[] re = new byte[in.available()];
            in.read(re);
            str = new String(re);
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Three bytes per pixel in R, G, B order, with alpha forced opaque. It builds the bitmap
     * straight from the int array, where the other decoders use setPixels.
     */
    public static Bitmap rgbToBitmap(int w, int h, byte[] values) {
        final int A = 24;
        final int R = 16;
        final int G = 8;
        final int B = 0;
        int[] pix = new int[w * h];
        for (int y = 0, index = 0; y < w * h; ++y) {
            int red = (values[index++] & 0xff);
            int green = (values[index++] & 0xff);
            int blue = (values[index++] & 0xff);
            pix[y] = (0xff << A) | (red << R) | (green << G) | (blue << B);
        }
        Bitmap resultBitmap = Bitmap.createBitmap(pix, w, h,
                Bitmap.Config.ARGB_8888);
        return resultBitmap;
    }

    /**
     * Expects NV21: the w*h luma plane, then V and U interleaved at half resolution (BT.601).
     */
    public static Bitmap nv21ToBitmap(int w, int h, byte[] values) {
        int[] pix = new int[w * h];
        for (int y = 0; y < h; ++y) {
            for (int x = 0; x < w; ++x) {
                // Each 2x2 pixel block shares one V,U pair. A chroma row holds w/2 pairs, which is
                // w bytes, and x&~1 rounds x down to even. For w=4, h=2 and pixel (3,1): 8 + 0 + 2
                // = 10.
                int uv = w * h + (y >> 1) * w + (x & ~1);
                int lum = values[y * w + x] & 0xff;
                int v = (values[uv] & 0xff) - 128;
                int u = (values[uv + 1] & 0xff) - 128;
                // The coefficients are fixed point scaled by 1024, and each channel is clamped to
                // 0..255. For lum 100 and v 50: 100 + (71800>>10) = 170.
                int red = Math.max(0, Math.min(255, lum + ((1436 * v) >> 10)));
                int green = Math.max(0, Math.min(255, lum - ((352 * u + 731 * v) >> 10)));
                int blue = Math.max(0, Math.min(255, lum + ((1815 * u) >> 10)));
                pix[y * w + x] = 0xff000000 | (red << 16) | (green << 8) | blue;
            }
        }
        return Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Writes the id to filesDir/.mg/iiid, creating the directory when needed and replacing any
     * earlier content. It returns silently if the context is null or the directory cannot be made.
     */
    public static void saveDeviceId(Context context, String content) {
        if (null == context) {
            return;

        }
        File dir = context.getFilesDir();
        File file = new File(dir, ".mg");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return;
            }
        }
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file + File.separator + "iiid"));
            out.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}

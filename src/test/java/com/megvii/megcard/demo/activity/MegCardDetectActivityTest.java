/*
 * Drives the card-scanning activity under Robolectric by pushing synthetic NV21 frames through the
 * shadow camera's preview callback. setUp registers a back camera with orientation 90. start
 * launches the activity with the intent extras and, when permission is granted, reports a surface.
 * feed draws a card inside the activity's cropRect and turns the frame into sensor order. await
 * idles the main looper until the activity's result shows. Private fields are read or backdated by
 * reflection to reach the hint, timeout and teardown paths.
 */
package com.megvii.megcard.demo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.TextView;

import com.megvii.megcard.demo.R;
import com.megvii.megcard.demo.util.ImageBinder;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.telemetry.EventReporter;

@RunWith(RobolectricTestRunner.class)
public class MegCardDetectActivityTest {

    /**
     * These choose which dark patch frame paints on the card, and NONE makes feed send a frame
     * with no card. They are separate from the 0 or 1 card_side extra that start passes.
     */
    static final int FACE = 1, EMBLEM = 2, NONE = 0;

    /**
     * An NV21 frame: background 60, the card 200 with a dark portrait (right) or emblem (top left).
     */
    public static byte[] frame(int w, int h, Rect card, int side) {
        // NV21 is a full-size luma plane followed by a half-size interleaved chroma plane, so
        // 480x640 gives 307200 + 153600 = 460800 bytes. Filling with 128 leaves the chroma
        // neutral, and only the luma plane is drawn below.
        byte[] f = new byte[w * h * 3 / 2];
        Arrays.fill(f, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int v = 60;
                // Rect.contains excludes the right and bottom edges. fx and fy give the pixel's
                // place as a fraction of the card, so on a 400-wide card the portrait runs from x
                // offset 260 to 368.
                if (card != null && card.contains(x, y)) {
                    float fx = (x - card.left) / (float) card.width(), fy = (y - card.top) / (float) card.height();
                    // The portrait's fx range (0.65 to 0.92) and the emblem's (0.08 to 0.3) do not
                    // overlap, so side selects exactly one dark patch. Any other side value leaves
                    // the card plain.
                    boolean face = fx > 0.65f && fx < 0.92f && fy > 0.15f && fy < 0.8f;
                    boolean emblem = fx > 0.08f && fx < 0.3f && fy > 0.1f && fy < 0.45f;
                    v = (side == FACE && face) || (side == EMBLEM && emblem) ? 30 : 200;
                }
                f[y * w + x] = (byte) v;
            }
        }
        return f;
    }

    ActivityController<MegCardDetectActivity> controller;
    MegCardDetectActivity activity;
    /**
     * start reads this as the is_vertical extra and feed uses it to pick the frame shape, so it
     * must be set before start.
     */
    boolean vertical = true;

    @Before
    public void setUp() {
        // Resets the static error code so one test's value does not carry into the next.
        EventReporter.lastErrorCode = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Orientation 90 means the sensor image must be turned 90 degrees clockwise to be upright,
        // and feed builds its sensor frames to match.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    private void start(int side, boolean permission) {
        if (permission) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        Intent intent = new Intent().putExtra("is_vertical", vertical).putExtra("card_side", side);
        controller = Robolectric.buildActivity(MegCardDetectActivity.class, intent).setup();
        activity = controller.get();
        if (permission) {
            // Reports a 320x426 surface and runs the posted work, after which feed finds the
            // camera on cameraController.
            activity.onSurfaceTextureAvailable(null, 320, 426);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A card inside the guide, in the upright 480x640 frame, sent as the sensor's 640x480 frame (as is in landscape). */
    private void feed(int side) {
        // The card is inset by a 25th of the guide on each side. A 400x250 crop gives insets of 16
        // and 10, so the card is 368x230.
        Rect crop = ReflectionHelpers.getField(activity, "cropRect");
        Rect card = side == NONE ? null : new Rect(crop.left + crop.width() / 25, crop.top + crop.height() / 25,
                crop.right - crop.width() / 25, crop.bottom - crop.height() / 25);
        byte[] upright = frame(vertical ? 480 : 640, vertical ? 640 : 480, card, side);
        byte[] sensor = upright.clone();
        // In portrait only the luma plane is turned into the sensor's 640x480 order. Sensor pixel
        // (x, y) takes upright column 479 - y and row x, which a 90-degree clockwise turn maps
        // back. The chroma bytes stay as cloned, and in landscape the loop does not run at all.
        for (int y = 0; vertical && y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                sensor[y * 640 + x] = upright[x * 480 + 479 - y];
            }
        }
        Object cameraController = ReflectionHelpers.getField(activity, "cameraController");
        Camera camera = ReflectionHelpers.getField(cameraController, "camera");
        shadowOf(camera).invokePreviewCallback(sensor);
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times with 25 ms sleeps, about five seconds, and runs main-looper
        // tasks between checks so results posted from the activity's worker thread get delivered.
        // The final assert fails the test on timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private Bitmap image(String key) {
        Intent data = shadowOf(activity).getResultIntent();
        // Each image in the result intent is an ImageBinder. BitmapFactory returns null if its
        // bytes do not decode.
        byte[] bytes = ((ImageBinder) data.getExtras().getBinder(key)).getImageBytes();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void sideOneHintsOnAFailingFrameThenReturnsTheCard() throws Exception {
        start(1, true);
        // Backdates lastTipTime by three seconds before the frame without a card, whose hint is
        // awaited next.
        ReflectionHelpers.setField(activity, "lastTipTime", System.currentTimeMillis() - 3000);
        feed(NONE);
        TextView toast = activity.findViewById(R.id.toast_tv);
        String hint = activity.getString(R.string.remind_bank_quality_failed_1_1);
        await(() -> hint.contentEquals(toast.getText()));

        feed(FACE);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Rect crop = ReflectionHelpers.getField(activity, "cropRect");
        Bitmap card = image("cardimg_bitmap");
        // The returned card must match the card feed drew to within one pixel, so a 400-wide crop
        // expects 368.
        assertEquals(crop.width() - 2 * (crop.width() / 25), card.getWidth(), 1);
        assertEquals(crop.height() - 2 * (crop.height() / 25), card.getHeight(), 1);
    }

    @Test
    public void sideZeroTakesThePortraitThenTheEmblem() throws Exception {
        start(0, true);
        feed(FACE);
        TextView next = activity.findViewById(R.id.tv_megvii_card_cn_suc_tips_two);
        await(() -> next.isShown());
        // Runs 500 ms of queued looper time after the success tip. By then the tips must ask for
        // the emblem side.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView tips = activity.findViewById(R.id.tv_megvii_card_cn_tips);
        assertEquals(activity.getString(R.string.idcard_cn_tips_emblem), tips.getText().toString());

        feed(EMBLEM);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(image("cardimg_bitmap"));
        assertNotNull(image("cardimg_second"));
    }

    @Test
    public void landscapeSideZeroShowsTheLandscapeEmblemForTheSecondSide() throws Exception {
        // Registers camera 0 again with orientation left at its default of 0, which matches feed's
        // unrotated landscape frame.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        vertical = false;
        start(0, true);
        feed(FACE);
        TextView next = activity.findViewById(R.id.tv_megvii_card_cn_suc_tips_two);
        await(() -> next.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ImageView emblem = activity.findViewById(R.id.ib_animal_breath_card_face_emblem);
        assertEquals(R.mipmap.meg_icon_horizontal_card_side_emblem, shadowOf(emblem.getBackground()).getCreatedFromResId());
    }

    @Test
    public void systemBackStopsTheThreadAndTheLineAnimatorAndReleasesTheSurface() throws Exception {
        start(1, true);
        // Captured before teardown so the same thread can be joined afterwards.
        Thread thread = ReflectionHelpers.getField(activity, "processThread");
        // Back from the background: the surface goes and comes again.
        activity.onSurfaceTextureDestroyed(new SurfaceTexture(0));
        activity.onSurfaceTextureAvailable(null, 320, 426);
        ValueAnimator line = ReflectionHelpers.getField(activity, "lineAnimator");
        boolean[] released = {false};
        // This subclass records release(), which shows whether teardown releases the texture set
        // on the TextureView.
        SurfaceTexture surface = new SurfaceTexture(0) {
            @Override
            public void release() {
                released[0] = true;
            }
        };
        ((TextureView) activity.findViewById(R.id.megcardscan_cn_layout_surface)).setSurfaceTexture(surface);
        activity.onBackPressed();
        controller.pause().stop().destroy();
        assertFalse(line.isStarted());
        assertTrue(released[0]);
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void timeoutShowsTheRetryDialogAndRetryScansAgain() throws Exception {
        start(1, true);
        // Backdates startTime by a minute so the next processed frame finds the scan timed out.
        ReflectionHelpers.setField(activity, "startTime", System.currentTimeMillis() - 60000);
        feed(NONE);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_megvii_idcard_cn_retry).performClick();
        assertTrue(!dialog.isShowing());

        // A card frame after retry still reaches RESULT_OK, so scanning resumed after the dialog.
        feed(FACE);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutCameraPermissionItFinishes() {
        // Without the CAMERA grant, setup alone must finish the activity and show the permission
        // toast.
        start(1, false);
        assertTrue(activity.isFinishing());
        assertEquals("没有摄像机权限", ShadowToast.getTextOfLatestToast());
    }
}

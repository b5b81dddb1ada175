/*
 * Owns one back camera: openCamera picks and configures it and records the preview size, which the
 * two layout methods then scale to the screen. Calls run openCamera, setPreviewCallback,
 * startPreview with a texture, then stopPreview or closeCamera; each method does nothing while no
 * camera is open. The previewing flag is set by startPreview and cleared by both stop paths, and
 * autoFocus depends on it.
 */
package com.megvii.megcard.demo.util;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.List;

/**
 * The back camera through android.hardware.Camera: the largest preview size up to 1920 wide, auto
 * focus when offered, the preview turned to the display.
 */
public class CameraController {

    /**
     * Read back from the camera after configuring, so they are 0 until openCamera succeeds; the
     * layout methods divide by them, so call those only after a successful open.
     */
    public int previewWidth;
    public int previewHeight;
    private final boolean isVertical;
    private Camera camera;
    /**
     * Kept between calls, so when no camera faces back it stays 0 or keeps its earlier value.
     */
    private int cameraId;
    private boolean previewing;

    public CameraController(boolean isVertical) {
        this.isVertical = isVertical;
    }

    /**
     * Null when the camera can't be opened.
     */
    public Camera openCamera(Activity activity) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                // Picks the largest area with width at most 1920, and the first size found wins
                // ties: from 2560x1440, 1920x1080 and 1280x720 it picks 1920x1080. When no size
                // qualifies, the camera keeps its default size.
                if (size.width <= 1920 && (best == null || size.width * size.height > best.width * best.height)) {
                    best = size;
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            // Read back instead of copied from best, so these also hold the default size when no
            // size qualified.
            previewWidth = camera.getParameters().getPreviewSize().width;
            previewHeight = camera.getParameters().getPreviewSize().height;
            camera.setDisplayOrientation(getCameraAngle(activity));
            return camera;
        } catch (Exception e) {
            e.printStackTrace();
            // Releases a camera opened before the failure, so a later open can get it.
            closeCamera();
            return null;
        }
    }

    public void closeCamera() {
        previewing = false;
        if (camera != null) {
            // The callback is cleared before the preview stops and the camera is released, so no
            // frame arrives after release; setting camera to null turns later calls into no-ops.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public void startPreview(SurfaceTexture surfaceTexture) throws IOException {
        if (camera != null) {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        previewing = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * Only while previewing: the camera refuses to focus otherwise.
     */
    public void autoFocus() {
        if (camera != null && previewing) {
            camera.autoFocus(null);
        }
    }

    /**
     * The preview at full screen width (portrait) or height (landscape), in the preview's aspect.
     */
    public RelativeLayout.LayoutParams getPreviewLayoutParams(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        if (isVertical) {
            // In portrait the preview is shown turned, so its long side runs down the screen: a
            // screen 1080 px wide with a 1920x1080 preview gives 1080x1920.
            return new RelativeLayout.LayoutParams(metrics.widthPixels,
                    metrics.widthPixels * previewWidth / previewHeight);
        }
        return new RelativeLayout.LayoutParams(metrics.heightPixels * previewWidth / previewHeight,
                metrics.heightPixels);
    }

    /**
     * For a landscape screen turned by 90 or 270 degrees: the preview stands upright, so its
     * sides swap.
     */
    public RelativeLayout.LayoutParams getRotatedPreviewLayoutParams(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Example: a screen 1080 px high with a 1920x1080 preview gives 607x1080, the int division
        // truncating 607.5.
        return new RelativeLayout.LayoutParams(metrics.heightPixels * previewHeight / previewWidth,
                metrics.heightPixels);
    }

    /**
     * Degrees the camera image must turn clockwise to stand upright on the display.
     */
    public int getCameraAngle(Activity activity) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera image is mirrored, so the angle is taken the other way: orientation
            // 270 at rotation 0 gives 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: orientation 90 gives 90 at rotation 0 and 0 at rotation 90.
        return (info.orientation - degrees + 360) % 360;
    }
}

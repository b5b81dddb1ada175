/*
 * Static helpers on the activity's window: the two rotation tests each check one exact display
 * rotation, so rotations 0 and 180 give false from both; setFullScreen changes only the fullscreen
 * flag bit.
 */
package com.megvii.megcard.demo.util;

import android.app.Activity;
import android.view.Surface;
import android.view.WindowManager;

public class OrientationUtils {

    public static boolean isRotated90(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_90;
    }

    public static boolean isRotated270(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270;
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

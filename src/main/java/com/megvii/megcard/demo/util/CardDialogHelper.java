/*
 * Keeps at most one dialog open: showDialog dismisses the previous one, builds a new one from the
 * view and sizes its window, and dismissDialog also forgets it.
 */
package com.megvii.megcard.demo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows one dialog at a time over the scanner, 80 % of the screen wide in portrait, 50 % in
 * landscape.
 */
public class CardDialogHelper {

    private final Activity activity;
    private AlertDialog dialog;

    public CardDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog showDialog(View view, boolean cancelable, boolean isVertical) {
        dismissDialog();
        dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(cancelable).create();
        dialog.show();
        // The width is set after show(), once the window exists; a 1080 px portrait width gives
        // 864, and a 2340 px landscape width gives 1170.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = activity.getResources().getDisplayMetrics().widthPixels * (isVertical ? 80 : 50) / 100;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

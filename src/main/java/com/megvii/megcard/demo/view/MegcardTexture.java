/*
 * setPreviewSize edits the layout params the view already has, so they must be present, as after
 * inflation into a parent; setLayoutParams then requests a new layout.
 */
package com.megvii.megcard.demo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;

/**
 * The camera preview, sized to the preview's aspect.
 */
public class MegcardTexture extends TextureView {

    public MegcardTexture(Context context) {
        super(context);
    }

    public MegcardTexture(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviewSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}

/*
 * Replaces the frame rule with one set by height, and adds getPosition(float), which overloads
 * rather than overrides getPosition(), so the no-argument form still gives fractions of the view.
 */
package com.megvii.megcard.demo.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The landscape guide: a card frame 70 % of the view high, centred.
 */
public class MegCardGuideH extends MegCardGuide {

    public MegCardGuideH(Context context) {
        super(context);
    }

    public MegCardGuideH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void computeFrame(int w, int h) {
        float fh = h * 0.7f;
        float fw = fh * CARD_RATIO;
        // On a 1920x1080 view the frame is 756 high and about 1198 wide; on a narrow view it runs
        // past both sides.
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
    }

    /**
     * The frame as fractions of a preview of aspect ratio (width / height) that spans the view's
     * height, centred.
     */
    public RectF getPosition(float ratio) {
        float previewWidth = getHeight() * ratio;
        // With a 2340x1080 view and ratio 16/9, the preview is 1920 wide starting at x=210, so the
        // frame's left edge gives about 0.19.
        float left = (getWidth() - previewWidth) / 2;
        return new RectF((frame.left - left) / previewWidth, frame.top / getHeight(),
                (frame.right - left) / previewWidth, frame.bottom / getHeight());
    }

    /**
     * As getPosition, for a preview turned upright, whose aspect is 1 / ratio.
     */
    public RectF getRotatedPosition(float ratio) {
        return getPosition(1 / ratio);
    }
}

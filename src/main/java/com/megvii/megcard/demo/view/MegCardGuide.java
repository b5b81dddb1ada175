/*
 * Draws the scan overlay: computeFrame places the card frame whenever the view's size changes, the
 * setters store state and invalidate, and onDraw paints from the frame and that state. getPosition
 * and getScreenPosition report the frame to callers. Both need a laid-out view, since before
 * layout the frame is empty and getPosition divides by a zero size.
 */
package com.megvii.megcard.demo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.megvii.megcardquality.bean.CardType;

/**
 * The portrait guide: a card frame 80 % of the view wide, the view dimmed around it, and while
 * images are drawn, the frame's border, a scan line and where the side's portrait or emblem sits.
 */
public class MegCardGuide extends View {

    // An ID-1 card is 85.6 x 54 mm.
    protected static final float CARD_RATIO = 85.6f / 54f;
    /**
     * Protected so a subclass's computeFrame can place it; onDraw and the position methods read
     * only this.
     */
    protected final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawImage = true;
    private CardType cardSide = CardType.CardType_Normal;
    private float lineRatio;

    public MegCardGuide(Context context) {
        super(context);
    }

    public MegCardGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void computeFrame(int w, int h) {
        float fw = w * 0.8f;
        float fh = fw / CARD_RATIO;
        // Centred: on a 1080x1920 view the frame is 864 wide and about 545 high, with its top near
        // 687.
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeFrame(w, h);
    }

    /**
     * The frame as fractions of the view's width and height.
     */
    public RectF getPosition() {
        return new RectF(frame.left / getWidth(), frame.top / getHeight(), frame.right / getWidth(),
                frame.bottom / getHeight());
    }

    /**
     * The frame in the coordinates of the view's parent.
     */
    public RectF getScreenPosition() {
        RectF rect = new RectF(frame);
        // A copy is shifted, leaving frame as it is.
        rect.offset(getLeft(), getTop());
        return rect;
    }

    public void setDrawImage(boolean drawImage) {
        this.drawImage = drawImage;
        invalidate();
    }

    public void setCardSide(CardType cardSide) {
        this.cardSide = cardSide;
        invalidate();
    }

    /**
     * Where the scan line runs, 0 at the frame's top and 1 at its bottom.
     */
    public void setLineRatio(float lineRatio) {
        // Not clamped: values outside 0 to 1 draw the line outside the frame.
        this.lineRatio = lineRatio;
        invalidate();
    }

    public void release() {
        setDrawImage(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The style is reset to FILL because the previous draw left the shared paint on STROKE.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // The top and bottom bands span the full width and the side bands only the frame's height,
        // so no area is dimmed twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        if (!drawImage) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFF33CC66);
        canvas.drawRect(frame, paint);
        // Example: ratio 0.5 on a frame 545 high with its top at 687.5 puts the line at 960.
        float lineY = frame.top + lineRatio * frame.height();
        canvas.drawLine(frame.left, lineY, frame.right, lineY, paint);
        paint.setColor(0xCCFFFFFF);
        float w = frame.width();
        float h = frame.height();
        // The markers are outlines, since the paint is still on STROKE; their positions are
        // fractions of the frame, and CardType_Normal gets no marker.
        if (cardSide == CardType.CardType_IDcard_Portrait) {
            canvas.drawRect(frame.left + 0.62f * w, frame.top + 0.15f * h, frame.left + 0.92f * w,
                    frame.top + 0.8f * h, paint);
        } else if (cardSide == CardType.CardType_IDcard_National) {
            canvas.drawCircle(frame.left + 0.19f * w, frame.top + 0.28f * h, 0.12f * w, paint);
        }
    }
}

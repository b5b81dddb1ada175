/*
 * Wraps one captured frame, plus the card and portrait rectangles set later through
 * setCardAttribute, and turns chosen regions of it into encrypted JPEG bytes. setCardAttribute
 * must run before getCardBytes or getPortraitBytes, or both return null, while getFullBytes needs
 * no attribute. Each getter chooses a source the same way: the raw buffer decoded by imageType, or
 * the bitmap through cropBitmap. Every path ends in an ImageUtils routine that clamps, encodes and
 * encrypts the region with the engine.
 */
package card.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.megvii.megcardquality.bean.CardAttribute;
import com.megvii.megcardquality.bean.ImageType;
import com.megvii.sdk.entity.DetectType;
import com.megvii.sdk.jni.CardEngine;

/**
 * Holds one captured frame and crops it into encrypted JPEG bytes. Preview frames are read from
 * the raw buffer, while every other detect type reads the bitmap field, or the raw buffer when
 * there is no bitmap.
 */
public class CardImages {

    /**
     * Source of cardRect and portraitRect, and null until setCardAttribute is called. The crop
     * routines clamp the rect they are given in place, so getPortraitBytes can change the stored
     * portraitRect.
     */
    private CardAttribute cardAttribute;

    private DetectType detectType;
    /**
     * Raw pixels in the layout named by imageType. The decoders read width*height pixels from it,
     * so a shorter buffer makes them throw.
     */
    private byte[] imageData;
    private int width, height;
    private ImageType imageType;
    private Bitmap bitmap;
    private Context context;
    private CardEngine engine;

    public CardImages(Context context, CardEngine engine, DetectType detectType, byte[] data, int width, int height, ImageType imageType) {
        this.detectType = detectType;
        this.imageData = data;
        this.width = width;
        this.height = height;
        this.imageType = imageType;
        this.context = context;
        this.engine = engine;
    }

    
    /**
     * Only rejects null and rects that end at or above the top edge or at or left of the left
     * edge, for example (-50, -50, 0, 10). It does not check left, top or emptiness.
     */
    private boolean isValidRect(Rect rect){
        if (rect == null)
            return false;
        if (rect.bottom <= 0 || rect.right <= 0)
            return false;
        return true;
    }

    public byte[] getCardBytes() {
        if (cardAttribute == null || cardAttribute.cardRect == null)
            return null;
        // Card rect widened by 10% on every side
        Rect rect = new Rect();
        Rect cardRect = cardAttribute.cardRect;
        // Integer math, so a card 400 wide gains 40 pixels per side, and left 100 becomes 60. The
        // result may be negative or pass the frame edge, and the crop routines clamp it.
        rect.left = cardRect.left - (10 * cardRect.width()) / 100;
        rect.top = cardRect.top - (10 * cardRect.height()) / 100;
        rect.right = cardRect.right + (10 * cardRect.width()) / 100;
        rect.bottom = cardRect.bottom + (10 * cardRect.height()) / 100;
        // Preview frames always use the raw buffer, whatever the bitmap holds. Other frames fall
        // back to it only when bitmap is null.
        if (detectType == DetectType.Preview || bitmap == null) {
            if (this.imageType == ImageType.MegCard_ImageType_RGB) {
                return ImageUtils.cropRgb(context, engine, imageData, width, height, rect);
            } else if (this.imageType == ImageType.MegCard_ImageType_BGR) {
                return ImageUtils.cropBgr(context, engine, imageData, width, height, rect);
            } else if (this.imageType == ImageType.MegCard_ImageType_RGBA) {
                return ImageUtils.cropRgba(context, engine, imageData, width, height, rect, -1);
            } else {
                // Any imageType other than RGB, BGR or RGBA is handed to cropYuv, which reads the
                // buffer as NV21. The -1 size turns off its scaling step.
                return ImageUtils.cropYuv(context, engine, imageData, width, height, rect, -1);
            }
        } else {
            return ImageUtils.cropBitmap(context, engine, bitmap, rect);
        }
    }

    public byte[] getPortraitBytes() {
        // The portrait rect is cropped as stored, without the 10% margin the card rect gets.
        if (cardAttribute != null && cardAttribute.portraitRect != null && isValidRect(cardAttribute.portraitRect)) {
            if (detectType == DetectType.Preview || bitmap == null) {
                if (this.imageType == ImageType.MegCard_ImageType_RGB) {
                    return ImageUtils.cropRgb(context, engine, imageData, width, height, cardAttribute.portraitRect);
                } else if (this.imageType == ImageType.MegCard_ImageType_BGR) {
                    return ImageUtils.cropBgr(context, engine, imageData, width, height, cardAttribute.portraitRect);
                } else if (this.imageType == ImageType.MegCard_ImageType_RGBA) {
                    return ImageUtils.cropRgba(context, engine, imageData, width, height, cardAttribute.portraitRect, -1);
                } else {
                    return ImageUtils.cropYuv(context, engine, imageData, width, height, cardAttribute.portraitRect, -1);
                }
            } else {
                return ImageUtils.cropBitmap(context, engine, bitmap, cardAttribute.portraitRect);
            }
        }
        return null;
    }

    /**
     * Encodes the whole frame with no crop. A Preview frame with no data, or a non-Preview frame
     * with neither a bitmap nor data, gives null.
     */
    public byte[] getFullBytes() {
        if (detectType == DetectType.Preview || bitmap == null) {
            if (imageData == null) {
                return null;
            }
            // A rect covering the whole frame, so clamping leaves it as is and the full buffer is
            // encoded.
            Rect rect = new Rect(0, 0, width, height);
            if (this.imageType == ImageType.MegCard_ImageType_RGB) {
                return ImageUtils.cropRgb(context, engine, imageData, width, height, rect);
            } else if (this.imageType == ImageType.MegCard_ImageType_BGR) {
                return ImageUtils.cropBgr(context, engine, imageData, width, height, rect);
            } else if (this.imageType == ImageType.MegCard_ImageType_RGBA) {
                return ImageUtils.cropRgba(context, engine, imageData, width, height, rect, -1);
            } else {
                return ImageUtils.cropYuv(context, engine, imageData, width, height, rect, -1);
            }
        } else {
            if (null != bitmap) {
                // The whole bitmap is compressed and encrypted, and nothing is cropped.
                return ImageUtils.encryptBitmap(context, engine, bitmap);
            }
        }
        return null;
    }

    /**
     * Replaces any earlier attribute. Later getter calls use the new rects.
     */
    public void setCardAttribute(CardAttribute cardAttribute) {
        this.cardAttribute = cardAttribute;
    }

}

/*
 * Keeps one native detector handle, together with the context and config it was set up with, in a
 * single shared instance. Every public method is synchronized on that instance, so no two calls
 * overlap. handle is 0 whenever no model is loaded, and detect and applyConfig check for that
 * first. Each detect call turns the engine's code, scores and boxes into a CardResult. Only a
 * frame that passes the quality and side checks is encoded to images.
 */
package app.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.megvii.megcardquality.bean.CardAttribute;
import com.megvii.megcardquality.bean.CardDetectConfig;
import com.megvii.megcardquality.bean.CardResult;
import com.megvii.megcardquality.bean.CardResultType;
import com.megvii.megcardquality.bean.CardType;
import com.megvii.megcardquality.bean.ImageType;
import com.megvii.sdk.entity.DetectType;
import com.megvii.sdk.jni.CardEngine;
import com.megvii.sdk.jni.MegCardDetect;

import java.io.ByteArrayOutputStream;

import app.telemetry.BizToken;
import app.telemetry.EventCache;
import app.telemetry.EventReporter;
import card.image.CardImages;
import card.image.ImageUtils;

/**
 * One native detector for the app: init loads the model and config, detect checks a frame, release
 * frees it. Each step is reported to EventCache (init, update_config, detect:<code>, complete).
 */
public class CardDetector {

    /**
     * Created when the class loads. getInstance always returns this one object, so all callers
     * share its handle, context and config.
     */
    private static final CardDetector INSTANCE = new CardDetector();
    // Bytes a pixel the engine reads, by ImageType; NV21 is read as its luma plane.
    private static final int[] CHANNELS = {3, 3, 4, 1};
    private final CardEngine engine = new CardEngine();
    /**
     * 0 means no native handle. init sets it, and release or a failed model load puts it back to
     * 0.
     */
    private long handle;
    private Context context;
    private CardDetectConfig config;

    public static CardDetector getInstance() {
        return INSTANCE;
    }

    /**
     * Anything but CardQualityFailedNONE means the model was not accepted.
     */
    public synchronized CardResult init(Context context, CardDetectConfig config, byte[] model) {
        // Freeing any earlier handle first lets init be called again. release is synchronized too,
        // and Java monitors are reentrant, so the nested call does not block. If a handle existed,
        // its complete event is logged before the new init event.
        release();
        // Only the application context is kept, so the caller's context is not held for the life
        // of this instance.
        this.context = context.getApplicationContext();
        this.config = config;
        BizToken.reset();
        EventCache.add(EventReporter.getInstance().buildInitEvent(context, config));
        handle = MegCardDetect.createApiHandle();
        CardResult result = new CardResult();
        if (!MegCardDetect.loadModel(handle, model)) {
            result.resultType = CardResultType.CardQualityFailedUnknown;
            EventCache.add(EventReporter.getInstance().buildErrorEvent("init", result));
            // The handle is freed directly rather than through release(), so a failed load logs an
            // error event but no complete event.
            MegCardDetect.releaseApiHandle(handle);
            handle = 0;
            return result;
        }
        // The config is pushed to the engine only after a model has loaded.
        applyConfig();
        return result;
    }

    public synchronized void updateConfig(CardDetectConfig config) {
        // Before init, handle is 0, so the config is only stored and the event still logged. The
        // next init then overwrites it with its own config argument.
        this.config = config;
        applyConfig();
        EventCache.add(EventReporter.getInstance().buildUpdateConfigEvent(config));
    }

    private void applyConfig() {
        if (handle == 0) {
            return;
        }
        // The engine reads: brightness window, least card credibility, least clarity, highlight,
        // shadow (minBlurModelThres), least in-bound overlap (minCardWH) and occlusion
        // (maxMaskRatio) thresholds; beauty check = shadow check, card angle = no convert allowed.
        MegCardDetect.setConfig(handle, config.getMinbrightThreshold(), config.getMaxbrightThreshold(),
                config.getIsTargetCard(), true, config.getClear(), config.getHighlightThreshold(),
                config.getShadowThreshold(), 1f, config.getInBound(), 1f, config.getOccludeThreshold(),
                !config.isIgnoreShadow(), !config.isIgnoreOcclude(), !config.isIgnoreInbound(),
                !config.isAllowConvert(), !config.isIgnoreHighlight(), true);
    }

    /**
     * Checks one frame inside crop (the whole frame when crop is null). A frame that passes carries
     * the card as a JPEG (getImage) and, for a portrait side, the encrypted portrait (getCropImage).
     */
    public synchronized CardResult detect(byte[] data, int width, int height, ImageType imageType, Rect crop) {
        CardResult result = new CardResult();
        // Every call adds exactly one event: this early one, or the one at the end.
        if (handle == 0 || data == null) {
            result.resultType = CardResultType.CardQualityFailedUnknown;
            EventCache.add(EventReporter.getInstance().buildErrorEvent("detect", result));
            return result;
        }
        // Example: a null crop on a 1280x720 frame checks Rect(0, 0, 1280, 720). A given crop is
        // passed on as is and is not clipped to the frame.
        Rect region = crop != null ? crop : new Rect(0, 0, width, height);
        // Height is passed before width. CHANNELS is indexed by the constant's ordinal, so
        // ImageType's constant order and this table have to match.
        int code = MegCardDetect.doDetect(handle, data, height, width, CHANNELS[imageType.ordinal()],
                region.left, region.top, region.width(), region.height());
        // The engine's return code is used directly as an index into CardResultType's constants,
        // so the two orders have to agree.
        result.resultType = CardResultType.values()[code];
        CardAttribute attribute = new CardAttribute();
        // attr is read by fixed position. Scores are copied as they are, and the flag slots 2, 5,
        // 7 and 9 count as set when above 0.
        float[] attr = MegCardDetect.getAttr();
        attribute.cardCredibility = attr[0];
        attribute.inBoundCredibility = attr[1];
        attribute.inCardBound = attr[2] > 0;
        attribute.cardClarity = attr[3];
        attribute.highlightScore = attr[4];
        attribute.hasHighlight = attr[5] > 0;
        attribute.shadowScore = attr[6];
        attribute.hasShadow = attr[7] > 0;
        attribute.occludeScore = attr[8];
        attribute.hasOcclude = attr[9] > 0;
        attribute.cardBrightness = attr[10];
        attribute.cardType = CardType.values()[MegCardDetect.getCardType()];
        int[] card = MegCardDetect.getRect(0);
        int[] portrait = MegCardDetect.getRect(1);
        // Android's Rect takes left, top, right and bottom, so each 4-int array from getRect is
        // read as two corners rather than an origin plus a size. Index 0 is the card box and index
        // 1 the portrait box.
        attribute.cardRect = new Rect(card[0], card[1], card[2], card[3]);
        attribute.portraitRect = new Rect(portrait[0], portrait[1], portrait[2], portrait[3]);
        result.attribute = attribute;
        // The side asked for: the portrait side, else (ID cards) the national emblem side.
        if (result.resultType == CardResultType.CardQualityFailedNONE && config.isDetectIdcard()) {
            // Example: with the portrait side wanted and the engine reporting
            // CardType_IDcard_National, a passing frame becomes CardQualityFailedNeedPortrait and
            // gets no images.
            if (config.isDetectIdcardPortrait() && attribute.cardType != CardType.CardType_IDcard_Portrait) {
                result.resultType = CardResultType.CardQualityFailedNeedPortrait;
            } else if (!config.isDetectIdcardPortrait() && attribute.cardType != CardType.CardType_IDcard_National) {
                result.resultType = CardResultType.CardQualityFailedNeedNationalEmblem;
            }
        }
        if (result.resultType == CardResultType.CardQualityFailedNONE) {
            // The JPEG is cut from the whole frame at cardRect, not from the crop region, and is
            // then handed to getJpgImage together with the card type's name.
            result.image = MegCardDetect.getJpgImage(toJpeg(data, width, height, imageType, attribute.cardRect),
                    attribute.cardType.name());
            // CardImages is built anew for each passing frame, from the full frame, the shared
            // engine and the application context saved by init.
            CardImages images = new CardImages(context, engine, DetectType.Preview, data, width, height, imageType);
            images.setCardAttribute(attribute);
            result.cropImage = images.getPortraitBytes();
        }
        // Logged for every result that gets this far, passing or failing, with its final type
        // after the side check.
        EventCache.add(EventReporter.getInstance().buildErrorEvent("detect", result));
        return result;
    }

    private static byte[] toJpeg(byte[] data, int width, int height, ImageType imageType, Rect rect) {
        Bitmap frame;
        if (imageType == ImageType.MegCard_ImageType_RGB) {
            frame = ImageUtils.rgbToBitmap(width, height, data);
        } else if (imageType == ImageType.MegCard_ImageType_BGR) {
            frame = ImageUtils.bgrToBitmap(width, height, data);
        } else if (imageType == ImageType.MegCard_ImageType_RGBA) {
            frame = ImageUtils.rgbaToBitmap(width, height, data);
        } else {
            frame = ImageUtils.nv21ToBitmap(width, height, data);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // rect must lie inside the frame with positive width and height, or Bitmap.createBitmap
        // throws IllegalArgumentException. Quality 90 is on Bitmap.compress's 0 to 100 scale.
        Bitmap.createBitmap(frame, rect.left, rect.top, rect.width(), rect.height())
                .compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Safe before init and when called again: the result is always CardQualityFailedNONE.
     */
    public synchronized CardResult release() {
        // With no handle, a call does nothing beyond returning a new result. The complete event is
        // logged only when a handle is actually freed.
        if (handle != 0) {
            MegCardDetect.releaseApiHandle(handle);
            handle = 0;
            EventCache.add(EventReporter.getInstance().buildCompleteEvent());
        }
        return new CardResult();
    }
}

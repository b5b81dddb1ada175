package app.card;

import static com.megvii.megcard.demo.activity.MegCardDetectActivityTest.frame;
import static com.megvii.megcardquality.bean.CardResultType.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.megvii.megcard.demo.R;
import com.megvii.megcard.demo.util.RawResourceReader;
import com.megvii.megcardquality.bean.CardAttribute;
import com.megvii.megcardquality.bean.CardDetectConfig;
import com.megvii.megcardquality.bean.CardResult;
import com.megvii.megcardquality.bean.ImageType;
import com.megvii.sdk.entity.DetectType;
import com.megvii.sdk.jni.CardEngine;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.telemetry.EventCache;
import app.telemetry.EventReporter;
import card.image.CardImages;
import card.image.ImageUtils;

@RunWith(RobolectricTestRunner.class)
public class CardDetectorTest {

    static final int W = 320, H = 200;
    static final Rect CARD = new Rect(40, 40, 240, 166);
    static final Rect CROP = new Rect(35, 35, 245, 171);
    final Context context = RuntimeEnvironment.getApplication();
    final CardDetector detector = CardDetector.getInstance();
    final CardDetectConfig config = new CardDetectConfig();

    @Before
    public void setUp() {
        EventReporter.lastErrorCode = -1;
    }

    private CardResult detect(byte[] frame, Rect crop) {
        return detector.detect(frame, W, H, ImageType.MegCard_ImageType_NV21, crop);
    }

    @Test
    public void framesAreJudgedByBrightnessBoundsSharpnessAndSide() throws Exception {
        detector.release();
        int before = new JSONArray(EventCache.snapshot()).length();
        assertEquals(CardQualityFailedNONE,
                detector.init(context, config, RawResourceReader.readRawResource(context, R.raw.meg_idcard)).resultType);

        byte[] dark = new byte[W * H * 3 / 2];
        Arrays.fill(dark, (byte) 20);
        assertEquals(CardQualityFailedBrightTooLow, detect(dark, CROP).resultType);
        assertEquals(CardQualityFailedNotInBound, detect(frame(W, H, CARD, 1), new Rect(0, 0, 40, 200)).resultType);
        byte[] blurred = frame(W, H, CARD, 1);
        for (int y = CARD.top; y < CARD.bottom; y++) {
            for (int d = 0; d < 12; d++) {
                blurred[y * W + CARD.left + d] = blurred[y * W + CARD.right - 1 - d] = (byte) (60 + 140 * d / 12);
            }
        }
        assertEquals(CardQualityFailedNotClear, detect(blurred, CROP).resultType);
        assertEquals(CardQualityFailedNeedPortrait, detect(frame(W, H, CARD, 2), CROP).resultType);

        CardResult pass = detect(frame(W, H, CARD, 1), CROP);
        assertEquals(CardQualityFailedNONE, pass.resultType);
        assertEquals(CARD, pass.attribute.cardRect);
        Bitmap image = BitmapFactory.decodeByteArray(pass.getImage(), 0, pass.getImage().length);
        assertEquals(CARD.width(), image.getWidth());
        assertEquals(CARD.height(), image.getHeight());
        assertNotNull(pass.getCropImage());

        config.setDetectIdcardPortrait(false);
        detector.updateConfig(config);
        assertEquals(CardQualityFailedNeedNationalEmblem, detect(frame(W, H, CARD, 1), CROP).resultType);
        assertEquals(CardQualityFailedNONE, detect(frame(W, H, CARD, 2), CROP).resultType);
        detector.release();

        JSONArray events = new JSONArray(EventCache.snapshot());
        StringBuilder names = new StringBuilder();
        for (int i = before; i < events.length(); i++) {
            names.append(events.getJSONObject(i).getString("event")).append(' ');
        }
        assertEquals("init detect:low_brightness detect:out_of_bound detect:not_clear detect:not_front detect:pass "
                + "update_config detect:not_back detect:pass complete ", names.toString());
        JSONObject init = events.getJSONObject(before).getJSONObject("properties");
        assertEquals(0.8, init.getDouble("in_bound"), 1e-6);
        assertEquals(true, init.getBoolean("is_idcard_portrait"));
        JSONObject passed = events.getJSONObject(before + 5).getJSONObject("properties");
        assertEquals(CARD.right, passed.getJSONObject("card_rect").getJSONObject("rect").getInt("right"));
        assertEquals(0, passed.getInt("card_type"));
    }

    @Test
    public void aModelThatIsNotOneFailsInitAndReleaseIsAlwaysSafe() {
        assertEquals(CardQualityFailedNONE, detector.release().resultType);
        assertEquals(CardQualityFailedUnknown, detector.init(context, config, "not a model".getBytes()).resultType);
        assertEquals(CardQualityFailedUnknown, detect(frame(W, H, CARD, 1), CROP).resultType);
        assertEquals(CardQualityFailedNONE, detector.release().resultType);
        assertEquals(CardQualityFailedNONE, detector.release().resultType);
    }

    @Test
    public void cardImagesCropsTheWidenedCardAndEncryptsIt() throws Exception {
        int w = 200, h = 120;
        byte[] rgba = new byte[w * h * 4];
        for (int i = 0; i < w * h; i++) {
            int x = i % w, y = i / w;
            rgba[i * 4] = (byte) (x >= 50 && x < 150 && y >= 30 && y < 90 ? 255 : 0);
            rgba[i * 4 + 3] = (byte) 255;
        }
        // A picture's pixels come in the same buffer as a preview frame's.
        for (DetectType type : DetectType.values()) {
            CardImages images = new CardImages(context, new CardEngine(), type, rgba, w, h,
                    ImageType.MegCard_ImageType_RGBA);
            CardAttribute attribute = new CardAttribute();
            attribute.cardRect = new Rect(50, 30, 150, 90);
            images.setCardAttribute(attribute);
            assertNull(images.getPortraitBytes());

            Bitmap card = unseal(images.getCardBytes());
            assertArrayEquals(new int[]{120, 72}, new int[]{card.getWidth(), card.getHeight()});
            assertEquals(0xFF, (card.getPixel(60, 36) >> 16) & 0xFF, 8);
            assertEquals(0, (card.getPixel(3, 3) >> 16) & 0xFF, 8);
            assertEquals(w, unseal(images.getFullBytes()).getWidth());
        }
    }

    private Bitmap unseal(byte[] sealed) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256")
                .digest(("ocrcard 510 " + ImageUtils.readDeviceId(context)).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, sealed, 0, 12));
        byte[] jpeg = cipher.doFinal(sealed, 12, sealed.length - 12);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}

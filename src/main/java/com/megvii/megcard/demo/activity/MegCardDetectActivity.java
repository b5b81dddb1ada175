/*
 * Scans a card through the camera: preview frames go into a one-slot queue and a background
 * DetectionThread rotates each one and passes it to CardDetector, limited to the crop rectangle
 * derived from the on-screen guide. onCreate reads the orientation and side from the intent and
 * builds the views and the detector. onSurfaceTextureAvailable then opens the camera, lays out the
 * preview and overlays, and starts the thread. A passing result either switches to the second side
 * (side mode 0) or returns the image bytes as binders in the result intent. Quality hints appear
 * from 3 seconds after each start, and 60 seconds overall or 10 seconds of an unchanged result
 * stop detection and offer a retry dialog.
 */
package com.megvii.megcard.demo.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.megvii.megcard.demo.R;
import com.megvii.megcard.demo.util.CardDialogHelper;
import com.megvii.megcard.demo.util.CameraController;
import com.megvii.megcard.demo.util.ImageBinder;
import com.megvii.megcard.demo.util.OrientationUtils;
import com.megvii.megcard.demo.util.RawResourceReader;
import com.megvii.megcard.demo.util.FrameRotator;
import com.megvii.megcard.demo.util.StatusBarHelper;
import com.megvii.megcard.demo.view.MegCardGuide;
import com.megvii.megcard.demo.view.MegCardGuideH;
import com.megvii.megcard.demo.view.MegcardTexture;
import app.card.CardDetector;
import com.megvii.megcardquality.bean.CardDetectConfig;
import com.megvii.megcardquality.bean.CardResult;
import com.megvii.megcardquality.bean.CardResultType;
import com.megvii.megcardquality.bean.CardType;
import com.megvii.megcardquality.bean.ImageType;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class MegCardDetectActivity extends Activity implements TextureView.SurfaceTextureListener, Camera.PreviewCallback, View.OnClickListener {

    private static final String TAG = "MegCardDetectActivity";
    private MegcardTexture previewTexture;
    private CameraController cameraController;
    private RelativeLayout rootView;
    private RelativeLayout goBackLayout;
    private RelativeLayout goBackLayoutH;
    private RelativeLayout titleBar;
    private RelativeLayout titleBarH;
    private ImageView breathView;
    private RelativeLayout toastLayout;
    private ImageView toastTipIcon;
    private TextView toastText;
    private RelativeLayout successLayout;
    private TextView successTipText;
    private TextView tipText;
    private TextView tipTextH;
    private TextView titleTextH;
    private ImageView tickIcon;
    private ImageView emblemImage;
    private RelativeLayout tipsLayout;
    private TextView tipsText;

    /**
     * Set from OrientationUtils each time the surface becomes available. In landscape, either flag
     * makes the layout use the rotated preview params and swaps the frame width and height given
     * to the detector.
     */
    private boolean isRotated90 = false;
    private boolean isRotated270 = false;

    /**
     * True only between a successful camera open and the surface being destroyed;
     * startCameraPreview does nothing while it is false.
     */
    private boolean previewing = false;

    /**
     * Created at most once in onSurfaceTextureAvailable and started only if it is not already
     * alive; finishDetection stops it, joins it and clears it.
     */
    private DetectionThread processThread = null;


    /**
     * Volatile because both the UI thread and DetectionThread write it; frames taken from the
     * queue while it is false are dropped without detection.
     */
    private volatile boolean detecting = false;


    /**
     * The frame size passed to the detector. It is set from the camera size and swapped after
     * rotation when vertical or rotated, e.g. 1920x1080 becomes 1080x1920.
     */
    private int previewWidth;
    private int previewHeight;

    private boolean isVertical;
    /**
     * From the "card_side" extra, default 0. Value 0 runs two passes; 0 and 1 enable portrait
     * detection; 2 selects the emblem guide; 3 loads the "meg_bankcard" raw resource and turns off
     * setDetectIdcard.
     */
    private int cardSide;
    /**
     * When true, startDetection restarts the 60 second window. The timeout runnable sets it only
     * after the full 60 seconds have passed, and the side switch always sets it.
     */
    private boolean needTimerReset = false;
    /**
     * Fast-tap counter kept by updateTapCounter; nothing else in this class reads it.
     */
    int tapCount = 0;
    long lastTapTime = 0;
    private int firstSide = 1;
    private int secondSide = 2;
    /**
     * Starts at firstSide and moves to secondSide only in the two-pass flow (cardSide 0) after the
     * first side passes. It picks which result field DetectionThread fills.
     */
    private int currentSide = 1;
    /**
     * The guide's rectangle in screen pixels; updateCardPosition uses it to size and place the
     * overlays around the guide.
     */
    private RectF screenRect;
    private byte[] processedFrame = null;
    /**
     * Latest detector results for each side, written by DetectionThread; returnResult reads their
     * image bytes.
     */
    private CardResult firstQualityResult;
    private CardResult secondQualityResult;
    private CardDetectConfig detectConfig;
    private CardDialogHelper dialogHelper;
    private AlertDialog retryDialog;
    /**
     * Capacity 1, so onPreviewFrame's offer drops a new frame while one is still waiting. The
     * detector then never works through a backlog of stale frames.
     */
    private BlockingQueue<byte[]> frameQueue;
    private ObjectAnimator breathAnimator;
    private ObjectAnimator emblemAnimator;
    private ObjectAnimator tickAnimator;
    /**
     * Guards startBreathAnimations so the blink animators start once per stable period;
     * resetAnimationState and startDetection clear it.
     */
    private boolean animationsRunning;
    private ValueAnimator lineAnimator;
    /**
     * Hint tracking used by updateQualityHint. lastResult is the previous result type,
     * stateChangeTime is when the current run of that result began, and stableDuration is how long
     * it has held. DetectionThread reads stableDuration for its 10 second timeout.
     */
    private CardResultType lastResult;
    private long lastCheckTime;
    private long stateChangeTime;
    private long stableDuration;
    /**
     * Makes the first repeated result after resetState restart stateChangeTime, so stableDuration
     * is measured from that repeat and not from the change.
     */
    private boolean firstSameResult = true;


    private MegCardGuide guideView;
    private MegCardGuideH guideViewH;
    /**
     * Crop area in the detector's frame pixels. It stays null until the posted updateCardPosition
     * runs, so the first detect calls can receive null.
     */
    private Rect cropRect;
    /**
     * Bound to the main looper so the timeout runnable, posted from DetectionThread, touches views
     * on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted once per timeout by DetectionThread, which clears detecting first. It stops the
     * preview and overlays and shows the exit/retry dialog.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Only a full 60 second timeout restarts the window on retry. A 10 second
            // stable-result timeout keeps startTime: if it fires at 25 s, the retry has the
            // remaining 35 s.
            final long elapsed = System.currentTimeMillis() - MegCardDetectActivity.this.startTime;
            if (elapsed >= 60000) {
                MegCardDetectActivity.this.needTimerReset = true;
            }
            MegCardDetectActivity.this.hideGuideImages();
            MegCardDetectActivity.this.stopDetectionUi();
            View view = MegCardDetectActivity.this.createRetryDialogView();

            // Skips showing a second dialog while one is still on screen.
            if (MegCardDetectActivity.this.retryDialog == null || !MegCardDetectActivity.this.retryDialog.isShowing()) {

                MegCardDetectActivity.this.retryDialog = MegCardDetectActivity.this.dialogHelper.showDialog(view, false, MegCardDetectActivity.this.isVertical);
            }
        }
    };
    /**
     * Bytes handed back in the result intent; the second stays null unless the two-pass flow ran.
     */
    private byte[] frontImageBytes = null;
    private byte[] secondImageBytes = null;
    private long startTime;
    private ImageView bottomLogoH;
    /**
     * Detection thread posts hint updates only once 3 seconds have passed since this time. It is
     * set at each start, so hints begin 3 seconds in, and from then on updateQualityHint's own 200
     * ms and 1 s checks throttle them.
     */
    private long lastTipTime;

    private void hideToast() {
        toastLayout.setVisibility(View.GONE);
    }

    /**
     * Single exit path used on success, errors, back and exit. The order matters: the dialog goes
     * first, then the thread is stopped before the queue is cleared and the detector released, so
     * no detect call runs on a released detector.
     */
    private void finishDetection() {

        if (dialogHelper != null) {

            dialogHelper.dismissDialog();
        }


        try {
            if (processThread != null) {

                // The flag alone cannot wake a thread blocked in frameQueue.take(); the interrupt
                // makes take() throw, which ends run(). join() then waits on the UI thread for any
                // detect call in progress to finish.
                processThread.setStopRequested(true);
                processThread.interrupt();
                processThread.join();
                processThread = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


        if (frameQueue != null) {
            frameQueue.clear();
        }

        CardResult result = CardDetector.getInstance().release();
        Log.e("mfxttt", "doFinish: result code = " + result.resultType.getErrorCode());
        cancelAnimations();
        finish();
    }

    /**
     * Called both on first open and on each restart through startDetection. The previewing guard
     * keeps it from touching a camera that is not open.
     */
    private void startCameraPreview() {
        if (!previewing) {
            return;
        }
        try {
            if (cameraController != null) {

                // The preview callback is registered again before each start, so frames keep
                // reaching onPreviewFrame after stopDetectionUi has stopped the preview.
                cameraController.setPreviewCallback(this);
                cameraController.startPreview(previewTexture.getSurfaceTexture());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread after the final side passes. The captured image bytes are wrapped in
     * binders under "cardimg_bitmap" and "cardimg_second", the result is set to RESULT_OK, and
     * then finishDetection tears everything down.
     */
    private void returnResult() {
        hideToast();
        breathView.setVisibility(View.GONE);
        Intent intent = new Intent();
        if (firstQualityResult != null) {
            frontImageBytes = firstQualityResult.getImage();
        }
        // Only the two-pass mode fills the second image; for modes 1, 2 and 3 "cardimg_second"
        // carries a binder over null.
        if (cardSide == 0 && secondQualityResult != null) {
            secondImageBytes = secondQualityResult.getImage();
        }
        if (cardSide == 0 || cardSide == 1) {
            firstQualityResult.getCropImage();
        }
        Bundle bundle = new Bundle();


        bundle.putBinder("cardimg_bitmap", new ImageBinder(frontImageBytes));
        bundle.putBinder("cardimg_second", new ImageBinder(secondImageBytes));

        intent.putExtras(bundle);

        setResult(Activity.RESULT_OK, intent);
        finishDetection();
    }
    /**
     * Hide breath, emblem and guide overlay drawings.
     */
    private void hideGuideImages() {
        breathView.setVisibility(View.GONE);
        emblemImage.setVisibility(View.GONE);
        // Only the guide for the current orientation is touched; the other one is GONE from
        // initView onward.
        if (isVertical) {
            if (guideView != null) {
                guideView.setDrawImage(false);
            }
        } else {
            if (guideViewH != null) {
                guideViewH.setDrawImage(false);
            }
        }
    }

    /**
     * Dismiss retry dialog if it's visible.
     */
    private void dismissRetryDialog() {
        try {
            if (retryDialog != null && retryDialog.isShowing() && !isFinishing()) {

                retryDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the guide view and the preview texture from the camera controller's layout params. It
     * must run after the camera is open and after isRotated90 and isRotated270 are set, since it
     * branches on them.
     */
    private void updateLayoutParams() {
        RelativeLayout.LayoutParams layoutParamForGuide = null;
        if (isVertical) {
            layoutParamForGuide = cameraController.getPreviewLayoutParams(this);
            guideView.setLayoutParams(layoutParamForGuide);
        } else {

            if (isRotated90 || isRotated270) {
                layoutParamForGuide = cameraController.getRotatedPreviewLayoutParams(this);
                layoutParamForGuide.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                layoutParamForGuide = cameraController.getPreviewLayoutParams(this);
            }
            guideViewH.setLayoutParams(layoutParamForGuide);
        }

        int width = layoutParamForGuide.width;
        int height = layoutParamForGuide.height;
        // Reads as (not rotated) or vertical; in those cases the texture takes the guide's size.
        // Only landscape with a 90 or 270 degree rotation uses the separate rotated params.
        if (!isRotated90 && !isRotated270 || isVertical) {
            previewTexture.setPreviewSize(width, height);
        } else {
            RelativeLayout.LayoutParams layoutParamForPreview = cameraController.getRotatedPreviewLayoutParams(this);
            previewTexture.setPreviewSize(layoutParamForPreview.width, layoutParamForPreview.height);
            Log.w(TAG, "layoutParamForPreview, width: " + layoutParamForPreview.width);
            Log.w(TAG, "layoutParamForPreview, height: " + layoutParamForPreview.height);
            // The centering rule is added in a posted runnable, which reads back whatever layout
            // params the texture holds when it runs.
            previewTexture.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParamForPreview =
                            (RelativeLayout.LayoutParams) previewTexture.getLayoutParams();
                    layoutParamForPreview.addRule(RelativeLayout.CENTER_IN_PARENT);
                    previewTexture.setLayoutParams(layoutParamForPreview);
                }
            });
        }
    }

    /**
     * Builds cropRect from the guide's card position and lines up the overlays with the guide's
     * screen rectangle. It needs laid-out guide views, which is why onSurfaceTextureAvailable
     * posts it.
     */
    private void updateCardPosition(final float ratio) {
        int width = cameraController.previewWidth;
        int height = cameraController.previewHeight;
        // Uses the same swap as DetectionThread so cropRect matches the rotated frame the detector
        // receives.
        if (isVertical || isRotated90 || isRotated270) {
            width = cameraController.previewHeight;
            height = cameraController.previewWidth;
        }
        RectF cardRect = null;
        if (isVertical) {
            cardRect = guideView.getPosition();
        } else {
            if (isRotated90 || isRotated270) {
                cardRect = guideViewH.getRotatedPosition(ratio);
            } else {
                cardRect = guideViewH.getPosition(ratio);
            }
        }
        // The guide positions are multiplied by the frame size, so they are treated as fractions.
        // With a 1080x1920 frame and left 0.1, right 0.9, the crop spans x from 108 to 972.
        cropRect = new Rect();
        cropRect.left = (int) (cardRect.left * width);
        cropRect.top = (int) (cardRect.top * height);
        cropRect.right = (int) (cardRect.right * width);
        cropRect.bottom = (int) (cardRect.bottom * height);

        if (isVertical) {
            screenRect = guideView.getScreenPosition();
        } else {
            screenRect = guideViewH.getScreenPosition();
        }
        final int w = (int) (screenRect.right - screenRect.left);
        final int h = (int) (screenRect.bottom - screenRect.top);
        // Breath, emblem and success layouts are each the guide size plus offset, shifted up and
        // left by half of it so they stay centered. A 400 px wide guide at x 100 with a 40 px
        // offset gives width 440 at left margin 80.
        RelativeLayout.LayoutParams layoutParamForBreathView = new RelativeLayout.LayoutParams(breathView.getLayoutParams());
        int offset = (int) getResources().getDimension(R.dimen.card_checktrue_rect_big_offset);
        layoutParamForBreathView.width = w + offset;
        layoutParamForBreathView.height = h + offset;
        layoutParamForBreathView.topMargin = (int) screenRect.top - offset / 2;
        layoutParamForBreathView.leftMargin = (int) screenRect.left - offset / 2;
        breathView.setLayoutParams(layoutParamForBreathView);
        RelativeLayout.LayoutParams layoutParamForEmblemView = new RelativeLayout.LayoutParams(emblemImage.getLayoutParams());
        layoutParamForEmblemView.width = w + offset;
        layoutParamForEmblemView.height = h + offset;
        layoutParamForEmblemView.topMargin = (int) screenRect.top - offset / 2;
        layoutParamForEmblemView.leftMargin = (int) screenRect.left - offset / 2;
        emblemImage.setLayoutParams(layoutParamForEmblemView);

        RelativeLayout.LayoutParams layoutParamForsSuccessLayout = new RelativeLayout.LayoutParams(successLayout.getLayoutParams());
        layoutParamForsSuccessLayout.width = w + offset;
        layoutParamForsSuccessLayout.height = h + offset;
        layoutParamForsSuccessLayout.topMargin = (int) screenRect.top - offset / 2;
        layoutParamForsSuccessLayout.leftMargin = (int) screenRect.left - offset / 2;
        successLayout.setLayoutParams(layoutParamForsSuccessLayout);
        if (!isVertical) {
            RelativeLayout.LayoutParams layoutParamForTextH = new RelativeLayout.LayoutParams(tipTextH.getLayoutParams());
            layoutParamForTextH.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParamForTextH.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParamForTextH.topMargin = (int) screenRect.bottom + offset;
            layoutParamForTextH.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tipTextH.setLayoutParams(layoutParamForTextH);

            // measure(0, 0) measures the title unconstrained, so its height is known before layout
            // and the title can sit its own height plus offset above the guide.
            titleTextH.measure(0, 0);
            int titleHeight = titleTextH.getMeasuredHeight();

            RelativeLayout.LayoutParams layoutParamForTitleH = new RelativeLayout.LayoutParams(titleTextH.getLayoutParams());
            layoutParamForTitleH.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParamForTitleH.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParamForTitleH.topMargin = (int) screenRect.top - offset - titleHeight;
            layoutParamForTitleH.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleTextH.setLayoutParams(layoutParamForTitleH);
        }

        RelativeLayout.LayoutParams layoutParamForToastLayout = new RelativeLayout.LayoutParams(toastLayout.getLayoutParams());
        layoutParamForToastLayout.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParamForToastLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Toast and tick are placed around the vertical middle of the breath view, lifted by a
        // dimension resource, and centered horizontally.
        layoutParamForToastLayout.topMargin = layoutParamForBreathView.topMargin + layoutParamForBreathView.height / 2 -
                (int) getResources().getDimension(R.dimen.checktrue_toast_text_padding_height);
        layoutParamForToastLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        toastLayout.setLayoutParams(layoutParamForToastLayout);
        RelativeLayout.LayoutParams layoutParamForTickIcon = new RelativeLayout.LayoutParams(tickIcon.getLayoutParams());
        layoutParamForTickIcon.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParamForTickIcon.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParamForTickIcon.topMargin = layoutParamForBreathView.topMargin + layoutParamForBreathView.height / 2 -
                (int) getResources().getDimension(R.dimen.checktrue_bg_tick_bg_height);
        layoutParamForTickIcon.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tickIcon.setLayoutParams(layoutParamForTickIcon);

    }





    /**
     * The inflated dialog's exit and retry texts route their clicks to onClick, which tells them
     * apart by view id.
     */
    private View createRetryDialogView() {
        View view = View.inflate(this, R.layout.dialog_meg_card, null);
        TextView exit = view.findViewById(R.id.tv_megvii_idcard_cn_exit);
        TextView retry = view.findViewById(R.id.tv_megvii_idcard_cn_retry);
        exit.setOnClickListener(this);
        retry.setOnClickListener(this);
        return view;
    }

    /**
     * Runs at the end of initView, before the camera opens. If detector init does not return
     * CardQualityFailedNONE, a toast is shown and finishDetection ends the activity.
     */
    private void initDetector() {
        cameraController = new CameraController(isVertical);
        dialogHelper = new CardDialogHelper(this);
        // A queue that holds one frame; see the frameQueue field.
        frameQueue = new LinkedBlockingDeque<byte[]>(1);

        detectConfig = new CardDetectConfig();
        detectConfig.setIgnoreShadow(false);
        detectConfig.setIgnoreHighlight(false);
        detectConfig.setIgnoreOcclude(false);
        detectConfig.setIgnoreInbound(false);
        detectConfig.setAllowConvert(true);
        detectConfig.setInBound(0.5f);
        // Side modes 0 and 1 detect the portrait side, 2 the other ID side, and 3 neither ID
        // setting. The two-pass flow later turns portrait detection off to check the second side.
        detectConfig.setDetectIdcard(cardSide != 3);
        detectConfig.setDetectIdcardPortrait(cardSide == 0 || cardSide == 1);

        // The model resource is looked up by name at runtime; the raw bytes read from it are
        // handed to CardDetector.init.
        String resName = cardSide == 3 ? "meg_bankcard" : "meg_idcard";
        int resId = getResources().getIdentifier(resName, "raw", getPackageName());



        CardResult initResult = CardDetector.getInstance().init(this,
                detectConfig,
                RawResourceReader.readRawResource(this, resId));
        if (initResult.resultType != CardResultType.CardQualityFailedNONE) {
            Toast.makeText(this, "检测器初始化失败", Toast.LENGTH_SHORT).show();
            finishDetection();
        }
    }

    /**
     * Binds views, wires click listeners and chooses portrait or landscape layout, texts and guide
     * side from isVertical and cardSide. Without the camera permission on API 23 and above, it
     * shows a toast and calls finishDetection. It ends by initializing the detector.
     */
    private void initView() {

        rootView = findViewById(R.id.rl_megcard_cn_root_view);
        goBackLayout = findViewById(R.id.rl_megvii_card_cn_goback);
        goBackLayoutH = findViewById(R.id.rl_megvii_card_cn_goback_h);
        previewTexture = findViewById(R.id.megcardscan_cn_layout_surface);

        bottomLogoH = findViewById(R.id.iv_card_cn_bottom_logo_h);
        tipsLayout = findViewById(R.id.rl_megvii_card_cn_tips);
        titleBar = findViewById(R.id.in_card_cn_title_bar);

        titleBarH = findViewById(R.id.rl_megvii_card_cn_title_bar_h);

        tipsText = findViewById(R.id.tv_megvii_card_cn_tips);


        breathView = findViewById(R.id.ib_animal_breath_view);
        emblemImage = findViewById(R.id.ib_animal_breath_card_face_emblem);

        toastText = findViewById(R.id.toast_tv);
        toastTipIcon = findViewById(R.id.iv_auth_toast_tip);
        toastLayout = findViewById(R.id.layout_toast);

        successLayout = findViewById(R.id.rl_meg_card_success);
        successTipText = findViewById(R.id.tv_megvii_card_cn_suc_tips_two);
        tipText = findViewById(R.id.tv_tip_text);
        tipTextH = findViewById(R.id.tv_tip_text_h);
        titleTextH = findViewById(R.id.tv_title_text_h);

        tickIcon = findViewById(R.id.iv_icon_tick_all);


        guideView = findViewById(R.id.megcardscan_cn_layout_guide);
        guideViewH = findViewById(R.id.megcardscan_cn_layout_guide_h);


        guideView.setOnClickListener(this);
        guideViewH.setOnClickListener(this);
        goBackLayout.setOnClickListener(this);
        goBackLayoutH.setOnClickListener(this);
        previewTexture.setOnClickListener(this);
        rootView.setOnClickListener(this);
        if (previewTexture != null) {
            // The texture listener drives camera open and close; onSurfaceTextureAvailable
            // continues the setup from here.
            previewTexture.setSurfaceTextureListener(this);
        }
        if (isVertical) {
            breathView.setBackgroundResource(R.mipmap.meg_icon_vertical_card_frame);
            rootView.setBackgroundColor(Color.WHITE);
            Log.w(TAG, "initView, mIsVertical: " + isVertical);
            // The orientation request is made here, so it matches the isVertical value that
            // onCreate has already corrected for a 270 degree rotation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            guideView.setVisibility(View.VISIBLE);
            guideViewH.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            titleBarH.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.VISIBLE);

            if (cardSide == 0 || cardSide == 1) {
                emblemImage.setBackgroundResource(R.mipmap.meg_icon_vertical_card_side_face);
                tipsText.setText(getResources().getString(R.string.idcard_cn_tips_face));
                tipText.setText(getResources().getString(R.string.idcard_cn_tips_face_detail));
                guideView.setCardSide(CardType.CardType_IDcard_Portrait);
            } else if (cardSide == 2) {
                emblemImage.setBackgroundResource(R.mipmap.meg_icon_vertical_card_side_emblem);
                tipsText.setText(getResources().getString(R.string.idcard_cn_tips_emblem));
                tipText.setText(getResources().getString(R.string.idcard_cn_tips_emblem_detail));
                guideView.setCardSide(CardType.CardType_IDcard_National);
            } else {
                tipsText.setText(getResources().getString(R.string.bank_cn_tips_face));
                tipText.setText(getResources().getString(R.string.bank_tip_rect_first_tip));
                guideView.setCardSide(CardType.CardType_Normal);
            }
            titleTextH.setVisibility(View.GONE);
        } else {
            breathView.setBackgroundResource(R.mipmap.meg_icon_horizontal_card_frame);
            tipTextH.setVisibility(View.VISIBLE);
            rootView.setBackgroundColor(Color.BLACK);
            Log.w(TAG, "initView, mIsVertical: " + isVertical);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            bottomLogoH.setVisibility(View.VISIBLE);

            guideView.setVisibility(View.GONE);
            guideViewH.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
            titleBarH.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.GONE);

            if (cardSide == 0 || cardSide == 1) {
                emblemImage.setBackgroundResource(R.mipmap.meg_icon_horizontal_card_side_face);
                tipTextH.setText(getResources().getString(R.string.idcard_cn_tips_face_detail));
                titleTextH.setText(getResources().getString(R.string.idcard_cn_tips_face));
                guideViewH.setCardSide(CardType.CardType_IDcard_Portrait);
            } else if (cardSide == 2) {
                emblemImage.setBackgroundResource(R.mipmap.meg_icon_horizontal_card_side_emblem);
                tipTextH.setText(getResources().getString(R.string.idcard_cn_tips_emblem_detail));
                titleTextH.setText(getResources().getString(R.string.idcard_cn_tips_emblem));
                guideViewH.setCardSide(CardType.CardType_IDcard_National);
            } else {
                tipTextH.setText(getResources().getString(R.string.bank_tip_rect_first_tip));
                titleTextH.setText(getResources().getString(R.string.bank_cn_tips_face));
                guideViewH.setCardSide(CardType.CardType_Normal);
            }
            titleTextH.setVisibility(View.VISIBLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission =
                    checkSelfPermission(Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "没有摄像机权限", Toast.LENGTH_SHORT).show();
                finishDetection();
            }
        }
        initDetector();
    }

    private void updateTapCounter() {
        final long now = System.currentTimeMillis();
        // Counts taps that come within 200 ms of the previous one. A slower tap leaves the count
        // but moves lastTapTime. The sixth counted tap wraps it back to 0.
        if ((tapCount == 0) || (tapCount > 0 && now - lastTapTime < 200)) {
            ++tapCount;
        }
        lastTapTime = now;
        if (tapCount == 6) {
            tapCount = 0;
        }
    }

    /**
     * Cancel all running animations.
     */
    private void cancelAnimations() {
        breathView.clearAnimation();
        emblemImage.clearAnimation();
        toastTipIcon.clearAnimation();
        cancelAnimator(breathAnimator);
        cancelAnimator(emblemAnimator);
        cancelAnimator(tickAnimator);
        // end() can leave the views at a partial alpha such as the animators' end value of 0.3, so
        // all three are set back to fully opaque.
        breathView.setAlpha(1.0f);
        emblemImage.setAlpha(1.0f);
        toastTipIcon.setAlpha(1.0f);
    }

    /**
     * Null-safe, since the animators exist only after startBreathAnimations or startLineAnimation
     * has run.
     */
    private void cancelAnimator(ValueAnimator animator) {
        if (animator != null) {
            animator.cancel();
            animator.end();
            // Removing the update listeners stops a cancelled line animator from still pushing
            // ratios into the guide views.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
        }
    }

    /**
     * Used before each restart. With lastResult set to Unknown, the first real result counts as a
     * change, so it restarts stateChangeTime and mutes hints for the next second.
     */
    private void resetState() {
        lastResult = CardResultType.CardQualityFailedUnknown;
        lastCheckTime = 0;
        stableDuration = 0;
        stateChangeTime = 0;
        firstSameResult = true;
    }

    /**
     * Start detection flow and reset timers.
     */
    private void startDetection() {
        // Clearing animationsRunning lets breath animations start again once a result stays stable
        // for 3 seconds.
        detecting = true;
        animationsRunning = false;
        if (needTimerReset) {
            startTime = System.currentTimeMillis();
            needTimerReset = false;
        }
        // Restarting lastTipTime delays quality hints for 3 seconds after each start or retry.
        lastTipTime = System.currentTimeMillis();
        startCameraPreview();
    }

    /**
     * Show breath, emblem and guide overlay drawings.
     */
    private void showGuideImages() {
        if (isVertical) {
            if (guideView != null) {
                guideView.setDrawImage(true);
            }
        } else {
            if (guideViewH != null) {
                guideViewH.setDrawImage(true);
            }
        }
        breathView.setVisibility(View.VISIBLE);
        emblemImage.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the UI thread. It returns early within 200 ms of the last check or 1 s of a result
     * change. A first result at t0 sets stateChangeTime to t0, and the first repeat at t0+1000
     * restarts it there. Blinking then starts from about t0+4000, and stableDuration reaches 10000
     * near t0+11000, triggering the thread's timeout.
     */
    private void updateQualityHint(CardResultType result) {
        try {
            long now = System.currentTimeMillis();
            if (now - lastCheckTime < 200 || now - stateChangeTime < 1000) {
                return;
            }
            if (now - stateChangeTime >= 3000 && !animationsRunning) {
                startBreathAnimations();
            }

            if (result == this.lastResult) {
                if (firstSameResult) {
                    stateChangeTime = System.currentTimeMillis();
                    stableDuration = 0;
                    firstSameResult = false;
                }
                stableDuration = System.currentTimeMillis() - stateChangeTime;
            } else {
                stateChangeTime = System.currentTimeMillis();
                stableDuration = 0;
                // A changed result cancels any blinking and clears animationsRunning, so the 3
                // second blink delay restarts with the new result.
                resetAnimationState();
                lastResult = result;
            }
            // Autofocus is requested on every hint update that gets past the throttle.
            triggerAutoFocus();
            lastResult = result;
            String text = "";
            if (result == CardResultType.CardQualityFailedNotIDCard) {

                if (cardSide == 3) {
                    text = getResources().getString(R.string.remind_bank_quality_failed_1);
                } else {
                    text = getResources().getString(R.string.remind_bank_quality_failed_1_1);
                }
            } else if (result == CardResultType.CardQualityFailedNotInBound) {

                text = getResources().getString(R.string.remind_bank_quality_failed_2);
            } else if (result == CardResultType.CardQualityFailedNotClear) {

                text = getResources().getString(R.string.remind_bank_quality_failed_3);
            } else if (result == CardResultType.CardQualityFailedHaveHighlight) {

                text = getResources().getString(R.string.remind_bank_quality_failed_4);
            } else if (result == CardResultType.CardQualityFailedHaveShadow) {

                text = getResources().getString(R.string.remind_bank_quality_failed_5);
            } else if (result == CardResultType.CardQualityFailedConvert) {
                // initDetector allows conversion and nothing turns it off, so this branch yields
                // empty text and no tip.
                if (!detectConfig.isAllowConvert() && cardSide == 3) {
                    text = getResources().getString(R.string.remind_bank_quality_failed_6);
                } else {
                    text = "";
                }
            } else if (result == CardResultType.CardQualityFailedHaveOcculude) {

                text = getResources().getString(R.string.remind_bank_quality_failed_7);
            } else if (result == CardResultType.CardQualityFailedBrightTooLow) {

                text = getResources().getString(R.string.remind_bank_quality_failed_8);
            } else if (result == CardResultType.CardQualityFailedBrightTooHigh) {
                text = getResources().getString(R.string.remind_bank_quality_failed_9);
            } else if (result == CardResultType.CardQualityFailedNeedPortrait) {
                text = getResources().getString(R.string.remind_bank_quality_failed_10);
            } else if (result == CardResultType.CardQualityFailedNeedNationalEmblem) {
                text = getResources().getString(R.string.remind_bank_quality_failed_11);
            }
            // Result types with no mapping, or an empty mapping, leave the toast as it was.
            if (!"".equals(text)) {

                showTip(text);
            }
            lastCheckTime = System.currentTimeMillis();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showTip(String tip) {

        toastLayout.setVisibility(View.VISIBLE);

        toastText.setText(tip);
    }

    /**
     * The three animators are kept in fields so cancelAnimations can stop them; animationsRunning
     * keeps them from being created again until a reset.
     */
    private void startBreathAnimations() {
        breathAnimator = createBlinkAnimator(breathView);
        emblemAnimator = createBlinkAnimator(emblemImage);
        tickAnimator = createBlinkAnimator(toastTipIcon);
        animationsRunning = true;
    }

    /**
     * Makes the view visible and fades it 0.3 to 1 to 0.3 over 500 ms, reversing forever until
     * cancelled.
     */
    private ObjectAnimator createBlinkAnimator(View v) {
        v.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 0.3f, 1.0f, 0.3f);
        animator.setDuration(500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();
        return animator;
    }

    /**
     * Moves the guide's line ratio 0 to 1 and back over 1.8 s per leg, forever. cancelAnimations
     * does not stop it, so it runs through retries until the surface is destroyed.
     */
    private void startLineAnimation() {
        lineAnimator = ValueAnimator.ofFloat(0, 1);
        lineAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        lineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (isVertical) {
                    guideView.setLineRatio(value);
                } else {
                    guideViewH.setLineRatio(value);
                }
            }
        });
        lineAnimator.setDuration(1800);
        lineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lineAnimator.setRepeatMode(ValueAnimator.REVERSE);
        lineAnimator.start();
    }

    private void resetAnimationState() {
        cancelAnimations();
        animationsRunning = false;
    }

    /**
     * Stops the preview and the blinking; startDetection later restarts the preview through
     * startCameraPreview.
     */
    private void stopDetectionUi() {
        hideToast();
        releaseCameraPreview();
        cancelAnimations();
    }

    private void releaseCameraPreview() {
        // Failures while stopping the preview are printed and ignored, so the success and timeout
        // paths still go on.
        try {
            cameraController.stopPreview();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void triggerAutoFocus() {
        try {
            if (cameraController != null) {

                cameraController.autoFocus();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches by view id: back buttons and exit finish, guide and preview taps request focus
     * and count taps, and retry resets state and restarts detection. The analytics tracking call
     * at the end runs for every click.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.rl_megvii_card_cn_goback || v.getId() == R.id.rl_megvii_card_cn_goback_h) {

            finishDetection();
        } else if (v.getId() == R.id.megcardscan_cn_layout_guide || v.getId() == R.id.megcardscan_cn_layout_guide_h
                || v.getId() == R.id.megcardscan_cn_layout_surface) {
            if (cameraController != null) {

                cameraController.autoFocus();
            }
            updateTapCounter();
        } else if (v.getId() == R.id.tv_megvii_idcard_cn_exit) {
            dismissRetryDialog();
            finishDetection();
        } else if (v.getId() == R.id.tv_megvii_idcard_cn_retry) {
            dismissRetryDialog();
            // Retry clears hint state, restores the overlays and restarts the preview.
            // startDetection restarts the 60 second window only if needTimerReset was set.
            resetState();
            showGuideImages();
            startDetection();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation defaults to vertical and side mode to 0 when the extras are absent. A 270
        // degree rotated screen forces landscape whatever the extra says.
        isVertical = getIntent().getBooleanExtra("is_vertical", true);
        cardSide = getIntent().getIntExtra("card_side", 0);
        Log.w(TAG, "onCreate, mIsVertical: " + isVertical);
        if (OrientationUtils.isRotated270(this)) {

            isVertical = false;
        }
        if (!isVertical) {

            // The theme is applied before setContentView so the inflated layout uses it.
            setTheme(R.style.card_cn_FullScreenTheme);
            OrientationUtils.setFullScreen(this);
        } else {

            StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.card_cn_title_bar_bg_color));
        }
        setContentView(R.layout.activity_detect);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The system back key finishes without finishDetection, so the thread is woken from
        // frameQueue.take() here; the InterruptedException ends it.
        if (processThread != null) {
            processThread.interrupt();
        }
        CardDetector.getInstance().release();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data != null) {
            // offer does not block, so the camera callback never waits on the detector. A frame
            // arriving while the slot is full is dropped.
            frameQueue.offer(data);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Opening the camera here ties its lifetime to the surface; onSurfaceTextureDestroyed
        // closes it. The ratio is the camera's width over height, e.g. 1920/1080 gives about 1.78,
        // and the landscape guide uses it to place the card.
        Camera camera = cameraController.openCamera(this);
        final float ratio = cameraController.previewWidth * 1.0f / cameraController.previewHeight;
        Log.w(TAG, "onSurfaceTextureAvailable, radio: " + ratio);
        //打开摄像头失败，退出检测
        if (camera != null) {
            // The rotation flags must be read before updateLayoutParams, which branches on them.
            isRotated90 = OrientationUtils.isRotated90(this);
            isRotated270 = OrientationUtils.isRotated270(this);
            updateLayoutParams();

            startLineAnimation();
            // Set before startCameraPreview because that method returns at once while previewing
            // is false.
            previewing = true;
            startCameraPreview();

            cameraController.setPreviewCallback(this);
            lastResult = CardResultType.CardQualityFailedUnknown;
            // Starts the 60 second window and the 3 second hint delay, and enables detection,
            // before the thread starts taking frames.
            startTime = System.currentTimeMillis();
            lastTipTime = startTime;
            detecting = true;

            // Posted so the guide views have laid out with the params updateLayoutParams just set
            // before their positions are read.
            previewTexture.post(new Runnable() {
                @Override
                public void run() {
                    updateCardPosition(ratio);
                }
            });
            if (processThread == null) {
                processThread = new DetectionThread();
            }
            if (processThread != null && !processThread.isAlive()) {
                processThread.start();
            }
        } else {
            Toast.makeText(this, "打开摄像头失败", Toast.LENGTH_SHORT).show();
            finishDetection();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        cameraController.closeCamera();
        // Clearing previewing keeps later startCameraPreview calls from using the closed camera
        // until the surface comes back.
        previewing = false;
        // onSurfaceTextureAvailable starts a new line animator when the surface comes back.
        cancelAnimator(lineAnimator);

        if (isVertical) {
            guideView.release();
        } else {
            guideViewH.release();
        }
        // True lets the TextureView release the surface texture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the push-tracking helper of the analytics library.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    /**
     * Consumer side of frameQueue. Each loop takes a frame, rotates it, runs detection for the
     * current side, and then posts success handling, a timeout, or a hint update to the UI thread.
     * It exits when take() is interrupted or the stop flag is seen.
     */
    private class DetectionThread extends Thread {

        boolean stopRequested = false;

        public void setStopRequested(boolean r) {
            stopRequested = r;
        }

        @Override
        public void run() {
            try {
                while (!stopRequested) {
                    // Blocks until a frame arrives; an interrupt here throws and ends the loop
                    // through the catch below.
                    byte[] data = frameQueue.take();
                    if (data == null) {
                        continue;
                    }
                    if (!detecting) {
                        continue;
                    }
                    // The rotation uses the camera's own width and height and the camera angle.
                    // Only after that are the dimensions swapped to describe the rotated frame
                    // given to detect.
                    previewWidth = cameraController.previewWidth;
                    previewHeight = cameraController.previewHeight;
                    processedFrame = FrameRotator.rotate(data, previewWidth, previewHeight, cameraController.getCameraAngle(MegCardDetectActivity.this));
                    if (isVertical || isRotated90 || isRotated270) {
                        previewWidth = cameraController.previewHeight;
                        previewHeight = cameraController.previewWidth;
                    }
                    boolean result = false;
                    if (currentSide == firstSide) {
                        firstQualityResult =
                                CardDetector.getInstance().detect(processedFrame, previewWidth, previewHeight,
                                        ImageType.MegCard_ImageType_NV21, cropRect);
                        // A side passes only when the detector returns attributes together with
                        // CardQualityFailedNONE.
                        if (firstQualityResult.attribute != null && firstQualityResult.resultType == CardResultType.CardQualityFailedNONE) {
                            result = true;
                        }
                    } else {
                        secondQualityResult =
                                CardDetector.getInstance().detect(processedFrame, previewWidth, previewHeight,
                                        ImageType.MegCard_ImageType_NV21, cropRect);
                        if (secondQualityResult.attribute != null && secondQualityResult.resultType == CardResultType.CardQualityFailedNONE) {
                            result = true;
                        }
                    }
                    Log.e(TAG, "hit: mQualityResult = " + (currentSide == firstSide ? firstQualityResult.getResultType() : secondQualityResult.getResultType()).getErrorCode());
                    if (result) {
                        // Cleared before posting so no further frames are detected while the
                        // success runnable is pending.
                        detecting = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                successLayout.setVisibility(View.VISIBLE);
                                hideGuideImages();
                                stopDetectionUi();
                                // Only side mode 0 on its first side continues. It turns off
                                // portrait detection in the detector and shows the success tip for
                                // 500 ms. It then switches the guides and texts to the emblem
                                // side, restarts the timer and resumes detection. Every other pass
                                // returns the result.
                                if (cardSide == 0 && currentSide == firstSide) {
                                    successTipText.setVisibility(View.VISIBLE);
                                    currentSide = secondSide;
                                    if (detectConfig != null) {

                                        detectConfig.setDetectIdcardPortrait(false);
                                    }
                                    CardDetector.getInstance().updateConfig(detectConfig);
                                    successLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            successTipText.setVisibility(View.GONE);
                                            successLayout.setVisibility(View.GONE);
                                            showGuideImages();
                                            emblemImage.setBackgroundResource(isVertical ? R.mipmap.meg_icon_vertical_card_side_emblem
                                                    : R.mipmap.meg_icon_horizontal_card_side_emblem);
                                            if (isVertical) {
                                                tipsText.setText(getResources().getString(R.string.idcard_cn_tips_emblem));
                                                tipText.setText(getResources().getString(R.string.idcard_cn_tips_emblem_detail));
                                                guideView.setCardSide(CardType.CardType_IDcard_National);

                                            } else {
                                                tipTextH.setText(getResources().getString(R.string.idcard_cn_tips_emblem_detail));
                                                titleTextH.setText(getResources().getString(R.string.idcard_cn_tips_emblem));
                                                guideViewH.setCardSide(CardType.CardType_IDcard_National);
                                            }
                                            needTimerReset = true;
                                            resetState();
                                            startDetection();
                                        }
                                    }, 500);
                                } else {
                                    returnResult();
                                }
                            }
                        });
                        continue;
                    }

                    // Picks the result type of the side just evaluated, for the timeout check and
                    // the hint.
                    final CardResultType resultType = (currentSide == firstSide ? firstQualityResult : secondQualityResult).resultType; //获取质量检测的结果

                    // Ends the attempt after 60 s since startTime, or once updateQualityHint has
                    // measured 10 s of one unchanged result. detecting is cleared so the timeout
                    // runnable is posted only once.
                    if (System.currentTimeMillis() - startTime >= 60000 || stableDuration >= 10000) {
                        detecting = false;
                        mainHandler.post(timeoutRunnable);
                        continue;
                    }
                    //每隔3秒获取一次质量检测的提示
                    if (System.currentTimeMillis() - lastTipTime >= 3000) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateQualityHint(resultType);
                            }
                        });
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}

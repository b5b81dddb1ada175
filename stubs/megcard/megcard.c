/*
 * Stand-in for the Megvii card-quality native engine (libmegcard and
 * libmegface.ocr.identify_v5.4.1), which can't be had: the natives of
 * com.megvii.sdk.jni.MegCardDetect, with a plain detection computed from the frame's luma.
 * The card is the bounding box of the pixels that stand out from the frame's border; its scores
 * (credibility, overlap with the region, edge sharpness, highlight, shadow, occlusion) and its
 * side (a dark block on the right: portrait; top left: national emblem) are measured on it.
 * The stand-in holds no vendor key, so it accepts no licence.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Ordinals of CardResultType. */
enum { NONE, UNKNOWN, NOT_IDCARD, NOT_IN_BOUND, NOT_CLEAR, HIGHLIGHT, SHADOW, CONVERT, OCCLUDE, TOO_DARK, TOO_BRIGHT };
#define CARD_RATIO (85.6f / 54.0f)
#define FN(name) JNICALL Java_com_megvii_sdk_jni_MegCardDetect_##name

typedef struct {
    float minBright, maxBright, minCredibility, minClarity, highlight, shadow, minInBound, occlusion;
    int blurCheck, shadowCheck, occlusionCheck, borderCheck, angleCheck, highlightCheck, ratioCheck;
    int model; /* 0 none, 1 ID card, 2 bank card */
} Engine;

/* The last detection, as getAttr, getCardType and getRect read it. */
static float attr[11];
static int cardType = 2;
static int rects[2][4];

JNIEXPORT jlong FN(createApiHandle)(JNIEnv *env, jclass cls) {
    Engine *e = calloc(1, sizeof(Engine));
    e->maxBright = 255;
    return (jlong) (intptr_t) e;
}

JNIEXPORT void FN(releaseApiHandle)(JNIEnv *env, jclass cls, jlong handle) {
    free((Engine *) (intptr_t) handle);
}

JNIEXPORT void FN(setConfig)(JNIEnv *env, jclass cls, jlong handle, jfloat q1, jfloat q2, jfloat angleRatio,
        jboolean blurCheck, jfloat blurThres, jfloat highlightThres, jfloat minBlurModel, jfloat maxBlurModel,
        jfloat minCardWH, jfloat maxCardWH, jfloat maxMaskRatio, jboolean beautyCheck, jboolean occlusionCheck,
        jboolean borderCheck, jboolean cardAngle, jboolean highlightCheck, jboolean cardWHCheck) {
    Engine *e = (Engine *) (intptr_t) handle;
    if (!e) return;
    e->minBright = q1; e->maxBright = q2; e->minCredibility = angleRatio;
    e->blurCheck = blurCheck; e->minClarity = blurThres; e->highlight = highlightThres;
    e->shadowCheck = beautyCheck; e->shadow = minBlurModel;
    e->borderCheck = borderCheck; e->minInBound = minCardWH;
    e->occlusionCheck = occlusionCheck; e->occlusion = maxMaskRatio;
    e->angleCheck = cardAngle; e->highlightCheck = highlightCheck; e->ratioCheck = cardWHCheck;
}

/* A model is "MEGCARD-MODEL idcard" or "MEGCARD-MODEL bankcard". */
JNIEXPORT jboolean FN(loadModel)(JNIEnv *env, jclass cls, jlong handle, jbyteArray bytes) {
    Engine *e = (Engine *) (intptr_t) handle;
    if (!e || !bytes) return JNI_FALSE;
    char head[32] = {0};
    jsize n = (*env)->GetArrayLength(env, bytes);
    (*env)->GetByteArrayRegion(env, bytes, 0, n < 31 ? n : 31, (jbyte *) head);
    if (!strncmp(head, "MEGCARD-MODEL idcard", 20)) e->model = 1;
    else if (!strncmp(head, "MEGCARD-MODEL bankcard", 22)) e->model = 2;
    else return JNI_FALSE;
    return JNI_TRUE;
}

/* Share of the pixels of [x0,x1) x [y0,y1) darker than half the paper, and their bounding box. */
static float darkShare(const unsigned char *y, int w, int x0, int y0, int x1, int y1, int paper, int *box) {
    int n = 0;
    box[0] = x1; box[1] = y1; box[2] = x0; box[3] = y0;
    for (int r = y0; r < y1; r++)
        for (int c = x0; c < x1; c++)
            if (y[r * w + c] < paper / 2) {
                n++;
                if (c < box[0]) box[0] = c;
                if (r < box[1]) box[1] = r;
                if (c + 1 > box[2]) box[2] = c + 1;
                if (r + 1 > box[3]) box[3] = r + 1;
            }
    return (x1 > x0 && y1 > y0) ? (float) n / ((x1 - x0) * (y1 - y0)) : 0;
}

static int detect(Engine *e, const unsigned char *y, int w, int h, int rl, int rt, int rr, int rb) {
    if (rl < 0) rl = 0;
    if (rt < 0) rt = 0;
    if (rr > w) rr = w;
    if (rb > h) rb = h;
    if (rr <= rl || rb <= rt) { rl = 0; rt = 0; rr = w; rb = h; }

    double sum = 0;
    for (int r = rt; r < rb; r++)
        for (int c = rl; c < rr; c++) sum += y[r * w + c];
    attr[10] = (float) (sum / ((double) (rr - rl) * (rb - rt)));
    if (attr[10] < e->minBright) return TOO_DARK;
    if (attr[10] > e->maxBright) return TOO_BRIGHT;

    /* Background: the frame's border. Card: rows and columns where at least half as many pixels
       stand out as in the fullest one. */
    sum = 0;
    for (int c = 0; c < w; c++) sum += y[c] + y[(h - 1) * w + c];
    for (int r = 0; r < h; r++) sum += y[r * w] + y[r * w + w - 1];
    int bg = (int) (sum / (2.0 * (w + h)));
    int *rows = calloc(h, sizeof(int)), *cols = calloc(w, sizeof(int)), maxRow = 0, maxCol = 0;
    for (int r = 0; r < h; r++)
        for (int c = 0; c < w; c++)
            if (abs(y[r * w + c] - bg) > 40) { rows[r]++; cols[c]++; }
    for (int r = 0; r < h; r++) if (rows[r] > maxRow) maxRow = rows[r];
    for (int c = 0; c < w; c++) if (cols[c] > maxCol) maxCol = cols[c];
    int cl = -1, cr = -1, ct = -1, cb = -1;
    for (int c = 0; c < w && maxCol; c++) if (cols[c] * 2 >= maxCol) { if (cl < 0) cl = c; cr = c + 1; }
    for (int r = 0; r < h && maxRow; r++) if (rows[r] * 2 >= maxRow) { if (ct < 0) ct = r; cb = r + 1; }
    free(rows);
    free(cols);
    if (cl < 0 || ct < 0 || cr - cl < 8 || cb - ct < 8) return NOT_IDCARD;
    int cw = cr - cl, ch = cb - ct;
    rects[0][0] = cl; rects[0][1] = ct; rects[0][2] = cr; rects[0][3] = cb;

    int hist[256] = {0}, marked = 0, bright = 0;
    for (int r = ct; r < cb; r++)
        for (int c = cl; c < cr; c++) {
            int v = y[r * w + c];
            hist[v]++;
            if (abs(v - bg) > 40) marked++;
            if (v >= 250) bright++;
        }
    int area = cw * ch, paper = 0;
    for (int acc = 0; paper < 255 && (acc += hist[paper]) * 2 < area; paper++) {}

    float ratio = cw > ch ? (float) cw / ch : (float) ch / cw;
    float shape = e->ratioCheck ? fmaxf(0, 1 - 2 * fabsf(ratio - CARD_RATIO) / CARD_RATIO) : 1;
    attr[0] = shape * marked / area;

    int ix = (cr < rr ? cr : rr) - (cl > rl ? cl : rl), iy = (cb < rb ? cb : rb) - (ct > rt ? ct : rt);
    float inter = ix > 0 && iy > 0 ? (float) ix * iy : 0;
    attr[1] = inter / (area + (float) (rr - rl) * (rb - rt) - inter);
    attr[2] = attr[1] >= e->minInBound;

    /* Clarity: the largest one-pixel step across the card's left and right edges, against the
       contrast between paper and background (1 for a sharp edge). */
    int contrast = abs(paper - bg), steps = 0;
    double sharp = 0;
    for (int r = ct + ch / 4; r < cb - ch / 4 && contrast >= 20; r++)
        for (int side = 0; side < 2; side++) {
            int x0 = side ? cr - 1 : cl, best = 0;
            for (int c = x0 - 3; c <= x0 + 3; c++)
                if (c >= 0 && c + 1 < w && abs(y[r * w + c + 1] - y[r * w + c]) > best)
                    best = abs(y[r * w + c + 1] - y[r * w + c]);
            sharp += fminf(1, (float) best / contrast);
            steps++;
        }
    attr[3] = steps ? (float) (sharp / steps) : 0;
    attr[4] = (float) bright / area;
    attr[5] = attr[4] > e->highlight;

    /* Shadow: spread of the paper's mean over the card's quadrants. Occlusion: share of the
       card's outer band that is not paper. */
    double qsum[4] = {0};
    int qn[4] = {0}, band = ch / 16 > 2 ? ch / 16 : 2, ring = 0, foreign = 0;
    for (int r = ct; r < cb; r++)
        for (int c = cl; c < cr; c++) {
            int v = y[r * w + c], q = (r - ct) * 2 / ch * 2 + (c - cl) * 2 / cw;
            if (v >= paper / 2 && v < 250) { qsum[q] += v; qn[q]++; }
            if (r - ct < band || cb - 1 - r < band || c - cl < band || cr - 1 - c < band) {
                ring++;
                if (abs(v - paper) > 60) foreign++;
            }
        }
    float qmin = 255, qmax = 0;
    for (int q = 0; q < 4; q++)
        if (qn[q]) { float m = (float) (qsum[q] / qn[q]); qmin = fminf(qmin, m); qmax = fmaxf(qmax, m); }
    attr[6] = qmax > 0 ? (qmax - qmin) / qmax : 0;
    attr[7] = attr[6] > e->shadow;
    attr[8] = ring ? (float) foreign / ring : 0;
    attr[9] = attr[8] > e->occlusion;

    int box[4];
    if (e->model == 1 && darkShare(y, w, cl + cw * 6 / 10, ct + ch / 10, cl + cw * 95 / 100, ct + ch * 9 / 10, paper, box) > 0.3f) {
        cardType = 0;
        memcpy(rects[1], box, sizeof box);
    } else if (e->model == 1 && darkShare(y, w, cl + cw / 20, ct + ch / 20, cl + cw * 35 / 100, ct + ch / 2, paper, box) > 0.3f) {
        cardType = 1;
    }

    if (attr[0] < e->minCredibility) return NOT_IDCARD;
    if (e->borderCheck && !attr[2]) return NOT_IN_BOUND;
    if (e->angleCheck && (cw > ch) != (rr - rl > rb - rt)) return CONVERT;
    if (e->blurCheck && attr[3] < e->minClarity) return NOT_CLEAR;
    if (e->highlightCheck && attr[5]) return HIGHLIGHT;
    if (e->shadowCheck && attr[7]) return SHADOW;
    if (e->occlusionCheck && attr[9]) return OCCLUDE;
    return NONE;
}

/* channels 1: luma (an NV21 frame's first plane); 3 or 4: RGB, BGR or RGBA. */
JNIEXPORT jint FN(doDetect)(JNIEnv *env, jclass cls, jlong handle, jbyteArray img, jint rows, jint cols,
        jint channels, jint left, jint top, jint width, jint height) {
    Engine *e = (Engine *) (intptr_t) handle;
    memset(attr, 0, sizeof attr);
    memset(rects, 0, sizeof rects);
    cardType = 2;
    if (!e || !e->model || !img || rows <= 0 || cols <= 0 || (channels != 1 && channels != 3 && channels != 4)
            || (*env)->GetArrayLength(env, img) < (jsize) rows * cols * channels) return UNKNOWN;
    unsigned char *data = (unsigned char *) (*env)->GetByteArrayElements(env, img, NULL);
    unsigned char *luma = malloc((size_t) rows * cols);
    for (int i = 0; i < rows * cols; i++) {
        const unsigned char *p = data + (size_t) i * channels;
        luma[i] = channels == 1 ? p[0] : (unsigned char) ((p[0] + 2 * p[1] + p[2]) / 4);
    }
    (*env)->ReleaseByteArrayElements(env, img, (jbyte *) data, JNI_ABORT);
    int result = detect(e, luma, cols, rows, left, top, left + width, top + height);
    free(luma);
    return result;
}

/* credibility, in-bound overlap, in bound, clarity, highlight, has highlight, shadow, has shadow,
   occlusion, has occlusion, brightness */
JNIEXPORT jfloatArray FN(getAttr)(JNIEnv *env, jclass cls) {
    jfloatArray out = (*env)->NewFloatArray(env, 11);
    (*env)->SetFloatArrayRegion(env, out, 0, 11, attr);
    return out;
}

/* Ordinal of CardType: 0 portrait side, 1 national emblem side, 2 other card. */
JNIEXPORT jint FN(getCardType)(JNIEnv *env, jclass cls) {
    return cardType;
}

/* 0: the card, 1: the portrait; left, top, right, bottom. */
JNIEXPORT jintArray FN(getRect)(JNIEnv *env, jclass cls, jint num) {
    jintArray out = (*env)->NewIntArray(env, 4);
    if (num == 0 || num == 1) (*env)->SetIntArrayRegion(env, out, 0, 4, rects[num]);
    return out;
}

/* The JPEG with the title in a comment segment after its start marker; null for other data. */
JNIEXPORT jbyteArray FN(getJpgImage)(JNIEnv *env, jclass cls, jbyteArray img, jstring title) {
    if (!img || !title) return NULL;
    jsize n = (*env)->GetArrayLength(env, img);
    unsigned char head[2];
    if (n < 4) return NULL;
    (*env)->GetByteArrayRegion(env, img, 0, 2, (jbyte *) head);
    if (head[0] != 0xFF || head[1] != 0xD8) return NULL;
    const char *text = (*env)->GetStringUTFChars(env, title, NULL);
    jsize len = (jsize) strlen(text) > 65533 ? 65533 : (jsize) strlen(text);
    unsigned char *out = malloc((size_t) n + 4 + len);
    out[0] = 0xFF; out[1] = 0xD8; out[2] = 0xFF; out[3] = 0xFE;
    out[4] = (unsigned char) ((len + 2) >> 8); out[5] = (unsigned char) (len + 2);
    memcpy(out + 6, text, (size_t) len);
    (*env)->GetByteArrayRegion(env, img, 2, n - 2, (jbyte *) out + 6 + len);
    (*env)->ReleaseStringUTFChars(env, title, text);
    jbyteArray result = (*env)->NewByteArray(env, n + 4 + len);
    (*env)->SetByteArrayRegion(env, result, 0, n + 4 + len, (jbyte *) out);
    free(out);
    return result;
}

/* No licence can be verified here, so none is accepted and nothing expires later than 0. */
JNIEXPORT jboolean FN(nativeSetLicence)(JNIEnv *env, jclass cls, jstring licence) {
    return JNI_FALSE;
}

JNIEXPORT jlong FN(nativeGetExpireTime)(JNIEnv *env, jclass cls, jstring licence) {
    return 0;
}

/* What a licence is asked for: the device's uuid, the app's package and name, the engine. */
JNIEXPORT jstring FN(nativeGetContext)(JNIEnv *env, jclass cls, jstring uuid, jstring bundleId, jstring name) {
    jstring in[3] = {uuid, bundleId, name};
    const char *text[3];
    for (int i = 0; i < 3; i++) text[i] = in[i] ? (*env)->GetStringUTFChars(env, in[i], NULL) : "";
    char out[1024];
    snprintf(out, sizeof out, "{\"uuid\":\"%s\",\"bundle_id\":\"%s\",\"name\":\"%s\",\"engine\":\"megcard-standin\"}",
            text[0], text[1], text[2]);
    for (int i = 0; i < 3; i++) if (in[i]) (*env)->ReleaseStringUTFChars(env, in[i], text[i]);
    return (*env)->NewStringUTF(env, out);
}

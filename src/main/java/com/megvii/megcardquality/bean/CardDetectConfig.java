/*
 * Stores detector settings with their defaults and checks none of them; every setter keeps its
 * value as given, with no range test.
 */
package com.megvii.megcardquality.bean;

/**
 * Thresholds and switches of the detector. Scores and thresholds run from 0 to 1, brightness from
 * 0 to 255.
 */
public class CardDetectConfig {

    /**
     * Fixed: there is no setter, so every config keeps 0.5 as the card threshold.
     */
    private float isTargetCard = 0.5f;
    /**
     * Settable, 0.8 by default; ignoreInbound beside it starts false.
     */
    private float inBound = 0.8f;
    private boolean ignoreInbound;
    /**
     * clear and the two brightness limits are fixed, at 0.3 and at 50 to 220.
     */
    private float clear = 0.3f;
    private float minbrightThreshold = 50f;
    private float maxbrightThreshold = 220f;
    /**
     * Each ignore flag starts false and has a setter, while the threshold next to it is fixed:
     * 0.05 for highlight, 0.3 for shadow, 0.2 for occlusion.
     */
    private boolean ignoreHighlight;
    private float highlightThreshold = 0.05f;
    private boolean ignoreShadow;
    private float shadowThreshold = 0.3f;
    private boolean ignoreOcclude;
    private float occludeThreshold = 0.2f;
    /**
     * allowConvert starts false, and detectIdcard and detectIdcardPortrait start true; all three
     * are settable.
     */
    private boolean allowConvert;
    private boolean detectIdcard = true;
    private boolean detectIdcardPortrait = true;

    public float getIsTargetCard() {
        return isTargetCard;
    }

    public float getInBound() {
        return inBound;
    }

    public void setInBound(float inBound) {
        this.inBound = inBound;
    }

    public boolean isIgnoreInbound() {
        return ignoreInbound;
    }

    public void setIgnoreInbound(boolean ignoreInbound) {
        this.ignoreInbound = ignoreInbound;
    }

    public float getClear() {
        return clear;
    }

    public float getMinbrightThreshold() {
        return minbrightThreshold;
    }

    public float getMaxbrightThreshold() {
        return maxbrightThreshold;
    }

    public boolean isIgnoreHighlight() {
        return ignoreHighlight;
    }

    public void setIgnoreHighlight(boolean ignoreHighlight) {
        this.ignoreHighlight = ignoreHighlight;
    }

    public float getHighlightThreshold() {
        return highlightThreshold;
    }

    public boolean isIgnoreShadow() {
        return ignoreShadow;
    }

    public void setIgnoreShadow(boolean ignoreShadow) {
        this.ignoreShadow = ignoreShadow;
    }

    public float getShadowThreshold() {
        return shadowThreshold;
    }

    public boolean isIgnoreOcclude() {
        return ignoreOcclude;
    }

    public void setIgnoreOcclude(boolean ignoreOcclude) {
        this.ignoreOcclude = ignoreOcclude;
    }

    public float getOccludeThreshold() {
        return occludeThreshold;
    }

    public boolean isAllowConvert() {
        return allowConvert;
    }

    public void setAllowConvert(boolean allowConvert) {
        this.allowConvert = allowConvert;
    }

    public boolean isDetectIdcard() {
        return detectIdcard;
    }

    public void setDetectIdcard(boolean detectIdcard) {
        this.detectIdcard = detectIdcard;
    }

    public boolean isDetectIdcardPortrait() {
        return detectIdcardPortrait;
    }

    public void setDetectIdcardPortrait(boolean detectIdcardPortrait) {
        this.detectIdcardPortrait = detectIdcardPortrait;
    }
}

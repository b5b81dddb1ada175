/*
 * A mutable holder: the getters return the public fields directly, so a caller can change the
 * Rects it receives and the attribute changes with them.
 */
package com.megvii.megcardquality.bean;

import android.graphics.Rect;

/**
 * What the detector measured on one frame. Scores run from 0 to 1, brightness from 0 to 255; the
 * rects are in frame pixels, and portraitRect is empty when no portrait was found.
 */
public class CardAttribute {

    /**
     * Both Rects start as (0,0,0,0) and cardType as CardType_Normal; the numbers start at 0 and
     * the flags at false.
     */
    public Rect cardRect = new Rect();
    public Rect portraitRect = new Rect();
    public CardType cardType = CardType.CardType_Normal;
    /**
     * Highlight, shadow and occlusion each have a boolean beside their score; clarity and
     * credibility have none.
     */
    public float cardCredibility;
    /**
     * getInCardBound returns this score and isInCardBound returns the inCardBound flag; the two
     * names differ only in their prefix.
     */
    public float inBoundCredibility;
    public boolean inCardBound;
    public float cardClarity;
    public float highlightScore;
    public boolean hasHighlight;
    public float shadowScore;
    public boolean hasShadow;
    public float occludeScore;
    public boolean hasOcclude;
    public float cardBrightness;

    public Rect getCardRect() {
        return cardRect;
    }

    public Rect getPortraitRect() {
        return portraitRect;
    }

    public CardType getCardType() {
        return cardType;
    }

    public float getCardCredibility() {
        return cardCredibility;
    }

    public float getInCardBound() {
        return inBoundCredibility;
    }

    public boolean isInCardBound() {
        return inCardBound;
    }

    public float getCardClarity() {
        return cardClarity;
    }

    public float getHighlightScore() {
        return highlightScore;
    }

    public boolean isHasHighlight() {
        return hasHighlight;
    }

    public float getShadowScore() {
        return shadowScore;
    }

    public boolean isHasShadow() {
        return hasShadow;
    }

    public float getOccludeScore() {
        return occludeScore;
    }

    public boolean isHasOcclude() {
        return hasOcclude;
    }

    public float getCardBrightness() {
        return cardBrightness;
    }
}

/*
 * Bundles one detection's attribute, result type and image bytes; the attribute and both arrays
 * stay null until set, and resultType starts as CardQualityFailedNONE, code 0.
 */
package com.megvii.megcardquality.bean;

public class CardResult {

    public CardAttribute attribute;
    public CardResultType resultType = CardResultType.CardQualityFailedNONE;
    public byte[] image;
    public byte[] cropImage;

    public byte[] getImage() {
        return image;
    }

    public CardResultType getResultType() {
        return resultType;
    }

    /**
     * Returns field cropImage, not image; field image comes from getImage().
     */
    public byte[] getCropImage() {
        return cropImage;
    }
}

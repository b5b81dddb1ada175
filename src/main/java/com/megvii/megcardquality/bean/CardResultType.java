/*
 * Each constant carries a fixed code that does not depend on its position.
 */
package com.megvii.megcardquality.bean;

/**
 * A detection result; the error code is the one EventReporter names ("pass", "not_clear", ...).
 */
public enum CardResultType {
    /**
     * ordinal() and getErrorCode() differ, so store or compare getErrorCode, not the ordinal. For
     * example, CardQualityFailedConvert is ordinal 7 but code 3, and Unknown alone sits at 1000.
     */
    CardQualityFailedNONE(0),
    CardQualityFailedUnknown(1000),
    CardQualityFailedNotIDCard(1),
    CardQualityFailedNotInBound(4),
    CardQualityFailedNotClear(2),
    CardQualityFailedHaveHighlight(5),
    CardQualityFailedHaveShadow(6),
    CardQualityFailedConvert(3),
    CardQualityFailedHaveOcculude(7),
    CardQualityFailedBrightTooLow(8),
    CardQualityFailedBrightTooHigh(9),
    CardQualityFailedNeedPortrait(11),
    CardQualityFailedNeedNationalEmblem(10);

    private final int errorCode;

    CardResultType(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

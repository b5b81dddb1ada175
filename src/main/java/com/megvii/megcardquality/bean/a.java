package com.megvii.megcardquality.bean;

public class a {

    public CardAttribute a;
    public CardResultType b = CardResultType.CardQualityFailedNONE;
    public byte[] c;
    public byte[] d;

    public byte[] a() {
        return c;
    }

    public CardResultType b() {
        return b;
    }

    /**
     * Returns field d, not c; field c comes from a().
     */
    public byte[] c() {
        return d;
    }
}

package com.solrono.ck.mode;

/**
 * ocrFlag is "TRUE" when the uploaded ID card image was recognised.
 */
public class UploadBean extends BaseBean {
    private String ocrFlag;
    private String message;

    public String getOcrFlag() {
        return ocrFlag;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Bundles five string values so they can be passed as one object. The only constructor takes all
 * five, so each instance starts with every field assigned, though any of them may be null.
 */
package com.solrono.ck.mode;

public class ChannelAttributionRequest extends BaseBean {
    /**
     * businessType:业务类型
     */
    private String businessType;
    private String convType;
    private String oaid;
    private String ua;
    /**
     * userId: 用户id
     */
    private String userId;

    /**
     * All five parameters are Strings, in the order businessType, convType, oaid, ua, userId. The
     * compiler cannot catch swapped arguments, so keep call sites in this order.
     */
    public ChannelAttributionRequest(String businessType, String convType, String oaid, String ua, String userId) {
        this.businessType = businessType;
        this.convType = convType;
        this.oaid = oaid;
        this.ua = ua;
        this.userId = userId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getConvType() {
        return convType;
    }

    public String getOaid() {
        return oaid;
    }

    public String getUa() {
        return ua;
    }

    public String getUserId() {
        return userId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setConvType(String convType) {
        this.convType = convType;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

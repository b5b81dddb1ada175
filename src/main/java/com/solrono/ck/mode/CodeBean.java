/*
 * Holds a reply with a message and two destroy fields. destroyAt and destroyFlag are kept as
 * strings even where the sample shows -1 and true, so callers compare them as text, for example
 * destroyFlag.equals("true").
 */
package com.solrono.ck.mode;

public class CodeBean extends BaseBean {

    /**
     * destroyAt : -1
     * destroyFlag : true
     * message : 验证码发送成功
     */

    private String destroyAt;
    private String destroyFlag;
    private String message;

    public String getDestroyAt() {
        return destroyAt;
    }

    public String getDestroyFlag() {
        return destroyFlag;
    }

    public String getMessage() {
        return message;
    }

    public void setDestroyAt(String destroyAt) {
        this.destroyAt = destroyAt;
    }

    public void setDestroyFlag(String destroyFlag) {
        this.destroyFlag = destroyFlag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}

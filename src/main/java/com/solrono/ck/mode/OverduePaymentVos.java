/*
 * Holds one payment entry used in the AfterCalender and BeforeCalender lists: a body string, a
 * preformatted dueDate string and a numeric loanDetailId.
 */
package com.solrono.ck.mode;

public class OverduePaymentVos extends BaseBean {

    /**
     * body : 1243
     * dueDate : 2023年04月03日
     * loanDetailId : 1234
     */

    private String body;
    private String dueDate;
    /**
     * A long, so an unset id reads as 0.
     */
    private long loanDetailId;

    public String getBody() {
        return body;
    }

    public String getDueDate() {
        return dueDate;
    }

    public long getLoanDetailId() {
        return loanDetailId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setLoanDetailId(long loanDetailId) {
        this.loanDetailId = loanDetailId;
    }

    /**
     * Prints body and dueDate quoted and loanDetailId as a bare number.
     */
    @Override
    public String toString() {
        return "UnOverduePaymentVos{" +
                "body='" + body + '\'' +
                ", dueDate='" + dueDate + '\'' +
                ", loanDetailId=" + loanDetailId +
                '}';
    }
}

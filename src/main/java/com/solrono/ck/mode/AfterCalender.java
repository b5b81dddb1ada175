/*
 * Carries one payment summary: a destroyStatus flag, a title and two pairs of grouping and
 * payment-list slots, one pair for overdue entries and one for entries not yet overdue. Only
 * overduePaymentVos is typed, as a list of OverduePaymentVos, so item objects come straight out of
 * that slot alone. The other three slots come back as Object, and callers must check and cast them
 * themselves.
 */
package com.solrono.ck.mode;

import java.util.List;

public class AfterCalender extends BaseBean {

    /**
     * destroyStatus : true
     * overdueGroupByDays : null
     * overduePaymentVos : [{"body":"1243","dueDate":"2023年04月03日","loanDetailId":1234}]
     * title : 未结清
     * unOverdueGroupByDays : null
     * unOverduePaymentVos : null
     */

    private boolean destroyStatus;
    private Object overdueGroupByDays;
    /**
     * Nothing here sets this list, so it stays null until setOverduePaymentVos runs; check for
     * null before iterating.
     */
    private List<OverduePaymentVos> overduePaymentVos;
    private String title;
    private Object unOverdueGroupByDays;
    private Object unOverduePaymentVos;

    public Object getOverdueGroupByDays() {
        return overdueGroupByDays;
    }

    public List<OverduePaymentVos> getOverduePaymentVos() {
        return overduePaymentVos;
    }

    public String getTitle() {
        return title;
    }

    public Object getUnOverdueGroupByDays() {
        return unOverdueGroupByDays;
    }

    public Object getUnOverduePaymentVos() {
        return unOverduePaymentVos;
    }

    public boolean isDestroyStatus() {
        return destroyStatus;
    }

    public void setDestroyStatus(boolean destroyStatus) {
        this.destroyStatus = destroyStatus;
    }

    public void setOverdueGroupByDays(Object overdueGroupByDays) {
        this.overdueGroupByDays = overdueGroupByDays;
    }

    public void setOverduePaymentVos(List<OverduePaymentVos> overduePaymentVos) {
        this.overduePaymentVos = overduePaymentVos;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnOverdueGroupByDays(Object unOverdueGroupByDays) {
        this.unOverdueGroupByDays = unOverdueGroupByDays;
    }

    public void setUnOverduePaymentVos(Object unOverduePaymentVos) {
        this.unOverduePaymentVos = unOverduePaymentVos;
    }

}

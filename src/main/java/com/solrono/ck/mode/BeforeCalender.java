/*
 * Mirrors AfterCalender with the typed slot reversed: here unOverduePaymentVos is the list of
 * OverduePaymentVos. overduePaymentVos and both grouping slots are untyped Object values. The
 * flag, title and slots are set and read through plain accessors, and toString prints all six for
 * logging.
 */
package com.solrono.ck.mode;

import java.util.List;

public class BeforeCalender extends BaseBean {
    private boolean destroyStatus;
    private Object overdueGroupByDays;
    private Object overduePaymentVos;
    private String title;
    private Object unOverdueGroupByDays;
    /**
     * The only typed list in this class; it starts null and stays so until setUnOverduePaymentVos
     * is called, so check before looping.
     */
    private List<OverduePaymentVos> unOverduePaymentVos;

    public Object getOverdueGroupByDays() {
        return overdueGroupByDays;
    }

    public Object getOverduePaymentVos() {
        return overduePaymentVos;
    }

    public String getTitle() {
        return title;
    }

    public Object getUnOverdueGroupByDays() {
        return unOverdueGroupByDays;
    }

    public List<OverduePaymentVos> getUnOverduePaymentVos() {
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

    public void setOverduePaymentVos(Object overduePaymentVos) {
        this.overduePaymentVos = overduePaymentVos;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnOverdueGroupByDays(Object unOverdueGroupByDays) {
        this.unOverdueGroupByDays = unOverdueGroupByDays;
    }

    public void setUnOverduePaymentVos(List<OverduePaymentVos> unOverduePaymentVos) {
        this.unOverduePaymentVos = unOverduePaymentVos;
    }

    /**
     * The output order differs from declaration order, with unOverdueGroupByDays printed before
     * title. A null list prints as null, and a filled list prints each entry through
     * OverduePaymentVos.toString.
     */
    @Override
    public String toString() {
        return "Calender{" +
                "destroyStatus=" + destroyStatus +
                ", overdueGroupByDays=" + overdueGroupByDays +
                ", overduePaymentVos=" + overduePaymentVos +
                ", unOverdueGroupByDays=" + unOverdueGroupByDays +
                ", title='" + title + '\'' +
                ", unOverduePaymentVos=" + unOverduePaymentVos +
                '}';
    }
}

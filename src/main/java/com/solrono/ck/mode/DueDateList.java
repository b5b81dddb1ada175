/*
 * Wraps a list of due-date strings and prints it through toString.
 */
package com.solrono.ck.mode;

import java.util.ArrayList;
import java.util.List;

public class DueDateList extends BaseBean {
    /**
     * Starts as an empty ArrayList, so the getter returns a usable list until setDueDateList
     * replaces it, possibly with null.
     */
    private List<String> dueDateList = new ArrayList<>();

    public List<String> getDueDateList() {
        return dueDateList;
    }

    public void setDueDateList(List<String> dueDateList) {
        this.dueDateList = dueDateList;
    }

    @Override
    public String toString() {
        return "DueDateList{" +
                "dueDateList=" + dueDateList +
                '}';
    }
}

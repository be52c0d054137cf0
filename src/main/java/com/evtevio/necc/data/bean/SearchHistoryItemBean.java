/*
 * Pairs one search history string with an integer type; both are set at construction and can be
 * replaced later through setters, and callers decide what each type value means.
 */
package com.evtevio.necc.data.bean;

public class SearchHistoryItemBean {

    private String history;
    private int type;

    public SearchHistoryItemBean(String history, int type) {
        this.history = history;
        this.type = type;
    }

    public String getHistory() {
        return history;
    }

    public int getType() {
        return type;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public void setType(int type) {
        this.type = type;
    }
}

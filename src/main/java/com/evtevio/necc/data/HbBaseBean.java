package com.evtevio.necc.data;

/**
 * Envelope of every venue server response: code 0 means success. The data field is declared by
 * each subclass.
 */
public class HbBaseBean {
    private int code;

    public int getCode() {
        return code;
    }
}

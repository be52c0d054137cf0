package com.evtevio.necc.data;

import java.util.List;

/**
 * Response listing the ids of the buttons the server switches on.
 */
public class HbPermitBean extends HbBaseBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}

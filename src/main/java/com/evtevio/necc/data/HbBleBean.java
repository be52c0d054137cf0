/*
 * Response extending HbBaseBean whose data field is a plain list of HbBleLabelsBean, not a wrapped
 * payload object.
 */
package com.evtevio.necc.data;

import java.util.List;

public class HbBleBean extends HbBaseBean {
    private List<HbBleLabelsBean> data;

    public List<HbBleLabelsBean> getData() {
        return data;
    }

    public void setData(List<HbBleLabelsBean> data) {
        this.data = data;
    }
}

/*
 * Network response whose Data payload holds a BleLabelsBean list and an int totalCount; the two
 * are set separately, so totalCount need not match the list size.
 */
package com.evtevio.necc.data;

import com.evvalio.mvp.net.data.BaseNetBean;

import java.util.List;

public class BleBean extends BaseNetBean<BleBean.Data> {

    public static class Data{
        private List<BleLabelsBean> bleLabels;
        private int totalCount;
        public List<BleLabelsBean> getBleLabels() {
            return bleLabels;
        }
        public int getTotalCount() {
            return totalCount;
        }

        public void setBleLabels(List<BleLabelsBean> bleLabels) {
            this.bleLabels = bleLabels;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}

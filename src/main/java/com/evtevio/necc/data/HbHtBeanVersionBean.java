package com.evtevio.necc.data;

/**
 * Response of the beacon label version request.
 */
public class HbHtBeanVersionBean extends HbBaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int version;

        public int getVersion() {
            return version;
        }
    }
}

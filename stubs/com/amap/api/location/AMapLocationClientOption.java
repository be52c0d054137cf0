// Stand-in for AMap's location SDK (not served): options of AMapLocationClient; only the interval is used.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private long interval = 2000;

    /**
     * Fixes always come from the GPS provider.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /** No addresses are looked up. */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    /** No network requests are made. */
    public AMapLocationClientOption setHttpTimeOut(long timeout) {
        return this;
    }

    /** No fixes are cached. */
    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        return this;
    }
}

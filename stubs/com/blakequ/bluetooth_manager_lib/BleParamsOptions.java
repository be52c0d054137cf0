// Stand-in for blakequ's bluetooth_manager_lib (not served): scan and pause periods of the cycle scan.
package com.blakequ.bluetooth_manager_lib;

public class BleParamsOptions {
    private final long scanPeriod;
    private final long betweenScanPeriod;

    private BleParamsOptions(Builder builder) {
        scanPeriod = builder.foregroundScanPeriod;
        betweenScanPeriod = builder.foregroundBetweenScanPeriod;
    }

    /** Milliseconds of scanning per cycle. */
    public long getScanPeriod() {
        return scanPeriod;
    }

    /** Milliseconds of pause between two scans. */
    public long getBetweenScanPeriod() {
        return betweenScanPeriod;
    }

    /**
     * The app stays in the foreground while it scans, so the background periods are accepted and
     * not used.
     */
    public static class Builder {
        private long foregroundScanPeriod = 10000;
        private long foregroundBetweenScanPeriod = 5000;

        public Builder setBackgroundBetweenScanPeriod(long period) {
            return this;
        }

        public Builder setBackgroundScanPeriod(long period) {
            return this;
        }

        public Builder setForegroundBetweenScanPeriod(long period) {
            foregroundBetweenScanPeriod = period;
            return this;
        }

        public Builder setForegroundScanPeriod(long period) {
            foregroundScanPeriod = period;
            return this;
        }

        public BleParamsOptions build() {
            return new BleParamsOptions(this);
        }
    }
}

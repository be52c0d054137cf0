/*
 * Receiver that BleScan.init registers for adapter state changes; it forwards stop and restart
 * requests to the owning BleScan.
 */
package com.ht.bletooth_scan.scan.imp;

import com.ht.bletooth_scan.listener.ScanListener;

class ScanRestartListener extends ScanListener {
    final BleScan bleScan;

    ScanRestartListener(BleScan bleScan) {
        this.bleScan = bleScan;
    }

    @Override
    public void stopScanning() {
        bleScan.stopScan();
    }

    @Override
    public void restartScanning() {
        // Stopping first ends any running cycle before startScan installs a new callback and
        // starts again.
        bleScan.stopScan();
        bleScan.startScan();

    }
}

// Stand-in for blakequ's bluetooth_manager_lib (not served): callback of the cycle scan.
package com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat;

import java.util.List;

public abstract class ScanCallbackCompat {

    public void onScanResult(int callbackType, ScanResultCompat result) {
    }

    public void onBatchScanResults(List<ScanResultCompat> results) {
    }

    public void onScanFailed(int errorCode) {
    }
}

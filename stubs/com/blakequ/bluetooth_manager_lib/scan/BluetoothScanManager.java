// Stand-in for blakequ's bluetooth_manager_lib (not served): cycle scan over Android's BluetoothLeScanner.
package com.blakequ.bluetooth_manager_lib.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blakequ.bluetooth_manager_lib.BleParamsOptions;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanCallbackCompat;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanRecordCompat;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanResultCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for the scan period, pauses for the pause period, and again, until stopCycleScan. Results
 * reach the compat callback on the main thread.
 */
public class BluetoothScanManager {
    private static final String TAG = "BluetoothScanManager";
    private final Context context;
    private final BleParamsOptions options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanCallbackCompat callback;
    private BluetoothLeScanner scanner;
    private boolean cycling = false;

    private final ScanCallback platformCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (callback != null) {
                callback.onScanResult(callbackType, toCompat(result));
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (callback != null) {
                List<ScanResultCompat> list = new ArrayList<>();
                for (ScanResult result : results) {
                    list.add(toCompat(result));
                }
                callback.onBatchScanResults(list);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            if (callback != null) {
                callback.onScanFailed(errorCode);
            }
        }
    };

    private final Runnable startTask = new Runnable() {
        @Override
        public void run() {
            scanner = leScanner();
            if (scanner != null) {
                try {
                    scanner.startScan(platformCallback);
                } catch (SecurityException e) {
                    Log.e(TAG, "no permission to scan", e);
                    scanner = null;
                }
            }
            handler.postDelayed(pauseTask, options.getScanPeriod());
        }
    };

    private final Runnable pauseTask = new Runnable() {
        @Override
        public void run() {
            stopPlatformScan();
            handler.postDelayed(startTask, options.getBetweenScanPeriod());
        }
    };

    public BluetoothScanManager(Context context, BleParamsOptions options) {
        this.context = context;
        this.options = options;
    }

    public void setScanCallbackCompat(ScanCallbackCompat callback) {
        this.callback = callback;
    }

    public void startCycleScan() {
        if (cycling) {
            return;
        }
        cycling = true;
        startTask.run();
    }

    public void stopCycleScan() {
        cycling = false;
        handler.removeCallbacks(startTask);
        handler.removeCallbacks(pauseTask);
        stopPlatformScan();
    }

    public boolean isScanning() {
        return cycling;
    }

    private BluetoothLeScanner leScanner() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    private void stopPlatformScan() {
        if (scanner != null) {
            try {
                scanner.stopScan(platformCallback);
            } catch (RuntimeException e) {
                Log.e(TAG, "stop scan", e);
            }
            scanner = null;
        }
    }

    private static ScanResultCompat toCompat(ScanResult result) {
        byte[] bytes = result.getScanRecord() == null ? new byte[0] : result.getScanRecord().getBytes();
        return new ScanResultCompat(result.getDevice(), result.getRssi(), new ScanRecordCompat(bytes));
    }
}

// Stand-in for blakequ's bluetooth_manager_lib (not served): hands out cycle scanners with the set periods.
package com.blakequ.bluetooth_manager_lib;

import android.content.Context;

import com.blakequ.bluetooth_manager_lib.scan.BluetoothScanManager;

public class BleManager {
    private static BleParamsOptions options = new BleParamsOptions.Builder().build();

    public static void setBleParamsOptions(BleParamsOptions bleParamsOptions) {
        options = bleParamsOptions;
    }

    public static BluetoothScanManager getScanManager(Context context) {
        return new BluetoothScanManager(context, options);
    }
}

package com.ht.bletooth_scan.util;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class BluetoothUtils {
    /**
     * Get the BluetoothManager system service
     * @param context
     * @return
     */
    public static BluetoothManager getBluetoothManager(Context context) {
        // May be null on hardware without Bluetooth.
        return (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * Check if current device supported Bluetooth LE
     *
     * @param context the context
     */
    public static boolean isBleSupported(Context context) {
        // Reports only the declared system feature, not whether Bluetooth is currently switched
        // on.
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE);
    }
}

package com.ht.bletooth_scan.listener;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the Bluetooth adapter state: scanning stops when the adapter turns off and restarts when
 * it is on again.
 */
public abstract class ScanListener extends BroadcastReceiver {

    public abstract void stopScanning();

    public abstract void restartScanning();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
            stopScanning();
        } else if (state == BluetoothAdapter.STATE_ON) {
            restartScanning();
        }
    }
}

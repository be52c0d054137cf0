/*
 * Wraps the BLE library's cycle scanner for beacon collection. The constructor fixes scan timing
 * and builds a ScanDelegate. init registers ScanRestartListener for adapter state broadcasts,
 * enables the adapter and creates deviceCache. startScan installs a CompatScanCallback that
 * filters results into deviceCache by UUID and minor, and getScanDevices reads that cache.
 * getLastAddNewBeconTime instead reads the delegate's separate store, and stopScan ends the cycle
 * and clears the delegate's scanning flag.
 */
package com.ht.bletooth_scan.scan.imp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blakequ.bluetooth_manager_lib.BleManager;
import com.blakequ.bluetooth_manager_lib.BleParamsOptions;
import com.blakequ.bluetooth_manager_lib.scan.BluetoothScanManager;
import com.ht.bletooth_scan.log.Logger;
import com.ht.bletooth_scan.cache.DeviceCache;
import com.ht.bletooth_scan.cache.impl.DeviceCacheImpl;
import com.ht.bletooth_scan.listener.ScanListener;
import com.ht.bletooth_scan.listener.ScanMarker;
import com.ht.bletooth_scan.util.BluetoothUtils;
import com.ht.bletooth_scan.util.LocationPermissionHelper;
import com.ht.bletooth_scan.data.BluetoothRssiRecordBean;
import com.ht.bletooth_scan.data.ScannedDevice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Scans for BLE beacons with the library's cycle scanner and keeps matching devices in
 * deviceCache. Call init before startScan. destory unregisters the state receiver, releases the
 * delegate and stops scanning.
 */
public class BleScan implements ScanMarker {
    static final private String BleScanTag = "BleScan";

    /**
     * Written by CompatScanCallback on every result, so it only ever holds the most recent one.
     */
    BluetoothRssiRecordBean lastRecord;
    /**
     * Package-private so CompatScanCallback can add to it; stays null until init finds an adapter.
     */
    DeviceCache deviceCache;
    private BluetoothAdapter mBTAdapter;
    private BluetoothLeScanner mBleScanner = null;

    private ScanSettings.Builder scanSettingBuilder = null;
    private ScanDelegate mDelegate;
    private Context context;
    /**
     * Registered in init for ACTION_STATE_CHANGED and unregistered in destory; it calls back into
     * stopScan and startScan.
     */
    private ScanListener mBleScanListener = new ScanRestartListener(this);
    private BluetoothScanManager scanManager;


    public BleScan(Context context) {
        this.context = context;
        // Foreground and background both use a 10000 ms scan window followed by a 1000 ms pause,
        // so one cycle lasts 11 s.
        BleParamsOptions options = new BleParamsOptions.Builder().setBackgroundBetweenScanPeriod(1000L)
                .setBackgroundScanPeriod(10000L)
                .setForegroundBetweenScanPeriod(1000L)
                .setForegroundScanPeriod(10000L)
                .build();
        BleManager.setBleParamsOptions(options);
        scanManager = BleManager.getScanManager(this.context);

        // The permission check needs an Activity, so it is skipped for any other kind of context.
        if (context instanceof Activity) {
            LocationPermissionHelper.checkLocationPermission((Activity) context);
        }

        // The delegate keeps its own device store, separate from deviceCache.
        mDelegate = new ScanDelegate(this);
    }

    // Reads the 16 bytes at offset 9 of the scan record as an uppercase hex UUID.
    @Nullable
    final String getUUID(byte[] scanRecord) {
        String retVal = null;
        // Offsets 9 through 24 need at least 25 bytes; a shorter or null record gives null.
        if (scanRecord != null && scanRecord.length >= 25) {
            byte[] uuid = new byte[16];
            for (int i = 9; i <= 24; i++) {
                uuid[i - 9] = scanRecord[i];
            }

            if (uuid.length > 0) {
                StringBuilder stringBuilder = new StringBuilder(uuid.length);
                for (byte aUuid : uuid) {
                    // %02X prints each byte as two unsigned hex digits, so 0x0A gives "0A" and -1
                    // gives "FF"; the 16 bytes yield a 32-character string.
                    stringBuilder.append(String.format("%02X", aUuid));
                }
                retVal = stringBuilder.toString();
            }
        }
        return retVal;
    }


    // Checks via reflection whether a local receiver is registered for the given action.
    private boolean isRegister(Context context, String broadcastAction) {
        boolean isRegister = false;
        try {
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
            Field mReceivers = instance.getClass().getDeclaredField("mReceivers");
            mReceivers.setAccessible(true);
            HashMap mReceiversValue = (HashMap) mReceivers.get(instance);
            for (Object o : mReceiversValue.keySet()) {
                BroadcastReceiver receiver = (BroadcastReceiver) o;
                ArrayList intentFilters = (ArrayList) mReceiversValue.get(receiver);
                for (int i = 0; i < intentFilters.size(); i++) {
                    IntentFilter intentFilter = (IntentFilter) intentFilters.get(i);
                    Field mActions = intentFilter.getClass().getDeclaredField("mActions");
                    mActions.setAccessible(true);
                    ArrayList mActionsValue = (ArrayList) mActions.get(intentFilter);
                    for (int j = 0; j < mActionsValue.size(); j++) {
                        String action = (String) mActionsValue.get(j);
                        if (action.equals(broadcastAction)) {
                            isRegister = true;
                            // break leaves only the actions loop; the outer loops keep going, but
                            // isRegister stays true once set.
                            break;
                        }
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return isRegister;

    }

    public void clear() {
    }

    public void destory() {
        Logger.log(BleScanTag, "destory");
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, for example when registration failed in init; catching it lets release and
        // stopScan still run.
        try {
            context.unregisterReceiver(mBleScanListener);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The delegate's store is cleared before scanning stops, so getLastAddNewBeconTime
        // afterwards reads a cleared store.
        mDelegate.release();
        stopScan();
    }

    public long getLastAddNewBeconTime() {
        // The value comes from the delegate's store, which PlatformScanCallback fills, not from
        // deviceCache.
        return mDelegate.getLastAddNewBeaconTime();

    }

    public List<ScannedDevice> getScanDevices() {
        // deviceCache is created only in init once an adapter is found. Before that there is no
        // store to read, so null is returned, which the scan task reports as nothing seen.
        return deviceCache == null ? null : deviceCache.getDevices();
    }


    public String getVersion() {
        String v = "";
        v += "B";
        v += "R";
        // The int is appended as text, so the result is "BR5".
        v += 5;
        return v;
    }

    public void init() {

        try {
            // A registration failure is only printed, and init goes on to the support check.
            context.registerReceiver(mBleScanListener, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Without BLE support, init returns before mBTAdapter and deviceCache are set, so
        // getScanDevices returns null and stopScan does nothing.
        if (!BluetoothUtils.isBleSupported(context)) {
            Toast.makeText(context, "蓝牙不支持", Toast.LENGTH_SHORT).show();
            return;
        }
        BluetoothManager bluetoothManager = BluetoothUtils.getBluetoothManager(context);
        // The adapter is taken only on API 18 or later with a manager present; otherwise
        // mBTAdapter stays null and the toast below is shown.
        if (bluetoothManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBTAdapter = bluetoothManager.getAdapter();
        }
        if (mBTAdapter == null) {
            Toast.makeText(context, "蓝牙不可用,请确定蓝牙是否4.0", Toast.LENGTH_SHORT).show();

        } else {
            Logger.log(BleScanTag, "init");
            // Asks the adapter to turn on; the resulting state changes are broadcast to
            // mBleScanListener.
            mBTAdapter.enable();

            // A repeated init keeps the existing cache and whatever devices it holds.
            if (deviceCache == null) {
                deviceCache = new DeviceCacheImpl();
            }

            return;
        }

    }


    public void startScan() {
        // Each start installs a fresh callback that writes results into deviceCache.
        scanManager.setScanCallbackCompat(new CompatScanCallback(this));
        scanManager.startCycleScan();
    }

    public void stopScan() {
        // Both must hold: without an adapter from init, or while the manager is idle, nothing is
        // stopped and the delegate flag is left unchanged.
        if (mBTAdapter != null && scanManager.isScanning()) {
            scanManager.stopCycleScan();
            // Clearing this makes PlatformScanCallback drop any further results.
            mDelegate.scanning = false;
            Logger.log(BleScanTag, "stopScan");
        }
    }
}

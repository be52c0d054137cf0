package com.ht.location.imp.indoor.ble;

import android.content.Context;

import com.ht.bletooth_scan.data.ScannedDevice;

import java.util.List;

/**
 * 信号的接收器
 */
interface ScanReceiver {

    /**
     * 扫描到的数据
     */
    void onDevicesScanned(List<ScannedDevice> scannedDevices);

    /**
     * 获取上下文
     */
    Context getContext();

}

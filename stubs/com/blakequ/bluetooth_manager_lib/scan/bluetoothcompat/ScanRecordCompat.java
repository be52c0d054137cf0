// Stand-in for blakequ's bluetooth_manager_lib (not served): raw bytes of an advertisement.
package com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat;

public class ScanRecordCompat {
    private final byte[] bytes;

    public ScanRecordCompat(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}

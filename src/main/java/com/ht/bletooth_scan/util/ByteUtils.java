package com.ht.bletooth_scan.util;

public class ByteUtils {

    /**
     * Little-endian: byte 0 is the lowest. IbeaconData.CStoMM takes bytes 2, 1 and 0 as the high,
     * middle and low parts of the 21-bit value, the order IbeaconData.MMtoCS reads them back.
     */
    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (value & 0xFF);
        bytes[1] = (byte) ((value >> 8) & 0xFF);
        bytes[2] = (byte) ((value >> 16) & 0xFF);
        bytes[3] = (byte) ((value >>> 24) & 0xFF);
        return bytes;
    }
}

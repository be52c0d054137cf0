package com.ht.bletooth_scan.data;

import android.util.Log;

import com.ht.bletooth_scan.util.ByteUtils;

public class IbeaconData {

    public static int[] busValues;

    public static byte[] CStoMM(byte battery, int cs)
    {
        byte[] mm = new byte[4];
        byte[] csBytes;
        byte computeInt1;
        byte computeInt2;

        csBytes = ByteUtils.intToBytes(cs);
        computeInt1 = (byte)((battery >> 3) & 0x07);
        computeInt2 = (byte)(battery & 0x07);
        mm[0] = computeInt1;
        mm[1] = (byte)(((computeInt2 << 5) & 0xE0) | (csBytes[2] & 0x1F));
        mm[2] = (byte)(csBytes[1] & 0xFF);
        mm[3] = (byte)(csBytes[0] & 0xFF);
        Log.d("TAG","mm[0] = %x "+mm[0]+"mm[1] = %x "+mm[1]);
        return mm;
    }

    /**
     * The first value is six bits (0–63) and the second is 21 bits, taken from majorBytes[1] and
     * minorBytes. For example, majorBytes {0x05, 0xA3} and minorBytes {0x12, 0x34} give 45 and
     * 201268.
     */
    public static int[] MMtoCS(byte[] majorBytes, byte[] minorBytes)
    {
        int computeInt1;
        int computeInt2;

        computeInt1 = (majorBytes[0] & 0x07) << 3;
        computeInt1 |= (majorBytes[1] & 0xE0) >> 5;
        computeInt2 = (majorBytes[1] & 0x1F) << 16;
        computeInt2 |= (minorBytes[0] & 0xFF) << 8;
        computeInt2 |= minorBytes[1] & 0xFF;
        return new int[]{computeInt1, computeInt2};
    }

}

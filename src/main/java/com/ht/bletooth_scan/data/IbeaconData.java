package com.ht.bletooth_scan.data;

import android.util.Log;

import com.ht.bletooth_scan.util.ByteUtils;

public class IbeaconData {

    public static int[] busValues;

    public static byte[] CStoMM(byte battery, int cs)
    {
        byte[] temp = new byte[4];
        byte[] Temp;
        byte computeInt1;
        byte computeInt2;

        Temp = ByteUtils.intToBytes(cs);
        computeInt1 = (byte)((battery >> 3) & 0x07);
        computeInt2 = (byte)(battery & 0x07);
        temp[0] = computeInt1;
        temp[1] = (byte)(((computeInt2 << 5) & 0xE0) | (Temp[2] & 0x1F));
        temp[2] = (byte)(Temp[1] & 0xFF);
        temp[3] = (byte)(Temp[0] & 0xFF);
        Log.d("TAG","mm[0] = %x "+temp[0]+"mm[1] = %x "+temp[1]);
        return temp;
    }

    /**
     * The first value is six bits (0–63) and the second is 21 bits, taken from Temp[1] and Temp1.
     * For example, Temp {0x05, 0xA3} and Temp1 {0x12, 0x34} give 45 and 201268.
     */
    public static int[] MMtoCS(byte[] Temp, byte[] Temp1)
    {
        int computeInt1;
        int computeInt2;

        computeInt1 = (Temp[0] & 0x07) << 3;
        computeInt1 |= (Temp[1] & 0xE0) >> 5;
        computeInt2 = (Temp[1] & 0x1F) << 16;
        computeInt2 |= (Temp1[0] & 0xFF) << 8;
        computeInt2 |= Temp1[1] & 0xFF;
        return new int[]{computeInt1, computeInt2};
    }

}

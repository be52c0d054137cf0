/*
 * Scrambles and unscrambles beacon identifier bytes and a tag data block with nibble swaps, XOR,
 * byte reordering and fixed offsets. TagBeaconDataEnc and TagBeaconDataDec are a pair over
 * two-byte major and minor values and their ECP and DCP forms. TagDataDecryption drives
 * TagInfoDecryption over a 16-byte block, undoing TagInfoEncryption's steps in reverse order. All
 * methods are static and write results into arrays the caller supplies.
 */
package com.ht.bletooth_scan.data;

public class EcpDcpData {

    public static void TagBeaconDataDec(byte[] ECP, byte[] DCP,
            byte[] Major,  byte[] Minor)
    {
        byte  KeyH, KeyL;
        byte[]  TmpECP = new byte[2];
        byte[]  TmpDCP = new byte[2];

        // The key nibble travels in the high nibble of ECP[0] and is copied into both halves of
        // KeyH, so ECP[0] 0x38 gives KeyH 0x33.
        KeyH = (byte) (ECP[0] >> 4 & 0x0F);

        KeyH = (byte) (KeyH | KeyH << 4 & 0xF0);

        KeyL = (byte) (KeyH & 0x0F);
        TmpECP[0] = (byte) ((ECP[0] & 0x0F) - (KeyL));
        TmpECP[0] = (byte) (TmpECP[0] & 0x0F);

        TmpECP[1] = (byte) (ECP[1] ^ KeyH);

        // Subtraction binds tighter than XOR, so this is (DCP[0] - 0xA5) ^ KeyH, undoing the
        // encoder's XOR followed by addition.
        TmpDCP[0] = (byte) (DCP[0] - 0xA5 ^ KeyH);
        TmpDCP[1] = (byte) (DCP[1] - 0x5A ^ KeyH);

        Major[0] = (byte) (TmpECP[0] & 0x0F);
        // Only the low nibble of Major[0] is recovered; its high nibble becomes the key nibble. In
        // the example, 8 minus 3 gives Major[0] 0x35.
        Major[0] = (byte) (Major[0] & 0x0F | KeyH & 0xF0);
        Major[1] = (byte) (TmpECP[1] << 4 & 0xF0);
        Major[1] = (byte) (Major[1] & 0xF0 | TmpECP[1] >> 4 & 0x0F);

        Minor[0] = TmpDCP[1];
        Minor[1] = TmpDCP[0];

    }

    public static void TagBeaconDataEnc(byte[] Major, byte[] Minor,
            byte[] ECP,  byte[] DCP)
    {

        byte  KeyH, KeyL;
        byte[]  TmpECP = new byte[2];
        byte[]  TmpDCP = new byte[2];
        // Only the low four bits of this random value are used as the key.
        byte RandomKey = (byte) (Math.random() * 0xFF);

        KeyL = (byte) (RandomKey & 0x0F);

        KeyH = (byte) (KeyL | KeyL << 4 & 0xF0);

        // Adding the key can carry into the high nibble, which the mask below drops: Major[0] 0x05
        // with key 3 gives 0xF8, then ECP[0] 0x38.
        TmpECP[0] = (byte) ((Major[0] | 0xF0)+(KeyH & 0x0F));
        TmpECP[1] = (byte) (Major[1] ^ KeyH);

        TmpDCP[0] = (byte) ((Minor[0] ^ KeyH)+0x5A);
        TmpDCP[1] = (byte) ((Minor[1] ^ KeyH)+0xA5);

        ECP[0] = (byte) (TmpECP[0] & 0x0F);
        ECP[0] = (byte) (ECP[0] & 0x0F | KeyH & 0xF0);
        // XOR with a key whose two nibbles match commutes with the nibble swap, so the decoder can
        // XOR first and swap back afterwards.
        ECP[1] = (byte) (TmpECP[1] << 4 & 0xF0);
        ECP[1] = (byte) (ECP[1] & 0xF0 | TmpECP[1] >> 4 & 0x0F);

        DCP[0] = TmpDCP[1];
        DCP[1] = TmpDCP[0];

    }

    public static void  TagDataDecryption(byte[] TagInfo, byte[] TagData)
    {
        byte i;
        byte[]  DcpArray = new byte[4];
        // sub key (placeholder)
        byte[]  SubDcpArray = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

        // Reads the four-byte additive key from TagInfo bytes 22 to 25, so TagInfo needs at least
        // 26 bytes and TagData at least 22.
        for (i = 0; i < 4; i++)
        {
            DcpArray[i] = TagInfo[22 + i];
        }

        // Decodes bytes 6 to 21 into TagData; the loop below passes bytes 0 to 5 through
        // unchanged.
        TagInfoDecryption(DcpArray, SubDcpArray, TagInfo, TagData, 6);

        for (i = 0; i < 6; i++)
        {
            TagData[i] = TagInfo[i];
        }

    }

    public static void  TagInfoDecryption(byte[] DcpArray, byte[] SubDcpArray, byte[] TagInfo,byte[] TagData, int Offset)
    {
        byte i;
        byte[]  TmpDcpArray = new byte[16];

        // Removes the position offset first, so a byte 0x10 at position 3 becomes 0x0D. Next the
        // quarters are swapped back and both halves are XORed with the sub key. Then the halves
        // are swapped, and each column's key byte is subtracted.
        for (i = 0; i < 16; i++)
        {
            TagData[i + Offset] = (byte)(TagInfo[i + Offset] - i);
        }

        for (i = 0; i < 4; i++)
        {
            TmpDcpArray[i + 0] = TagData[i + 0 + 4 + Offset];
            TmpDcpArray[i + 4] = TagData[i + 0 + Offset];
            TmpDcpArray[i + 0 + 8] = TagData[i + 0 + 12 + Offset];
            TmpDcpArray[i + 0 + 12] = TagData[i + 0 + 8 + Offset];
        }

        for (i = 0; i < 8; i++)
        {
            TmpDcpArray[i + 0] = (byte)(TmpDcpArray[i + 0] ^ SubDcpArray[i]);
            TmpDcpArray[i + 0 + 8] = (byte)(TmpDcpArray[i + 0 + 8] ^ SubDcpArray[i]);
        }

        for (i = 0; i < 8; i++)
        {
            TagData[i + 0 + Offset] = TmpDcpArray[i + 0 + 8];
            TagData[i + 0 + 8 + Offset] = TmpDcpArray[i + 0];
        }

        for (i = 0; i < 4; i++)
        {
            TagData[i + 0 + Offset] = (byte)(TagData[i + 0 + Offset] - DcpArray[i]);
            TagData[i + 0 + 4 + Offset] = (byte)(TagData[i + 0 + 4 + Offset] - DcpArray[i]);
            TagData[i + 0 + 8 + Offset] = (byte)(TagData[i + 0 + 8 + Offset] - DcpArray[i]);
            TagData[i + 0 + 12 + Offset] = (byte)(TagData[i + 0 + 12 + Offset] - DcpArray[i]);
        }

    }

    /**
     * Works on bytes 0 to 15 with no offset. Every element of these boxed arrays must be non-null,
     * since unboxing null throws NullPointerException.
     */
    public static void TagInfoEncryption(Byte[] DcpArray, Byte[] SubDcpArray, Byte[] TagInfo, Byte[] TagData)
    {
        Byte i;
        Byte[] TmpDcpArray = new Byte[16];


        for (i = 0; i < 4; i++)
        {
            TagData[i + 0] = (byte)(TagInfo[i + 0] + DcpArray[i]);
            TagData[i + 0 + 4] = (byte)(TagInfo[i + 0 + 4] + DcpArray[i]);
            TagData[i + 0 + 8] = (byte)(TagInfo[i + 0 + 8] + DcpArray[i]);
            TagData[i + 0 + 12] = (byte)(TagInfo[i + 0 + 12] + DcpArray[i]);
        }
        for (i = 0; i < 8; i++)
        {
            TmpDcpArray[i + 0] = TagData[i + 0 + 8];
            TmpDcpArray[i + 0 + 8] = TagData[i + 0 + 0];
        }
        for (i = 0; i < 8; i++)
        {
            TmpDcpArray[i + 0] = (byte)(TmpDcpArray[i + 0] ^ SubDcpArray[i]);
            TmpDcpArray[i + 0 + 8] = (byte)(TmpDcpArray[i + 0 + 8] ^ SubDcpArray[i]);
        }
        for (i = 0; i < 4; i++)
        {
            TagData[i + 0] = TmpDcpArray[i + 0 + 4];
            TagData[i + 0 + 4] = TmpDcpArray[i + 0 + 0];
            TagData[i + 0 + 8] = TmpDcpArray[i + 0 + 12];
            TagData[i + 0 + 12] = TmpDcpArray[i + 0 + 8];

        }
        for (i = 0; i < 16; i++)
        {
            TagData[i + 0] = (byte)(TagData[i + 0] + i);
        }

    }
}

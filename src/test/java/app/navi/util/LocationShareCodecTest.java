/*
 * Checks that a share code round-trips: encoding an x, a y and a floor gives one exact
 * seven-character code, and decoding it returns the coordinates within 0.1 and the floor
 * unchanged.
 */
package app.navi.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocationShareCodecTest {

    @Test
    public void shareCodeDecodesToTheSamePlaceWithInnerZeros() {
        // 0.1 m cells above the offsets: x cell 12971 = "a0b", y cell 1301 = "105"
        double x = 13501913.0404 + 1297.15;
        double y = 3656984.6985 + 130.15;
        String code = LocationShareCodec.encodeShareInfo(String.valueOf(x), String.valueOf(y), "2");
        assertEquals("3a0b105", code);

        LocationShareCodec.ShareLocationInfo info = LocationShareCodec.decodeShareInfo(code);
        // Decoding only has to land in the same 0.1 m cell, hence the tolerance.
        assertEquals(x, Double.parseDouble(info.getShareX()), 0.1);
        assertEquals(y, Double.parseDouble(info.getShareY()), 0.1);
        assertEquals("2", info.getShareFloor());
    }
}

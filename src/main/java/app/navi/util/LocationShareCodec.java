/*
 * Converts between a position (x and y strings plus a floor number) and a seven-character share
 * code: one floor digit, then three base-36 digits each for x and y. Each coordinate is coded as
 * (coordinate - offset) / 0.1, so codes hold positions in 0.1 steps from fixed offsets.
 * decodeShareInfo reverses encodeShareInfo. findFidByEncode looks up an fid for a code in the
 * sedcode.json asset and caches the parsed list in a static field.
 */
package app.navi.util;

import android.content.Context;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

public class LocationShareCodec {

    /**
     * new BigDecimal(double) keeps the double's exact binary value, so decoded coordinates can
     * carry long decimal tails.
     */
    private static final BigDecimal xOffset = new BigDecimal(1.35019130404E07);
    private static final BigDecimal yOffset = new BigDecimal(3.6569846985E06);
    private static final BigDecimal scale = BigDecimal.valueOf(0.1);
    /**
     * Digit table for base 36: indexes 0-9 hold '0'-'9' and indexes 10-35 hold 'a'-'z', so a
     * digit's index is its value.
     */
    private static char[] base36Chars = new char[36];

    static {
        int count = 0;
        for (char n = '0'; n <= '9'; n++) {
            base36Chars[count++] = n;
        }
        for (char x = 'a'; x <= 'z'; x++) {
            base36Chars[count++] = x;
        }
    }

    /**
     * Needs at least seven characters with a decimal first digit. Shorter codes throw
     * StringIndexOutOfBoundsException and a non-digit floor throws NumberFormatException. Example:
     * "300a01z" gives floor 3-1=2, x "00a" = 10 and y "01z" = 1*36+35 = 71, so the result is
     * xOffset + 1.0 and yOffset + 7.1.
     */
    public static ShareLocationInfo decodeShareInfo (String code){
        /*
         * 计算公式:
         * 真实坐标 = 偏移量 + 算法编码 * 缩放系数
         * 编码格式: [楼层+1][x的三位36进制][y的三位36进制]
         * */

        System.out.println("获取的分享信息为: " + code);
        // 判断楼层
        String s_floor = String.valueOf(Integer.parseInt(code.substring(0, 1)) - 1);
        // 截取x相关的三位
        String s_x_ = code.substring(1, 4);
        // 三位全部保留: 前导0的值为0, 中间的0不能剔除
        StringBuilder s_x = new StringBuilder("");
        int xRank = 3;
        while (xRank-- > 0) {
            s_x.append(s_x_.charAt(0));
            s_x_ = s_x_.substring(1);
        }
        System.out.println("x坐标: " + s_x);

        // 截取y相关的三位
        String s_y_ = code.substring(4, 7);
        // 三位全部保留: 前导0的值为0, 中间的0不能剔除
        StringBuilder s_y = new StringBuilder("");
        int yRank = 3;
        while (yRank-- > 0) {
            s_y.append(s_y_.charAt(0));
            s_y_ = s_y_.substring(1);
        }
        System.out.println("y坐标: " + s_y);

        // x计算 ====================================
        // 缩放前的值
        BigDecimal coor_before = new BigDecimal(0);

        // 先循环一遍求总值
        for (int j = 0; j < s_x.length(); j++) {
            // 求当前字符的base值
            int curVal = -1;
            for (int ind = 0; ind < 36; ind++) {
                // A character not in the table, such as an uppercase letter, leaves curVal at -1,
                // so that digit counts as -36^j.
                if (base36Chars[ind] == s_x.charAt(s_x.length() - j - 1)) {
                    curVal = ind;
                }
            }
            // 次方值
            int power = 1;
            // 求j次方
            for (int p = 0; p < j; p++) {
                // j counts from the rightmost character, so digit j is weighted 36^j: 1, 36, 1296.
                power *= 36;
            }
            // 与当前j进制值相乘
            BigDecimal digitValue = new BigDecimal(power);
            digitValue = digitValue.multiply(new BigDecimal(curVal));
            // 加上进制值
            coor_before = coor_before.add(digitValue);
        }
        // 乘缩放系数, 再加偏移量
        BigDecimal coor_x = xOffset.add(coor_before.multiply(scale));
        System.out.println("coor_x : " + coor_x);

        // y计算 ====================================
        coor_before = new BigDecimal(0);

        // 先循环一遍求总值
        for (int j = 0; j < s_y.length(); j++) {
            // 求当前字符的base值
            int curVal = -1;
            for (int ind = 0; ind < 36; ind++) {
                if (base36Chars[ind] == s_y.charAt(s_y.length() - j - 1)) {
                    curVal = ind;
                }
            }
            // 次方值
            int power = 1;
            // 求j次方
            for (int p = 0; p < j; p++) {
                power *= 36;
            }
            // 与当前j进制值相乘
            BigDecimal digitValue = new BigDecimal(power);
            digitValue = digitValue.multiply(new BigDecimal(curVal));
            // 加上进制值
            coor_before = coor_before.add(digitValue);
        }
        // 乘缩放系数, 再加偏移量
        BigDecimal coor_y = yOffset.add(coor_before.multiply(scale));
        System.out.println("coor_y : " + coor_y);
        return new ShareLocationInfo(coor_x.toString(), coor_y.toString(), s_floor.toString());
    }

    public static String findFidByEncode (String encode, Context context){
        // The asset is read on every call, even when the list is already cached.
        String json = AssetReader.readAssetText("sedcode.json", context);
        // The parsed list is kept in sedCodes after the first call. Only a null or empty cache
        // triggers parsing again.
        if (sedCodes == null || sedCodes.size() == 0) {
            Gson gson = new Gson();
            // Gson parses into a raw ArrayList, so each JSON object arrives as a map. Entries must
            // hold string "encode" and "fid" values.
            sedCodes = gson.fromJson(json, ArrayList.class);
        }
        for (Map<String, String> entry : sedCodes) {
            if (encode.equals(entry.get("encode"))) {
                // 找到了
                return entry.get("fid");
            }
        }
        return null;
    }
    static ArrayList<Map<String, String>> sedCodes;
    /**
     * 返回编码 : [楼层+1][x的三位36进制][y的三位36进制]
     * <p>
     * 计算公式:
     * (真实坐标 - 偏移量) / 缩放系数 = 算法编码
     */
    public static String encodeShareInfo (String coor_x, String coor_y, String code){

        //============================
        System.out.println();
        System.out.printf("准备分享的位置为: %s, %s, %s\n",coor_x, coor_y, code);

        // The floor is stored plus one, so floor -1 becomes "0". Only floors -1 to 8 give the
        // single digit that decodeShareInfo reads.
        String s_floor = String.valueOf(Integer.parseInt(code)+1);
        String s_x = "";
        String s_y = "";
        BigDecimal coor_before = null;


        coor_before = BigDecimal.valueOf(Double.parseDouble(coor_x));
        // 减去偏移量, 再除以缩放系数
        coor_before = coor_before.subtract(xOffset);
        // Dividing by 0.1 always terminates, so divide without a MathContext does not throw here.
        coor_before = coor_before.divide(scale);
        // A fractional scaled value leaves a fractional remainder, and intValue truncates it.
        // Positions are therefore rounded down to the 0.1 grid.
        System.out.println(coor_before);
        //=====//除n取余 直到coor_before < n
        while (coor_before.compareTo(BigDecimal.valueOf(36)) > -1) {
            //除n取余赋值!
            BigDecimal[] remainder = coor_before.divideAndRemainder(BigDecimal.valueOf(36));
            //coor_before = coor_before 除以 n 的整数部分
            coor_before = remainder[0];
            //余数.intValue + 0 映射到编码字符表
            s_x = base36Chars[remainder[1].add(BigDecimal.valueOf(0)).intValue()]+s_x;
        }
        //最后的coor_before补自身
        s_x = base36Chars[coor_before.add(BigDecimal.valueOf(0)).intValue()]+s_x;
        // 重新补0 ------------ 至3位
        while (s_x.length()<3)s_x = "0"+s_x;

        System.out.println("第一次编码X的结果: " + s_x);
        //============================

        coor_before = BigDecimal.valueOf(Double.parseDouble(coor_y));
        // 减去偏移量, 再除以缩放系数
        coor_before = coor_before.subtract(yOffset);
        coor_before = coor_before.divide(scale);
        System.out.println(coor_before);
        //=====//除n取余 直到coor_before < n
        while (coor_before.compareTo(BigDecimal.valueOf(36)) > -1) {
            //除n取余赋值!
            BigDecimal[] remainder = coor_before.divideAndRemainder(BigDecimal.valueOf(36));
            //coor_before = coor_before 除以 n 的整数部分
            coor_before = remainder[0];
            //余数.intValue + 0 映射到编码字符表
            s_y = base36Chars[remainder[1].add(BigDecimal.valueOf(0)).intValue()]+s_y;
        }
        //最后的coor_before补自身
        StringBuilder s = new StringBuilder(s_y);
        // The last digit is truncated the same way. Insert at 0 prepends it, just as the x branch
        // does with string concatenation.
        s.insert(0, base36Chars[coor_before.add(BigDecimal.valueOf(0)).intValue()]);
        s_y = s.toString();
        // 重新补0 ------------ 至3位
        while (s_y.length()<3){
            // Pads on the left with '0' up to three characters; digits beyond three are kept.
            s = new StringBuilder("0");
                s.append(s_y);
            s_y = s.toString();
        }

        System.out.println("第一次编码Y的结果: " + s_y);
        //============================

        return s_floor + s_x + s_y;
    }

    public static class ShareLocationInfo {
        private String shareX;
        private String shareY;
        private String shareFloor;

        public ShareLocationInfo(String shareX, String shareY, String shareFloor) {
            this.shareX = shareX;
            this.shareY = shareY;
            this.shareFloor = shareFloor;
        }

        public String getShareFloor() {
            return shareFloor;
        }

        public String getShareX() {
            return shareX;
        }

        public String getShareY() {
            return shareY;
        }

        @Override
        public String toString() {
            return "ShareLocationInfo{" +
                    "share_x_coordinate='" + shareX + '\'' +
                    ", share_y_coordinate='" + shareY + '\'' +
                    ", share_floor='" + shareFloor + '\'' +
                    '}';
        }
    }
}

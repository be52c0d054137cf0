/*
 * Carries the positioning tuning parameters in a response bean: HbLocParasBean extends HbBaseBean
 * and holds a single LocParams object in data. LocParams is a plain holder of beacon, GPS, PDR,
 * floor-change and timing thresholds, each with a getter and a setter that store and return the
 * value unchanged. Nothing here reads the values together or checks their ranges, so callers fetch
 * each one separately through its getter.
 */
package com.evtevio.necc.data;

/**
 * @Description: 定位参数
 */
public class HbLocParasBean extends HbBaseBean {

    /**
     * Null until setData is called; getData then returns the same object that was passed in.
     */
    private LocParams data;

    /**
     * Returns null if no parameters have been set, so callers must check before reading thresholds
     * from it.
     */
    public LocParams getData() {
        return data;
    }

    public void setData(LocParams data) {
        this.data = data;
    }

    /**
     * Every field is a primitive, so a value that was never set reads as 0 or 0.0, not null; a
     * caller cannot tell an unset threshold from a real zero.
     */
    public static class LocParams {
        private int accuracyGps;                     //GPS精度阈值
        /**
         * This is a double, while the distance threshold on the next line is an int; a fractional
         * value passed to that int setter needs a cast, and (int) 2.7 gives 2.
         */
        private double disThresholdBeaconEnhance;    //进行蓝牙加强的蓝牙间距阈值
        private int disThresholdBeaconLocate;        //蓝牙有效性阈值距离
        /**
         * The three groups are separate numbered fields, not an array, so adding a fourth group
         * means a new field plus its own getter and setter.
         */
        private double lengthBeaconCorrect1;         //蓝牙校正 第一组间距
        private double lengthBeaconCorrect2;         //蓝牙校正 第二组间距
        private double lengthBeaconCorrect3;         //蓝牙校正 第三组间距
        private double lengthBeaconCorrectEnhance1;  //蓝牙加强校正 第一组间距
        private double lengthBeaconCorrectEnhance2;  //蓝牙加强校正 第二组间距
        private double lengthBeaconCorrectEnhance3;  //蓝牙加强校正 第三组间距
        /**
         * Stored as a double, so a fractional step length is kept as given.
         */
        private double lengthPdr;                   //PDR步长
        private int numberBeaconEnhance;             //蓝牙加强所需信号数量
        private int numberBeaconToGps;               //蓝牙切换至GPS判断的记录数
        private int numberBeaconlocate;              //蓝牙有效信号数量的基准
        /**
         * An int, unlike ratioTrustBeacon below, which is a double; a ratio held here has no
         * fractional part.
         */
        private int ratioBeaconLocate;               //蓝牙有效信号占比的基准
        private double ratioTrustBeacon;             //可信蓝牙与GPS信号比例参数
        private int ratioTrustBeaconMin;             //可信蓝牙信号的最小数量
        private int rssiBeaconArround;               //周边蓝牙信号强度阈值
        private int rssiBeaconCorrect1;              //蓝牙校正 第一组信号门限
        private int rssiBeaconCorrect2;              //蓝牙校正 第二组信号门限
        private int rssiBeaconCorrect3;              //蓝牙校正 第三组信号门限
        /**
         * Kept apart from the three numbered fields that follow; each one has its own accessor
         * pair and none derives from another.
         */
        private int rssiBeaconLocate;                //蓝牙定位有效信号门限
        private int rssiBeaconLocate1;               //蓝牙定位 第一组信号门限
        private int rssiBeaconLocate2;               //蓝牙定位 第二组信号门限
        private int rssiBeaconLocate3;               //蓝牙定位 第三组信号门限
        private int rssiBeaconLocateFirst1;          //首次蓝牙定位第一组信号阈值
        private int rssiBeaconLocateFirst2;          //首次蓝牙定位第二组信号阈值
        private int rssiBeaconLocateFirst3;          //首次蓝牙定位第三组信号阈值
        private int rssiBeaconLowest;               //蓝牙信号最低有效值
        private int rssiChangeFloor;                 //楼层切换判定的信号阈值
        private int rssiThresholdBeaconLocate;       //蓝牙定位阈值
        private int rssiThresholdBeaconLocateFirst;  //首次蓝牙定位阈值
        private int rssiThresholdBeaconToGps;        //蓝牙切换至GPS的信号阈值
        /**
         * The time thresholds are plain ints, and the class records no unit for them.
         */
        private int timeThresholdBeaconPdr;          //触发PDR的时间阈值
        private int timeThresholdBeaconToGps;        //蓝牙切换到GPS的时间阈值
        private int timeThresholdChangeFloor;        //楼层切换的时间阈值
        private int timeThresholdGpsToBeacon;        //GPS切换到蓝牙的时间阈值

        /**
         * Returns the stored int unchanged, or 0 if it was never set.
         */
        public int getAccuracyGps() {
            return accuracyGps;
        }

        /**
         * Stores the value with no range check, so zero or negative input is kept.
         */
        public void setAccuracyGps(int accuracyGps) {
            this.accuracyGps = accuracyGps;
        }

        public double getDisThresholdBeaconEnhance() {
            return disThresholdBeaconEnhance;
        }

        /**
         * Takes a double, unlike setDisThresholdBeaconLocate, which takes an int.
         */
        public void setDisThresholdBeaconEnhance(double disThresholdBeaconEnhance) {
            this.disThresholdBeaconEnhance = disThresholdBeaconEnhance;
        }

        public int getDisThresholdBeaconLocate() {
            return disThresholdBeaconLocate;
        }

        /**
         * The parameter is an int, so a double argument needs a cast, which drops the fraction.
         */
        public void setDisThresholdBeaconLocate(int disThresholdBeaconLocate) {
            this.disThresholdBeaconLocate = disThresholdBeaconLocate;
        }

        public double getLengthBeaconCorrect1() {
            return lengthBeaconCorrect1;
        }

        /**
         * Each numbered setter writes only its own field, so setting group 1 leaves groups 2 and 3
         * unchanged.
         */
        public void setLengthBeaconCorrect1(double lengthBeaconCorrect1) {
            this.lengthBeaconCorrect1 = lengthBeaconCorrect1;
        }

        public double getLengthBeaconCorrect2() {
            return lengthBeaconCorrect2;
        }

        public void setLengthBeaconCorrect2(double lengthBeaconCorrect2) {
            this.lengthBeaconCorrect2 = lengthBeaconCorrect2;
        }

        public double getLengthBeaconCorrect3() {
            return lengthBeaconCorrect3;
        }

        public void setLengthBeaconCorrect3(double lengthBeaconCorrect3) {
            this.lengthBeaconCorrect3 = lengthBeaconCorrect3;
        }

        /**
         * The enhance spacings are separate from the plain correction spacings above, so changing
         * one set leaves the other untouched.
         */
        public double getLengthBeaconCorrectEnhance1() {
            return lengthBeaconCorrectEnhance1;
        }

        public void setLengthBeaconCorrectEnhance1(double lengthBeaconCorrectEnhance1) {
            this.lengthBeaconCorrectEnhance1 = lengthBeaconCorrectEnhance1;
        }

        public double getLengthBeaconCorrectEnhance2() {
            return lengthBeaconCorrectEnhance2;
        }

        public void setLengthBeaconCorrectEnhance2(double lengthBeaconCorrectEnhance2) {
            this.lengthBeaconCorrectEnhance2 = lengthBeaconCorrectEnhance2;
        }

        public double getLengthBeaconCorrectEnhance3() {
            return lengthBeaconCorrectEnhance3;
        }

        public void setLengthBeaconCorrectEnhance3(double lengthBeaconCorrectEnhance3) {
            this.lengthBeaconCorrectEnhance3 = lengthBeaconCorrectEnhance3;
        }

        public double getLengthPdr() {
            return lengthPdr;
        }

        /**
         * Stores the double as given; nothing here keeps it positive.
         */
        public void setLengthPdr(double lengthPdr) {
            this.lengthPdr = lengthPdr;
        }

        public int getNumberBeaconEnhance() {
            return numberBeaconEnhance;
        }

        /**
         * Stores the count unchanged; zero or negative counts are not rejected.
         */
        public void setNumberBeaconEnhance(int numberBeaconEnhance) {
            this.numberBeaconEnhance = numberBeaconEnhance;
        }

        public int getNumberBeaconToGps() {
            return numberBeaconToGps;
        }

        public void setNumberBeaconToGps(int numberBeaconToGps) {
            this.numberBeaconToGps = numberBeaconToGps;
        }

        public int getNumberBeaconlocate() {
            return numberBeaconlocate;
        }

        public void setNumberBeaconlocate(int numberBeaconlocate) {
            this.numberBeaconlocate = numberBeaconlocate;
        }

        public int getRatioBeaconLocate() {
            return ratioBeaconLocate;
        }

        public void setRatioBeaconLocate(int ratioBeaconLocate) {
            this.ratioBeaconLocate = ratioBeaconLocate;
        }

        public double getRatioTrustBeacon() {
            return ratioTrustBeacon;
        }

        /**
         * Takes a double, while setRatioTrustBeaconMin below takes an int.
         */
        public void setRatioTrustBeacon(double ratioTrustBeacon) {
            this.ratioTrustBeacon = ratioTrustBeacon;
        }

        public int getRatioTrustBeaconMin() {
            return ratioTrustBeaconMin;
        }

        public void setRatioTrustBeaconMin(int ratioTrustBeaconMin) {
            this.ratioTrustBeaconMin = ratioTrustBeaconMin;
        }

        /**
         * Returns the stored int unchanged, or 0 when unset.
         */
        public int getRssiBeaconArround() {
            return rssiBeaconArround;
        }

        public void setRssiBeaconArround(int rssiBeaconArround) {
            this.rssiBeaconArround = rssiBeaconArround;
        }

        /**
         * Each of the three correction signal getters returns one field; no code here combines
         * them.
         */
        public int getRssiBeaconCorrect1() {
            return rssiBeaconCorrect1;
        }

        public void setRssiBeaconCorrect1(int rssiBeaconCorrect1) {
            this.rssiBeaconCorrect1 = rssiBeaconCorrect1;
        }

        public int getRssiBeaconCorrect2() {
            return rssiBeaconCorrect2;
        }

        public void setRssiBeaconCorrect2(int rssiBeaconCorrect2) {
            this.rssiBeaconCorrect2 = rssiBeaconCorrect2;
        }

        public int getRssiBeaconCorrect3() {
            return rssiBeaconCorrect3;
        }

        public void setRssiBeaconCorrect3(int rssiBeaconCorrect3) {
            this.rssiBeaconCorrect3 = rssiBeaconCorrect3;
        }

        public int getRssiBeaconLocate() {
            return rssiBeaconLocate;
        }

        public void setRssiBeaconLocate(int rssiBeaconLocate) {
            this.rssiBeaconLocate = rssiBeaconLocate;
        }

        /**
         * The numbered locate getters each read only their own field, separate from
         * getRssiBeaconLocate above.
         */
        public int getRssiBeaconLocate1() {
            return rssiBeaconLocate1;
        }

        public void setRssiBeaconLocate1(int rssiBeaconLocate1) {
            this.rssiBeaconLocate1 = rssiBeaconLocate1;
        }

        public int getRssiBeaconLocate2() {
            return rssiBeaconLocate2;
        }

        public void setRssiBeaconLocate2(int rssiBeaconLocate2) {
            this.rssiBeaconLocate2 = rssiBeaconLocate2;
        }

        public int getRssiBeaconLocate3() {
            return rssiBeaconLocate3;
        }

        public void setRssiBeaconLocate3(int rssiBeaconLocate3) {
            this.rssiBeaconLocate3 = rssiBeaconLocate3;
        }

        /**
         * The first-locate thresholds are a third set of three fields, independent of the locate
         * and correction sets.
         */
        public int getRssiBeaconLocateFirst1() {
            return rssiBeaconLocateFirst1;
        }

        public void setRssiBeaconLocateFirst1(int rssiBeaconLocateFirst1) {
            this.rssiBeaconLocateFirst1 = rssiBeaconLocateFirst1;
        }

        public int getRssiBeaconLocateFirst2() {
            return rssiBeaconLocateFirst2;
        }

        public void setRssiBeaconLocateFirst2(int rssiBeaconLocateFirst2) {
            this.rssiBeaconLocateFirst2 = rssiBeaconLocateFirst2;
        }

        public int getRssiBeaconLocateFirst3() {
            return rssiBeaconLocateFirst3;
        }

        public void setRssiBeaconLocateFirst3(int rssiBeaconLocateFirst3) {
            this.rssiBeaconLocateFirst3 = rssiBeaconLocateFirst3;
        }

        /**
         * A plain read; no code here compares the other thresholds against this value.
         */
        public int getRssiBeaconLowest() {
            return rssiBeaconLowest;
        }

        public void setRssiBeaconLowest(int rssiBeaconLowest) {
            this.rssiBeaconLowest = rssiBeaconLowest;
        }

        public int getRssiChangeFloor() {
            return rssiChangeFloor;
        }

        public void setRssiChangeFloor(int rssiChangeFloor) {
            this.rssiChangeFloor = rssiChangeFloor;
        }

        /**
         * Separate from rssiBeaconLocate and rssiThresholdBeaconLocateFirst; each accessor pair
         * reads and writes only its own value.
         */
        public int getRssiThresholdBeaconLocate() {
            return rssiThresholdBeaconLocate;
        }

        public void setRssiThresholdBeaconLocate(int rssiThresholdBeaconLocate) {
            this.rssiThresholdBeaconLocate = rssiThresholdBeaconLocate;
        }

        public int getRssiThresholdBeaconLocateFirst() {
            return rssiThresholdBeaconLocateFirst;
        }

        public void setRssiThresholdBeaconLocateFirst(int rssiThresholdBeaconLocateFirst) {
            this.rssiThresholdBeaconLocateFirst = rssiThresholdBeaconLocateFirst;
        }

        public int getRssiThresholdBeaconToGps() {
            return rssiThresholdBeaconToGps;
        }

        public void setRssiThresholdBeaconToGps(int rssiThresholdBeaconToGps) {
            this.rssiThresholdBeaconToGps = rssiThresholdBeaconToGps;
        }

        /**
         * Returns the stored int with no unit conversion.
         */
        public int getTimeThresholdBeaconPdr() {
            return timeThresholdBeaconPdr;
        }

        public void setTimeThresholdBeaconPdr(int timeThresholdBeaconPdr) {
            this.timeThresholdBeaconPdr = timeThresholdBeaconPdr;
        }

        public int getTimeThresholdBeaconToGps() {
            return timeThresholdBeaconToGps;
        }

        /**
         * Overwrites the field with no validation, like every other setter in this class.
         */
        public void setTimeThresholdBeaconToGps(int timeThresholdBeaconToGps) {
            this.timeThresholdBeaconToGps = timeThresholdBeaconToGps;
        }

        public int getTimeThresholdChangeFloor() {
            return timeThresholdChangeFloor;
        }

        public void setTimeThresholdChangeFloor(int timeThresholdChangeFloor) {
            this.timeThresholdChangeFloor = timeThresholdChangeFloor;
        }

        public int getTimeThresholdGpsToBeacon() {
            return timeThresholdGpsToBeacon;
        }

        /**
         * Last accessor pair; like the others it stores the argument unchanged.
         */
        public void setTimeThresholdGpsToBeacon(int timeThresholdGpsToBeacon) {
            this.timeThresholdGpsToBeacon = timeThresholdGpsToBeacon;
        }
    }
}

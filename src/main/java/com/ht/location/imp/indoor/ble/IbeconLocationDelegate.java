/*
 * Forwards caller values to an IbeconLocator and defines two types: BeaconPoint, the per-beacon
 * record built by BeaconSubscriber, and PositionListener, a listener that also receives each
 * batch's points. The locator registers itself here in its init, and both forwarding methods need
 * that to happen first.
 */
package com.ht.location.imp.indoor.ble;

import com.ht.location.LocationService;
import com.ht.location.data.LocationBean;

import java.util.List;

public class IbeconLocationDelegate {


    /**
     * Null until IbeconLocator.init calls setIbeconLocation; setNowPosition and setRssilimits
     * dereference it.
     */
    private IbeconLocator location;

    /**
     * @param location
     */
    public void setIbeconLocation(IbeconLocator location) {
        this.location = location;
    }


    /**
     * @param locationBean
     */
    public void setNowPosition(LocationBean locationBean) {
        location.setLastLocation(locationBean);

    }


    /**
     * Type 0 sets the scan delegate's peak hold limit to 5 rounds, and any other value sets 50.
     */
    public void setRssilimits(int type) {
        location.setRssiLimits(type);
    }

    /**
     * One known beacon from a scan: map coordinates, floor and type come from the position lookup,
     * and the RSSI figures come from the scan. Description, type and key are set after
     * construction.
     */
    public static class BeaconPoint {
        private String key;

        public BeaconPoint(double x, double y, double z, float direction, int groupId, int rssi, int time,
                           int rssiAverage, long scanTime, float updateFrequency) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.groupId = groupId;
            this.direction = direction;
            this.rssi = rssi;
            this.time = time;
            this.rssiAverage = rssiAverage;
            this.scanTime = scanTime;
            this.updateFrequency = updateFrequency;
        }

        /**
         * BeaconSubscriber and IbeconLocator compare this averaged RSSI, not the single rssi
         * reading, against every threshold.
         */
        public int getRssiAverage() {
            return rssiAverage;
        }

        /**
         * 描述结构
         */
        private String positionDescribe;
        /**
         * 坐标类型
         */
        private int type;
        /**
         * 更新频率
         */
        private float updateFrequency;
        /**
         * 扫描时间
         */
        private long scanTime = 0;
        /**
         * 所在正确横坐标
         */
        private double x;
        /**
         * 所在正确纵坐标
         */
        private double y;
        /**
         * 楼层
         */
        private double z;
        /**
         * 楼层
         */
        private int groupId;
        /**
         * RSSI
         */
        private int rssi;
        /**
         * 扫描的次数
         */
        private int time;
        /**
         * 平均rssi
         */
        private int rssiAverage;
        /**
         * 方向
         */
        private float direction;

        public void setType(int type) {
            this.type = type;
        }


        public void setPositionDescribe(String positionDescribe) {
            this.positionDescribe = positionDescribe;
        }

        public String getPositionDescribe() {
            return positionDescribe;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getGroupId() {
            return groupId;
        }

        /**
         * Copied from the position record and passed into the MercatorPositionBean of each
         * placement.
         */
        public int getType() {
            return type;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        @Override
        public String toString() {
            // Prints only the key and the scan count held in time.
            return "key='" + key + '\'' +
                    ", scanNum=" + time;
        }
    }

    /**
     * 特殊接口
     */
    public interface PositionListener extends LocationService.LocationListener {
        /**
         * @param points              扫描到的结果
         * @param maxRssi             当前范围
         * @param groupId             第二个是当前层级
         * @param lastAddNewBeconTime 最近一次扫描时间
         */
        void onPositionUpdate(List<BeaconPoint> points, int maxRssi, int groupId, long lastAddNewBeconTime);
    }


}

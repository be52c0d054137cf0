/*
 * Holds one point of interest: its fid, name, x and y, and floor group id, all set in the
 * constructor, plus an angel value that stays 0.0 until setAngel is called.
 */
package com.evtevio.necc.data;

/**
 * @Description: 导览兴趣点
 */
public class NavPOIInfo {
    private String POIName = "";//POI名称
    private double x;
    private double y;

    /**
     * Has no setter, so the id fixed by the constructor cannot change.
     */
    private String fid;//唯一标识
    private int groupId;//楼层ID
    private double angel;

    /**
     * fid comes before POIName, so swapping the two string arguments still compiles but stores
     * each value in the other's field.
     */
    public NavPOIInfo(String fid,String POIName, double x, double y, int groupId) {
        this.POIName = POIName;
        this.x = x;
        this.y = y;
        this.fid = fid;
        this.groupId = groupId;
    }

    public double getAngel() {
        return angel;
    }

    public String getFid() {
        return fid;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getPOIName() {
        return POIName;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setAngel(double angel) {
        this.angel = angel;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setPOIName(String POIName) {
        this.POIName = POIName;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    @Override
    public String toString() {
        // Leaves out fid, groupId and angel.
        return "NavPOIInfo{" +
                "POIName='" + POIName + '\'' +
                ", x=" + x +
                ", y=" + y +
                '}';
    }
}

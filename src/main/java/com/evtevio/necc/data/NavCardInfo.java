/*
 * Holds the data for one card: a title, a distance text, an info text, a display scale and x/y
 * values, and the NavPOIInfo it points to. The constructor copies the fid from that POI, so the
 * POI passed in must be non-null.
 */
package com.evtevio.necc.data;

/**
 * @Description: 导览卡片信息
 */
public class NavCardInfo {
    String titile = "";
    String distance = "";
    String info = "";
    /**
     * scale starts at 1 and x and y start at 0 until their setters change them.
     */
    float scale = 1;
    float x = 0;
    float y = 0;

    private int module_type;
    private NavPOIInfo positionInfo;
    private String fid;//唯一标识
    /**
     * This numeric distance is passed in separately from the distance string, and no code here
     * keeps the two in step.
     */
    private double dis;//距离

    public NavCardInfo(String titile, String distance, String info, NavPOIInfo positionInfo, double dis) {
        this.titile = titile;
        this.distance = distance;
        this.info = info;
        this.positionInfo = positionInfo;
        this.dis = dis;
        this.fid = positionInfo.getFid();
    }

    public double getDis() {
        return dis;
    }

    public String getDistance() {
        return distance;
    }

    public String getFid() {
        return fid;
    }

    public String getInfo() {
        return info;
    }

    public NavPOIInfo getPositionInfo() {
        return positionInfo;
    }

    public float getScale() {
        return scale;
    }

    public String getTitile() {
        return titile;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Does not refresh fid, which still holds the id of the POI given to the constructor.
     */
    public void setPositionInfo(NavPOIInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        // Prints only the title, distance and scale.
        return "NavCardInfo{" +
                "titile='" + titile + '\'' +
                ", distance='" + distance + '\'' +
                ", scale=" + scale +
                '}';
    }
}

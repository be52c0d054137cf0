/*
 * Mutable point with x, y, z, a direction, a group id, a type and a description, stamped with its
 * creation time. Every constructor runs the no-argument one first, so each instance gets a
 * createTime, and no setter changes it afterwards.
 */
package com.ht.location.data;

import java.util.Locale;

public class MercatorPositionBean {

    /**
     * Fields that a constructor does not take stay 0, and positionDescribe stays null until it is
     * set.
     */
    private double x, y,z;
    private float direction;
    private int groupId;
    private long createTime;

    /** 定位点描述，标记定位点 **/
    private String positionDescribe;
    private int type;

    public MercatorPositionBean() {
        // Wall-clock milliseconds from System.currentTimeMillis at construction, so the value
        // follows any change to the device clock.
        this.createTime = System.currentTimeMillis();
    }

    public MercatorPositionBean(double x, double y) {
        this();
        this.x = x;
        this.y = y;
    }

    /**
     * Only this constructor sets z and direction; the others leave them at 0.
     */
    public MercatorPositionBean(double x, double y, double z, float direction, int groupId) {
        this();
        this.x = x;
        this.y = y;
        this.z = z;
        this.direction = direction;
        this.groupId = groupId;
    }

    public MercatorPositionBean(double x, double y, int groupId) {
        this();
        this.x = x;
        this.y = y;
        this.groupId = groupId;
    }


    /**
     * The only constructor that sets type; otherwise type stays 0 unless setType is called.
     */
    public MercatorPositionBean(double x, double y, int groupId, int type) {
        this();
        this.x = x;
        this.y = y;
        this.groupId = groupId;
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public float getDirection() {
        return direction;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getPositionDescribe() {
        return positionDescribe;
    }

    public int getType() {
        return type;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setPositionDescribe(String positionDescribe) {
        this.positionDescribe = positionDescribe;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setZ(double z) {
        this.z = z;
    }

    /**
     * Only x, y and groupId are written, under the key "groupID". %f gives six decimals with a
     * decimal point whatever the device locale, e.g. x 1.5 becomes 1.500000.
     */
    public String toJsonString() {
        return String.format(Locale.US, "{  \"x\":  %f,  \"y\": %f,  \"groupID\": %d}", x, y, groupId);
    }

    @Override
    public String toString() {
        // Leaves out type, positionDescribe and createTime, so two beans that print the same may
        // still differ in those fields.
        return "MercatorPositionBean{" +
                "x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", direction=" + direction +
                ", groupId=" + groupId +
                '}';
    }
}

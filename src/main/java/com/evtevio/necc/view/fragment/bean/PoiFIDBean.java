/*
 * Carries one point of interest as a flat object: coordinates, FID, two names, a type code, a
 * distance and a time string. The constructor fills every field at once, and toJsonString passes
 * the bean to GsonUtils.
 */
package com.evtevio.necc.view.fragment.bean;

import app.navi.util.GsonUtils;

import java.math.BigDecimal;

public class PoiFIDBean {

    BigDecimal x,y;
    String FID,name,ename;
    int type;
    /**
     * Kept as BigDecimal, like x and y, so its decimal value is held exactly; time, by contrast,
     * is free text and is never parsed here.
     */
    BigDecimal distance;
    String time;

    /**
     * Takes eight arguments, four of them Strings in the order FID, name, ename, time; mixing up
     * their positions compiles but stores the values in the wrong fields.
     */
    public PoiFIDBean(BigDecimal x, BigDecimal y, String FID, String name, String ename, int type, BigDecimal distance, String time) {
        this.x = x;
        this.y = y;
        this.FID = FID;
        this.name = name;
        this.ename = ename;
        this.type = type;
        this.distance = distance;
        this.time = time;
    }

    public BigDecimal getDistance() {
        return distance;
    }

    public String getEname() {
        return ename;
    }

    public String getFID() {
        return FID;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public BigDecimal getX() {
        return x;
    }

    public BigDecimal getY() {
        return y;
    }

    public void setDistance(BigDecimal distance) {
        this.distance = distance;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setFID(String FID) {
        this.FID = FID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setX(BigDecimal x) {
        this.x = x;
    }

    public void setY(BigDecimal y) {
        this.y = y;
    }

    public String toJsonString(){
        return GsonUtils.toJson(this);
    }
}

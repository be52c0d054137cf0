/*
 * Holds one share record as strings and turns it into either a JSON string or a database entry.
 * Fields are filled only through setters; toJsonStr copies each non-null field into a JSONObject
 * under its own name, and getDb_Id and getDb_Type supply the key and type tag for DbBeanInterface.
 * The class is also Serializable, so its string fields can be written with Java serialization.
 */
package com.evtevio.necc.data;

import com.evvalio.mvp.db.DbBeanInterface;

import java.io.Serializable;

import org.json.JSONObject;

public class HbShareBean implements DbBeanInterface, Serializable {
    /**
     * All fields start as null; there is no constructor that sets them.
     */
    private String shareId;
    private String sharetype;
    private String sharemode;
    private String unid;
    private String kcode;
    /**
     * The coordinates and groupid are kept as strings, so setting them does no numeric check.
     */
    private String currentX;
    private String currentY;
    private String currentZ;
    private String groupid;
    private String sharecontent;
    private String venueuuid;
    private String venuename;

    public String getCurrentX() {
        return currentX;
    }

    public String getCurrentY() {
        return currentY;
    }

    public String getCurrentZ() {
        return currentZ;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getKcode() {
        return kcode;
    }

    public String getShareId() {
        return shareId;
    }

    public String getSharecontent() {
        return sharecontent;
    }

    public String getSharemode() {
        return sharemode;
    }

    public String getSharetype() {
        return sharetype;
    }

    public String getUnid() {
        return unid;
    }

    public String getVenuename() {
        return venuename;
    }

    public String getVenueuuid() {
        return venueuuid;
    }

    public void setCurrentX(String currentX) {
        this.currentX = currentX;
    }

    public void setCurrentY(String currentY) {
        this.currentY = currentY;
    }

    public void setCurrentZ(String currentZ) {
        this.currentZ = currentZ;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setKcode(String kcode) {
        this.kcode = kcode;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setSharecontent(String sharecontent) {
        this.sharecontent = sharecontent;
    }

    public void setSharemode(String sharemode) {
        this.sharemode = sharemode;
    }

    public void setSharetype(String sharetype) {
        this.sharetype = sharetype;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public void setVenuename(String venuename) {
        this.venuename = venuename;
    }

    public void setVenueuuid(String venueuuid) {
        this.venueuuid = venueuuid;
    }

    @Override
    public String getDb_Id() {
        // Prefixes the id with "share", so shareId "42" gives "share42" and a null shareId gives
        // "sharenull".
        return "share" + shareId;
    }

    @Override
    public String getDb_Type() {
        // Every instance returns this same constant.
        return "share_type";
    }

    public String toJsonStr() {
        // putOpt skips a pair whose value is null, so unset fields are left out of the JSON
        // instead of written as null.
        JSONObject obj = new JSONObject();
        // If any put throws, the catch swallows it and the object built up to that point is still
        // serialized below.
        try {
            obj.putOpt("shareId", this.shareId);
            obj.putOpt("sharetype", this.sharetype);
            obj.putOpt("sharemode", this.sharemode);
            obj.putOpt("unid", this.unid);
            obj.putOpt("kcode", this.kcode);
            obj.putOpt("currentX", this.currentX);
            obj.putOpt("currentY", this.currentY);
            obj.putOpt("currentZ", this.currentZ);
            obj.putOpt("groupid", this.groupid);
            obj.putOpt("sharecontent", this.sharecontent);
            obj.putOpt("venueuuid", this.venueuuid);
            obj.putOpt("venuename", this.venuename);
        } catch (Exception e) {

        }
        // Returns compact JSON text; with every field null this is "{}".
        return obj.toString();
    }
    @Override
    public String toString() {
        // Lists the fields in the same order toJsonStr puts them.
        return "HbShareBean{" +
                "shareId='" + shareId + '\'' +
                ", sharetype='" + sharetype + '\'' +
                ", sharemode='" + sharemode + '\'' +
                ", unid='" + unid + '\'' +
                ", kcode='" + kcode + '\'' +
                ", currentX='" + currentX + '\'' +
                ", currentY='" + currentY + '\'' +
                ", currentZ='" + currentZ + '\'' +
                ", groupid='" + groupid + '\'' +
                ", sharecontent='" + sharecontent + '\'' +
                ", venueuuid='" + venueuuid + '\'' +
                ", venuename='" + venuename + '\'' +
                '}';
    }
}

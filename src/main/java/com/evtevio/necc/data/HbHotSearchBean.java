/*
 * Records one search for a map facility as a flat set of strings, built from an FMModel plus the
 * device's brand, model, system version and current time. The constructor fills the facility name,
 * English name, center coordinates, group id and fid, and stamps search and upload time with one
 * time value; the other fields stay null until their setters run. getDb_Id and getDb_Type supply
 * the key and type tag that DbBeanInterface requires, so each record is keyed by facility and
 * search time.
 */
package com.evtevio.necc.data;

import app.navi.util.DeviceUtils;

import com.norbetor.android.map.marker.FMModel;
import com.evvalio.mvp.db.DbBeanInterface;

/**
 * @Description: 热搜记录
 */
public class HbHotSearchBean implements DbBeanInterface {
    /**
     * Printed by toString only; getVenuename returns a different fixed literal and never reads
     * this field.
     */
    private String venuename = "示例场馆(示例市)";   // 当前场馆名
    private String searchtime;  // 搜索时间
    private String uploadtime;  // 数据上传时间
    private String name;           // 设施名
    /**
     * There is no setter, and getPhonetype returns the literal "1" itself, so this field is seen
     * only through toString.
     */
    private String phonetype = "1";       // 设备类型，1：Android
    private String androidphonemodel;     // 设备品牌与型号
    private String androiduuid;           // 设备唯一标识
    private String androidversion;        // 设备系统版本
    private String networktype;           // 设备网络类型
    private String fid;              //  设施 ID
    /**
     * The constructor does not touch type, cx, cy or groupname, so they stay null unless a setter
     * is called; androiduuid and networktype behave the same way.
     */
    private String type;
    private String cx;
    private String cy;
    private String ename;
    private String sx;
    private String sy;
    private String sz;
    private String groupid;
    private String groupname;
    /**
     * Same literal that getVenueuuid returns; that getter does not read this field.
     */
    private String venueuuid = "e7d31e40-b88e-40ce-b000-f18012c4d567";

    /**
     * data must be non-null, and so must its center coordinate, which is fetched three times. Each
     * + "" turns a value into its default Java string, so a group id of 2 becomes "2".
     */
    public HbHotSearchBean(FMModel data) {
        this.name = data.getName();
        this.ename = data.getEname();
        this.sx = data.getCenterMapCoord().x + "";
        this.sy = data.getCenterMapCoord().y + "";
        this.sz = data.getCenterMapCoord().z + "";
        this.groupid = data.getGroupId() + "";
        this.fid = data.getFID();
        // Brand and model are joined by one space, so brand "BrandA" and model "M1" give "BrandA
        // M1".
        this.androidphonemodel = DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getPhoneModel();
        this.androidversion = DeviceUtils.getSystemVersion();
        // A single call feeds both fields through chained assignment, so a new bean's search and
        // upload times are the identical string; only later setters can make them differ.
        this.searchtime = this.uploadtime = DeviceUtils.getCurrentTime();
    }

    public String getVenuename() {
        return "示例场馆";
    }

    public String getAndroidphonemodel() {
        return androidphonemodel;
    }

    public String getAndroiduuid() {
        return androiduuid;
    }

    public String getAndroidversion() {
        return androidversion;
    }

    public String getCx() {
        return cx;
    }

    public String getCy() {
        return cy;
    }

    public String getEname() {
        return ename;
    }

    public String getFid() {
        return fid;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getName() {
        return name;
    }

    public String getNetworktype() {
        return networktype;
    }

    public String getPhonetype() {
        return "1";
    }

    public String getSearchtime() {
        return searchtime;
    }

    public String getSx() {
        return sx;
    }

    public String getSy() {
        return sy;
    }

    public String getSz() {
        return sz;
    }

    public String getType() {
        return type;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public String getVenueuuid() {
        return "e7d31e40-b88e-40ce-b000-f18012c4d567";
    }

    public void setAndroidphonemodel(String androidphonemodel) {
        this.androidphonemodel = androidphonemodel;
    }

    public void setAndroiduuid(String androiduuid) {
        this.androiduuid = androiduuid;
    }

    public void setAndroidversion(String androidversion) {
        this.androidversion = androidversion;
    }

    public void setCx(String cx) {
        this.cx = cx;
    }

    public void setCy(String cy) {
        this.cy = cy;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetworktype(String networktype) {
        this.networktype = networktype;
    }

    public void setSearchtime(String searchtime) {
        this.searchtime = searchtime;
    }

    public void setSx(String sx) {
        this.sx = sx;
    }

    public void setSy(String sy) {
        this.sy = sy;
    }

    public void setSz(String sz) {
        this.sz = sz;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    /**
     * One search of one facility at one time, e.g. "6580140101508_2026-01-05 10:12:03".
     */
    @Override
    public String getDb_Id() {
        // String concatenation turns a null fid or searchtime into "null", and two beans with the
        // same fid and search time get the same id.
        return fid + "_" + searchtime;
    }

    @Override
    public String getDb_Type() {
        // Every instance returns this same constant, so all hot-search records share one type tag.
        return "hotsearch_type";
    }

    @Override
    public String toString() {
        // Reads the fields directly, so venuename and phonetype show the field values, not what
        // their getters return.
        return "HbHotSearchBean{" +
                "name='" + name + '\'' +
                ", phonetype='" + phonetype + '\'' +
                ", ename='" + ename + '\'' +
                ", sx='" + sx + '\'' +
                ", sy='" + sy + '\'' +
                ", sz='" + sz + '\'' +
                ", groupid='" + groupid + '\'' +
                ", groupname='" + groupname + '\'' +
                ", venueuuid='" + venueuuid + '\'' +
                ", venuename='" + venuename + '\'' +
                ", searchtime='" + searchtime + '\'' +
                ", uploadtime='" + uploadtime + '\'' +
                ", fid='" + fid + '\'' +
                ", type='" + type + '\'' +
                ", cx='" + cx + '\'' +
                ", cy='" + cy + '\'' +
                ", androidphonemodel='" + androidphonemodel + '\'' +
                ", androiduuid='" + androiduuid + '\'' +
                ", androidversion='" + androidversion + '\'' +
                ", networktype='" + networktype + '\'' +
                '}';
    }
}

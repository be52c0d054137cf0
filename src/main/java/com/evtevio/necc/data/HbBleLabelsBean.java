/*
 * Label record with identifiers, a major/minor pair, x/y/z position strings, status and text
 * fields, and version counters. It leaves this class in three forms: as a DbBeanInterface entry
 * keyed by major and minor, as a smaller BleLabelsBean from toBleLabelsBean, and as Android
 * ContentValues from toContentValues. toBleLabelsBean copies only some fields, renames a few, and
 * converts groupId and threshold between text and int. toContentValues copies all 32 fields under
 * their own names and turns each null string into an empty string.
 */
package com.evtevio.necc.data;

import android.content.ContentValues;

import com.evvalio.mvp.db.DbBeanInterface;

public class HbBleLabelsBean implements DbBeanInterface{

    private String labeluuid;
    private String venueid;
    private String venueuuid;
    /**
     * major and minor are the only fields in getDb_Id, so they alone identify a record in the
     * store.
     */
    private String major;
    private String minor;
    private String uuid;
    /**
     * Kept as an int here but turned into a string by toBleLabelsBean.
     */
    private int threshold;
    private String x;
    private String y;
    private String z;
    /**
     * Kept as a string but parsed to an int in toBleLabelsBean, so it must be null or integer text
     * there.
     */
    private String groupId;
    private String floorid;
    private String updatetime;
    private String type;
    private String direction;
    /**
     * An int status beside the string status below; only the string status is copied into
     * BleLabelsBean.
     */
    private int labelstatus;
    private String status;
    private String labeldescribe;
    private String mark;
    private String creater;
    private String updater;
    private String markText;
    private String markTextEn;
    /**
     * del and the other primitive int fields read 0 when never set, and toContentValues writes
     * that 0 as is.
     */
    private int del;
    private String createtime;
    private String operationsign;
    private int currentlabelversion;
    private int currentlabelwechatversion;
    private String wxgroupId;
    private String wxgroupName;
    private int wxisquery;
    private String wxquerytime;

    public String getLabeluuid() {
        return labeluuid;
    }

    public void setLabeluuid(String labeluuid) {
        this.labeluuid = labeluuid;
    }

    public String getVenueid() {
        return venueid;
    }

    public void setVenueid(String venueid) {
        this.venueid = venueid;
    }

    public String getVenueuuid() {
        return venueuuid;
    }

    public void setVenueuuid(String venueuuid) {
        this.venueuuid = venueuuid;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMinor() {
        return minor;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getZ() {
        return z;
    }

    public void setZ(String z) {
        this.z = z;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getFloorid() {
        return floorid;
    }

    public void setFloorid(String floorid) {
        this.floorid = floorid;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getLabelstatus() {
        return labelstatus;
    }

    public void setLabelstatus(int labelstatus) {
        this.labelstatus = labelstatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLabeldescribe() {
        return labeldescribe;
    }

    public void setLabeldescribe(String labeldescribe) {
        this.labeldescribe = labeldescribe;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getUpdater() {
        return updater;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public String getMarkText() {
        return markText;
    }

    public void setMarkText(String markText) {
        this.markText = markText;
    }

    public String getMarkTextEn() {
        return markTextEn;
    }

    public void setMarkTextEn(String markTextEn) {
        this.markTextEn = markTextEn;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getOperationsign() {
        return operationsign;
    }

    public void setOperationsign(String operationsign) {
        this.operationsign = operationsign;
    }

    public int getCurrentlabelversion() {
        return currentlabelversion;
    }

    public void setCurrentlabelversion(int currentlabelversion) {
        this.currentlabelversion = currentlabelversion;
    }

    public int getCurrentlabelwechatversion() {
        return currentlabelwechatversion;
    }

    public void setCurrentlabelwechatversion(int currentlabelwechatversion) {
        this.currentlabelwechatversion = currentlabelwechatversion;
    }

    public String getWxgroupId() {
        return wxgroupId;
    }

    public void setWxgroupId(String wxgroupId) {
        this.wxgroupId = wxgroupId;
    }

    public String getWxgroupName() {
        return wxgroupName;
    }

    public void setWxgroupName(String wxgroupName) {
        this.wxgroupName = wxgroupName;
    }

    public int getWxisquery() {
        return wxisquery;
    }

    public void setWxisquery(int wxisquery) {
        this.wxisquery = wxisquery;
    }

    public String getWxquerytime() {
        return wxquerytime;
    }

    public void setWxquerytime(String wxquerytime) {
        this.wxquerytime = wxquerytime;
    }

    /**
     * No separator follows the major value: major "10" and minor "5" give "major_10minor_5", and
     * nulls give "major_nullminor_null". uuid and venue fields are not part of the key, so labels
     * with the same major and minor in different venues share one key.
     */
    @Override
    public String getDb_Id() {
        return "major_"+major+"minor_"+minor;
    }

    /**
     * One constant for every label, so all labels share a single type in the store.
     */
    @Override
    public String getDb_Type() {
        return "ibecon_location";
    }

    /**
     * Returns true for every instance without reading any field.
     */
    public boolean checkModel() {
        return true;
    }

    /**
     * Copies a subset into a new BleLabelsBean: venueuuid becomes areaId and labeluuid becomes id.
     * venueid, uuid, floorid, direction, the version counters and the wx fields are not copied.
     */
    public BleLabelsBean toBleLabelsBean(){
        BleLabelsBean bean=new BleLabelsBean();
        bean.setAreaId(venueuuid);
        // A null groupId becomes 0; anything else goes through Integer.parseInt, so "12" gives 12
        // while "" or non-numeric text throws NumberFormatException out of this method.
        bean.setGroupId(groupId==null?0:Integer.parseInt(groupId));
        bean.setId(labeluuid);
        bean.setMajor(major);
        bean.setMark(mark);
        bean.setMarkText(markText);
        bean.setMarkTextEn(markTextEn);
        bean.setMinor(minor);
        bean.setStatus(status);
        // Int to text by concatenation, for example -70 becomes "-70"; an unset threshold becomes
        // "0".
        bean.setThreshold(""+threshold);
        bean.setType(type);
        bean.setX(x);
        bean.setY(y);
        bean.setZ(z);
        return bean;
    }
    /**
     * Keys are the field names spelled exactly as declared, including the camel case in groupId,
     * markText and markTextEn, so any table read with these keys must use the same spelling.
     */
    public ContentValues toContentValues(){
        ContentValues contentValues=new ContentValues();
        // Null strings become "", so no string column gets a null value and a reader cannot tell a
        // missing value from an empty one.
        contentValues.put("labeluuid",labeluuid==null?"":labeluuid);
        contentValues.put("venueid",venueid==null?"":venueid);
        contentValues.put("venueuuid",venueuuid==null?"":venueuuid);
        contentValues.put("major",major==null?"":major);
        contentValues.put("minor",minor==null?"":minor);
        contentValues.put("uuid",uuid==null?"":uuid);
        // Int fields are put directly, with no null check needed, and hold 0 when never set.
        contentValues.put("threshold",threshold);
        contentValues.put("x",x==null?"":x);
        contentValues.put("y",y==null?"":y);
        contentValues.put("z",z==null?"":z);
        contentValues.put("groupId",groupId==null?"":groupId);
        contentValues.put("floorid",floorid==null?"":floorid);
        contentValues.put("updatetime",updatetime==null?"":updatetime);
        contentValues.put("type",type==null?"":type);
        contentValues.put("direction",direction==null?"":direction);
        contentValues.put("labelstatus",labelstatus);
        contentValues.put("status",status==null?"":status);
        contentValues.put("labeldescribe",labeldescribe==null?"":labeldescribe);
        contentValues.put("mark",mark==null?"":mark);
        contentValues.put("creater",creater==null?"":creater);
        contentValues.put("updater",updater==null?"":updater);
        contentValues.put("markText",markText==null?"":markText);
        contentValues.put("markTextEn",markTextEn==null?"":markTextEn);
        contentValues.put("del",del);
        contentValues.put("createtime",createtime==null?"":createtime);
        contentValues.put("operationsign",operationsign==null?"":operationsign);
        contentValues.put("currentlabelversion",currentlabelversion);
        contentValues.put("currentlabelwechatversion",currentlabelwechatversion);
        contentValues.put("wxgroupId",wxgroupId==null?"":wxgroupId);
        contentValues.put("wxgroupName",wxgroupName==null?"":wxgroupName);
        contentValues.put("wxisquery",wxisquery);
        contentValues.put("wxquerytime",wxquerytime==null?"":wxquerytime);

        return contentValues;
    }
}

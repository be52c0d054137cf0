/*
 * Holds a set of string attributes, including three center and three current X/Y/Z values, that
 * can be stored through DbBeanInterface, passed through Java serialization, or turned into JSON.
 * Its database key comes from fid alone and its type tag is one constant, so records that share a
 * fid share a key. toJsonString serializes the whole object through GsonUtils.
 */
package com.evtevio.necc.data;

import app.navi.util.GsonUtils;

import com.evvalio.mvp.db.DbBeanInterface;

import java.io.Serializable;

public class CollectionBean implements Serializable,DbBeanInterface{

    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors. All are Strings, including the coordinate values and isCollection and upload, and
     * nothing here parses or checks them.
     */
    String centerX;
    String centerY;
    String centerZ;
    String clienttype;
    String currentX;
    String currentY;
    String currentZ;
    String ename;
    String fid;
    String groupid;
    String groupname;
    String isCollection;
    String name;
    String typeId;
    String unid;
    String upload;
    String venuename;
    String venueuuid;

    public String getCenterX() {
        return centerX;
    }

    public String getCenterY() {
        return centerY;
    }

    public String getCenterZ() {
        return centerZ;
    }

    public String getClienttype() {
        return clienttype;
    }

    public String getCurrentX() {
        return currentX;
    }

    public String getCurrentY() {
        return currentY;
    }

    public String getCurrentZ() {
        return currentZ;
    }

    /**
     * Prefixes fid with "collection" with no separator: fid "A12" gives "collectionA12". A null
     * fid gives "collectionnull" through string concatenation, and two beans with the same fid
     * produce the same key.
     */
    @Override
    public String getDb_Id() {
        return "collection"+fid;
    }

    /**
     * The same constant for every instance, so all of these records fall under one type in the
     * DbBeanInterface store.
     */
    @Override
    public String getDb_Type() {
        return "collection_type";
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

    public String getIsCollection() {
        return isCollection;
    }

    public String getName() {
        return name;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getUnid() {
        return unid;
    }

    public String getUpload() {
        return upload;
    }

    public String getVenuename() {
        return venuename;
    }

    public String getVenueuuid() {
        return venueuuid;
    }

    public void setCenterX(String centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(String centerY) {
        this.centerY = centerY;
    }

    public void setCenterZ(String centerZ) {
        this.centerZ = centerZ;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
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

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public void setVenuename(String venuename) {
        this.venuename = venuename;
    }

    public void setVenueuuid(String venueuuid) {
        this.venueuuid = venueuuid;
    }

    /**
     * Reflects the field values at call time; the output format is whatever GsonUtils.toJson
     * produces for this class.
     */
    public String toJsonString(){
        return GsonUtils.toJson(this);
    }
}

/*
 * A plain data record for a collection item. Every field is a string, including three center
 * coordinates and three current coordinates, along with group, venue, client-type and upload
 * values. It meets DbBeanInterface by reporting a fixed type name and using fid as its id. It can
 * turn itself into JSON with Gson. Callers fill it through its setters.
 */
package com.evvalio.mvp.db.bean;

import com.google.gson.Gson;
import com.evvalio.mvp.db.DbBeanInterface;

import java.io.Serializable;

public class CollectionBean implements DbBeanInterface, Serializable {
    String ename;
    String fid;
    String name;
    String typeId;
    /**
     * Coordinates are held as text, so any arithmetic on them needs the caller to parse the
     * strings first.
     */
    String centerX;
    String centerY;

    String groupid;
    String groupname;
    String venueuuid;

    String venuename;
    String unid;
    String centerZ;
    String currentX;
    String currentY;
    String currentZ;

    String clienttype;

    public String getClienttype() {
        return clienttype;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    String upload;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getVenueuuid() {
        return venueuuid;
    }

    public void setVenueuuid(String venueuuid) {
        this.venueuuid = venueuuid;
    }

    public String getVenuename() {
        return venuename;
    }

    public void setVenuename(String venuename) {
        this.venuename = venuename;
    }

    public String getCenterZ() {
        return centerZ;
    }

    public void setCenterZ(String centerZ) {
        this.centerZ = centerZ;
    }

    public String getCurrentX() {
        return currentX;
    }

    public void setCurrentX(String currentX) {
        this.currentX = currentX;
    }

    public String getCurrentY() {
        return currentY;
    }

    public void setCurrentY(String currentY) {
        this.currentY = currentY;
    }

    public String getCurrentZ() {
        return currentZ;
    }

    public void setCurrentZ(String currentZ) {
        this.currentZ = currentZ;
    }

    public String getUnid() {
        return unid;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    /**
     * The explicit no-arg constructor gives reflection-based creation, such as Gson's, an empty
     * bean to fill field by field.
     */
    public CollectionBean() {
    }


    public String getCenterX() {
        return centerX;
    }

    public void setCenterX(String centerX) {
        this.centerX = centerX;
    }

    public String getCenterY() {
        return centerY;
    }

    public void setCenterY(String centerY) {
        this.centerY = centerY;
    }

    @Override
    public String getDb_Type() {
        // Every instance reports this same type key, so all collection items map to one type
        // whatever their content.
        return "collection_item";
    }

    @Override
    public String getDb_Id() {
        // The id is fid, so two beans with the same fid share an id, and a bean whose fid was
        // never set returns null.
        return fid;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String toJsonString() {
        // Gson reflects over the fields, so JSON keys equal the Java field names and renaming a
        // field changes the output. Fields left null are left out under Gson's default settings.
        return new Gson().toJson(this);
    }

}

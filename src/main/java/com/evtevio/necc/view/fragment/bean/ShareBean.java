/*
 * Describes a shared item as plain strings, so it can pass through Java serialization: a share
 * type, an FID, two names, a group ID and two map coordinates. The FMModel constructor fills every
 * field from a map model and marks the share as a POI. The empty constructor leaves shareType at
 * 0, which matches neither type constant, and leaves every string null for the setters to fill.
 */
package com.evtevio.necc.view.fragment.bean;

import com.norbetor.android.map.marker.FMModel;

import java.io.Serializable;
import java.math.BigDecimal;

public class ShareBean implements Serializable {
    /**
     * A fixed UID lets Java deserialization match streams to this class without computing an ID
     * from its members.
     */
    private static final long serialVersionUID = 1121737902242645120L;
    private int shareType;
    public static int ShareTypeLocation = 1;
    public static int ShareTypePOI = 2;

    private String fid;
    private String name;
    private String ename;
    private String groupID;
    private String mapCoordX;
    private String mapCoordY;

    public ShareBean() {
    }

    public ShareBean(FMModel fmModel) {
        shareType = ShareTypePOI;
        this.fid = fmModel.getFID();
        this.name = fmModel.getName();
        this.ename = fmModel.getEname();
        // Concatenating with "" stores the numeric group ID as its decimal text.
        this.groupID = "" + fmModel.getGroupId();
        // Each coordinate is turned into text by concatenation, parsed as a BigDecimal and printed
        // again. For example, 12.5 stays "12.5", while 1.0E-5 becomes "0.000010". Text that is not
        // a valid decimal, such as "NaN", makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal x = new BigDecimal("" + fmModel.getCenterMapCoord().x);
        this.mapCoordX = x.toString();
        BigDecimal y = new BigDecimal("" + fmModel.getCenterMapCoord().y);
        this.mapCoordY = y.toString();

    }

    public String getEname() {
        return ename;
    }

    public String getFid() {
        return fid;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getMapCoordX() {
        return mapCoordX;
    }

    public String getMapCoordY() {
        return mapCoordY;
    }

    public String getName() {
        return name;
    }

    public int getShareType() {
        return shareType;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setMapCoordX(String mapCoordX) {
        this.mapCoordX = mapCoordX;
    }

    public void setMapCoordY(String mapCoordY) {
        this.mapCoordY = mapCoordY;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    @Override
    public String toString() {
        return "ShareBean{" +
                "shareType=" + shareType +
                ", fid=" + fid +
                ", name='" + name + '\'' +
                ", ename='" + ename + '\'' +
                ", groupID='" + groupID + '\'' +
                ", mapCoordX=" + mapCoordX +
                ", mapCoordY=" + mapCoordY +
                '}';
    }
}

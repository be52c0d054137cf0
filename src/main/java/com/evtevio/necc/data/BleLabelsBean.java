/*
 * Holds one beacon label's fields and exposes the key under which DbService stores it. DbService
 * writes the bean as JSON under getDb_Id and getDb_Type, so storing a label with the same major
 * and minor replaces the earlier row. The coordinates, threshold and ids are kept as strings. Only
 * some fields have getters; the rest are write-only here and are read back through the stored
 * JSON.
 */
package com.evtevio.necc.data;

import com.evvalio.mvp.db.DbBeanInterface;

/**
 * Beacon label as stored in the local database, keyed like HbBleLabelsBean by major and minor.
 */
public class BleLabelsBean implements DbBeanInterface {
    private String areaId;
    private int groupId;
    private String id;
    private String major;
    private String minor;
    private String mark;
    private String markText;
    private String markTextEn;
    private String status;
    private String threshold;
    private String type;
    private String x;
    private String y;
    private String z;

    public int getGroupId() {
        return groupId;
    }

    public String getMarkText() {
        return markText;
    }

    public String getMarkTextEn() {
        return markTextEn;
    }

    public String getType() {
        return type;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setMarkText(String markText) {
        this.markText = markText;
    }

    public void setMarkTextEn(String markTextEn) {
        this.markTextEn = markTextEn;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }

    public void setZ(String z) {
        this.z = z;
    }

    @Override
    public String getDb_Id() {
        // No separator follows the major value. For example, major "10" with minor "3" gives
        // "major_10minor_3". A null major or minor becomes the text "null".
        return "major_" + major + "minor_" + minor;
    }

    @Override
    public String getDb_Type() {
        // Every label shares this type, so DbService.queryByType with it lists all stored labels.
        return "ibecon_location";
    }
}

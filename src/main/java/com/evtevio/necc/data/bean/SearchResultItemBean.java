/*
 * Describes a search hit by name, English name, floor and fid, can travel between components as
 * Serializable, and is stored locally keyed by fid under one fixed type.
 */
package com.evtevio.necc.data.bean;

import com.evvalio.mvp.db.DbBeanInterface;

import java.io.Serializable;

public class SearchResultItemBean implements DbBeanInterface, Serializable {

    private String name;
    private String name_en;
    private String floor;
    private String fid;

    public SearchResultItemBean(String name, String name_en,String floor, String fid) {
        this.name = name;
        this.name_en = name_en;
        this.floor = floor;
        this.fid = fid;
    }

    /**
     * Leaves name_en null, so callers using this form must handle a missing English name.
     */
    public SearchResultItemBean(String name, String floor, String fid) {
        this.name = name;
        this.floor = floor;
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public String getName_en() {
        return name_en;
    }

    public String getFloor() {
        return floor;
    }

    public String getFid() {
        return fid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    @Override
    public String getDb_Id() {
        // Uses fid directly as the key, so results sharing a fid share one storage key; a null fid
        // gives a null key.
        return fid;
    }

    @Override
    public String getDb_Type() {
        return "search_history_item";
    }
}

/*
 * Holds a two-level result of grouped points of interest. The outer bean keeps a list of groups.
 * Each group carries an ID, a height, a name and a list of POI entries, and each entry has an FID,
 * two names, a type code and BigDecimal x/y coordinates. The tree is filled by JSON mapping or by
 * the setters, and toJsonString turns it back into JSON. Nothing is computed here: every getter
 * returns the stored value or reference, so a list handed out is the same object the bean holds.
 */
package com.evtevio.necc.view.fragment.bean;

import app.navi.util.GsonUtils;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class MapNearPOIBean {
    public static class MapNearPOIBeanItem {
        int groupID;
        int groupHeight;
        String groupName;
        List<MapNearPOIBeanItemPOI> poiDatas;

        public static class MapNearPOIBeanItemPOI {
            /**
             * Gson writes the key given in value, and when reading it also accepts the alternate
             * key, so either "FID" or "a" fills this field; the same holds for the three fields
             * below.
             */
            @SerializedName(value = "FID", alternate = "a")
            String FID;
            @SerializedName(value = "name", alternate = "c")
            String name;
            @SerializedName(value = "ename", alternate = "d")
            String ename;
            @SerializedName(value = "type", alternate = "e")
            int type;
            /**
             * These carry no SerializedName, so they map only by the names x and y; BigDecimal
             * keeps the decimal text read from JSON exactly instead of rounding it to a double.
             */
            BigDecimal x, y;

            public String getEname() {
                return ename;
            }

            public String getFID() {
                return FID;
            }

            public String getName() {
                return name;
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

            public void setEname(String ename) {
                this.ename = ename;
            }

            public void setFID(String FID) {
                this.FID = FID;
            }

            public void setName(String name) {
                this.name = name;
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
        }

        public int getGroupHeight() {
            return groupHeight;
        }

        public int getGroupID() {
            return groupID;
        }

        public String getGroupName() {
            return groupName;
        }

        public List<MapNearPOIBeanItemPOI> getPoiDatas() {
            return poiDatas;
        }

        public void setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
        }

        public void setGroupID(int groupID) {
            this.groupID = groupID;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setPoiDatas(List<MapNearPOIBeanItemPOI> poiDatas) {
            this.poiDatas = poiDatas;
        }
    }

    /**
     * Null until it is set or read from JSON, because no default list is created; callers that
     * iterate it must check for null.
     */
    List<MapNearPOIBeanItem> groups;

    public List<MapNearPOIBeanItem> getGroups() {
        return groups;
    }

    public void setGroups(List<MapNearPOIBeanItem> groups) {
        this.groups = groups;
    }

    /**
     * Delegates to GsonUtils.toJson with the whole bean, so the groups and their nested POI lists
     * are passed along with it.
     */
    public String toJsonString(){
        return GsonUtils.toJson(this);
    }
}

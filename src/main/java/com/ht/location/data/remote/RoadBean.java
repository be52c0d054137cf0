/*
 * Models a road list reply: RoadBean wraps a status, a header and a Data block, and Data holds the
 * RoadItemBean list with a total count. RoadItemBean keeps coordinates and width as strings, while
 * RoadParameters keeps the same kind of road values as doubles plus unit_x and unit_y; nothing
 * here converts between them. The classes only hold values through getters and setters, apart from
 * the id fallback in RoadItemBean.
 */
package com.ht.location.data.remote;

import android.text.TextUtils;

import java.util.List;

public class RoadBean {

    /**
     * Null until setData is called, so a caller reading getData().getRoads() must handle a missing
     * block.
     */
    private Data data;
    private String header;
    private String status;

    public Data getData() {
        return data;
    }

    public String getHeader() {
        return header;
    }

    public String getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class Data {

        /**
         * Null until setRoads is called; the list is kept as the given reference.
         */
        private List<RoadItemBean> roads;
        /**
         * Set separately from roads, so nothing here keeps it equal to the list size.
         */
        private int totalCount;

        public List<RoadItemBean> getRoads() {
            return roads;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setRoads(List<RoadItemBean> roads) {
            this.roads = roads;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }

    public static class RoadItemBean {

        /**
         * Coordinates and width are strings, so a caller must parse them before doing arithmetic;
         * they are null when not provided.
         */
        private String areaId;
        private String endX;
        private String endY;
        private int groupId;
        private String id;
        private String startX;
        private String startY;
        private String width;

        /**
         * Leaves every string null and groupId at 0.
         */
        public RoadItemBean(){}

        public RoadItemBean(String areaId, String endX, String endY, int groupId, String id, String startX, String startY, String width) {
            this.areaId = areaId;
            this.endX = endX;
            this.endY = endY;
            this.groupId = groupId;
            this.id = id;
            this.startX = startX;
            this.startY = startY;
            this.width = width;
        }

        public String getAreaId() {
            return areaId;
        }

        public String getEndX() {
            return endX;
        }

        public String getEndY() {
            return endY;
        }

        public int getGroupId() {
            return groupId;
        }

        // Falls back to the group id when no id was set
        public String getId() {
            // TextUtils.isEmpty covers both null and empty ids. The fallback is written back into
            // the field, so after the first call a later setGroupId no longer changes the id:
            // groupId 3 gives "3", and the id stays "3" after setGroupId(5).
            if (TextUtils.isEmpty(id)){
                id=groupId+"";
            }
            return id;
        }

        public String getStartX() {
            return startX;
        }

        public String getStartY() {
            return startY;
        }

        public String getWidth() {
            return width;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setEndX(String endX) {
            this.endX = endX;
        }

        public void setEndY(String endY) {
            this.endY = endY;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStartX(String startX) {
            this.startX = startX;
        }

        public void setStartY(String startY) {
            this.startY = startY;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }



    /**
     * Numeric counterpart of a road entry. Every field is 0 until set, and id is a double here
     * rather than the string used by RoadItemBean.
     */
    public static class RoadParameters{

        private double endX;
        private double endY;
        private int groupId;
        private double id;
        private double startX;
        private double startY;
        /**
         * unit_x and unit_y have no match in RoadItemBean and are only stored and returned here.
         */
        private double unit_x;
        private double unit_y;
        private double width;


        public double getEndX() {
            return endX;
        }

        public double getEndY() {
            return endY;
        }

        public int getGroupId() {
            return groupId;
        }

        public double getId() {
            return id;
        }

        public double getStartX() {
            return startX;
        }

        public double getStartY() {
            return startY;
        }

        public double getUnit_x() {
            return unit_x;
        }

        public double getUnit_y() {
            return unit_y;
        }

        public double getWidth() {
            return width;
        }

        public void setEndX(double endX) {
            this.endX = endX;
        }

        public void setEndY(double endY) {
            this.endY = endY;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public void setId(double id) {
            this.id = id;
        }

        public void setStartX(double startX) {
            this.startX = startX;
        }

        public void setStartY(double startY) {
            this.startY = startY;
        }

        public void setUnit_x(double unit_x) {
            this.unit_x = unit_x;
        }

        public void setUnit_y(double unit_y) {
            this.unit_y = unit_y;
        }

        public void setWidth(double width) {
            this.width = width;
        }
    }

}

/*
 * Holds a road-list response: header and status strings alongside a nested Data payload that
 * carries a total count and the list of TrackRoadItemBean entries, all filled through plain
 * setters and read back through matching getters.
 */
package com.evtevio.necc.data;

import java.util.List;

public class TrackRoadBean {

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

    /**
     * Payload part; totalCount is stored apart from roads, so nothing here keeps it equal to the
     * list size.
     */
    public static class Data {

        private int totalCount;
        private List<TrackRoadItemBean> roads;

        public int getTotalCount() {
            return totalCount;
        }

        public List<TrackRoadItemBean> getRoads() {
            return roads;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setRoads(List<TrackRoadItemBean> roads) {
            this.roads = roads;
        }


    }
}

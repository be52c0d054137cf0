/*
 * Describes a path split into slices. Each slice holds a groupID, a distance and an ordered list
 * of x/y nodes, and the outer bean keeps those slices in pathSlices. Values arrive through JSON
 * mapping or the setters and leave through toJsonString.
 */
package com.evtevio.necc.view.fragment.bean;

import app.navi.util.GsonUtils;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class NavArPathBean {
    /**
     * This and NavArPathItemPosition are non-static inner classes, so Java code can only create
     * them through an enclosing instance.
     */
    public class NavArPathItem {
        @SerializedName(value = "groupID", alternate = "a")
        int groupID;
        @SerializedName(value = "distance", alternate = "b")
        double distance;
        /**
         * Filled from either "pathNodes" or the alternate key "c"; the list keeps the nodes in the
         * order they were read.
         */
        @SerializedName(value = "pathNodes", alternate = "c")
        List<NavArPathItemPosition> pathNodes;

        public class NavArPathItemPosition {
            BigDecimal x, y;

            public BigDecimal getX() {
                return x;
            }

            public BigDecimal getY() {
                return y;
            }

            public void setX(BigDecimal x) {
                this.x = x;
            }

            public void setY(BigDecimal y) {
                this.y = y;
            }
        }

        public double getDistance() {
            return distance;
        }

        @SerializedName("groupID")
        public int getGroupID() {
            return groupID;
        }

        public List<NavArPathItemPosition> getPathNodes() {
            return pathNodes;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        @SerializedName("groupID")
        public void setGroupID(int groupID) {
            this.groupID = groupID;
        }

        public void setPathNodes(List<NavArPathItemPosition> pathNodes) {
            this.pathNodes = pathNodes;
        }
    }

    /**
     * Null until assigned, because no empty list is created by default.
     */
    List<NavArPathItem> pathSlices;

    public List<NavArPathItem> getPathSlices() {
        return pathSlices;
    }

    public void setPathSlices(List<NavArPathItem> pathSlices) {
        this.pathSlices = pathSlices;
    }

    public String toJsonString(){
        return GsonUtils.toJson(this);
    }
}

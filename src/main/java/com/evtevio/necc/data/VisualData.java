/*
 * Models a response whose payload lists visual points of interest, each of which can be stored
 * locally. VisualData hands its nested Data type to BaseNetBean as the payload type, and Data
 * carries a total count plus the VisualPoi list. Each VisualPoi keeps display and position fields,
 * most of them as strings, and identifies itself for storage by its image id under one fixed type.
 */
package com.evtevio.necc.data;

import com.evvalio.mvp.db.DbBeanInterface;
import com.evvalio.mvp.net.data.BaseNetBean;

import java.util.List;

public class VisualData extends BaseNetBean<VisualData.Data> {

    public static class Data {

        private int totalCount;
        /**
         * Kept apart from totalCount; nothing here ties the count to the list size.
         */
        private List<VisualPoi> poi;

        public int getTotalCount() {
            return totalCount;
        }

        public List<VisualPoi> getPoi() {
            return poi;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setPoi(List<VisualPoi> poi) {
            this.poi = poi;
        }
    }

    /**
     * Storage identity comes from imgId alone, so two entries with the same image id share one
     * key.
     */
    public static class VisualPoi implements DbBeanInterface {

        private String action;
        private String imgId;
        private String pOIName;
        private String areaId;
        private int groupId;
        private String width;
        private String faceType;
        /**
         * Coordinates are held as text, so callers must parse x and y before any numeric use.
         */
        private String x;
        private String y;

        public String getAction() {
            return action;
        }

        public String getImgId() {
            return imgId;
        }

        public String getPOIName() {
            return pOIName;
        }

        public String getAreaId() {
            return areaId;
        }

        public int getGroupId() {
            return groupId;
        }

        public String getWidth() {
            return width;
        }

        public String getFaceType() {
            return faceType;
        }

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public void setPOIName(String pOIName) {
            this.pOIName = pOIName;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public void setFaceType(String faceType) {
            this.faceType = faceType;
        }

        public void setX(String x) {
            this.x = x;
        }

        public void setY(String y) {
            this.y = y;
        }

        @Override
        public String getDb_Id() {
            // Prefixes the image id, e.g. imgId "a12" gives "visual_a12"; a null imgId gives
            // "visual_null" through string concatenation.
            return "visual_"+imgId;
        }

        @Override
        public String getDb_Type() {
            return "VisualPoiType";
        }
    }
}

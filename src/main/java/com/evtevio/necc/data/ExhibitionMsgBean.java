/*
 * Network response whose Data payload holds a list of ExhibitionItem and an int total. Each item
 * can also be stored through DbBeanInterface, keyed by its string fid rather than its int id.
 */
package com.evtevio.necc.data;

import com.evvalio.mvp.db.DbBeanInterface;
import com.evvalio.mvp.net.data.BaseNetBean;

import java.util.List;

public class ExhibitionMsgBean extends BaseNetBean<ExhibitionMsgBean.Data> {
    /**
     * total is set separately from list, so it may differ from list.size(), and either may be
     * absent if never set.
     */
    public static class Data{
        private List<ExhibitionItem> list;
        private int total;

        public List<ExhibitionItem> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public void setList(List<ExhibitionItem> list) {
            this.list = list;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
    /**
     * Dates, status and the picture reference are kept as plain strings; nothing here parses or
     * validates them.
     */
    public static class ExhibitionItem implements DbBeanInterface{

        private String areaId;
        private String beginDate;
        private String description;
        private String endDate;
        private String exhallCode;
        private String fid;
        /**
         * A primitive int, so it reads 0 when never set. It plays no part in the database key.
         */
        private int id;
        private String pict;
        private String status;
        private String title;

        public String getAreaId() {
            return areaId;
        }

        public String getBeginDate() {
            return beginDate;
        }

        /**
         * "exhibition_msg_" plus fid: fid "F7" gives "exhibition_msg_F7", and a null fid gives
         * "exhibition_msg_null". Items that share a fid share a key even when their ids differ.
         */
        @Override
        public String getDb_Id() {
            return "exhibition_msg_"+fid;
        }

        /**
         * One constant for every item, so all items share a single type in the store.
         */
        @Override
        public String getDb_Type() {
            return "exhibition_msg";
        }

        public String getDescription() {
            return description;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getExhallCode() {
            return exhallCode;
        }

        public String getFid() {
            return fid;
        }

        public int getId() {
            return id;
        }

        public String getPict() {
            return pict;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setExhallCode(String exhallCode) {
            this.exhallCode = exhallCode;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPict(String pict) {
            this.pict = pict;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

/*
 * Network response whose Data payload holds a list of FidBeanItem and an int totalCount. Each item
 * is stored through DbBeanInterface under a key built from its sid.
 */
package com.evtevio.necc.data;

import com.evvalio.mvp.db.DbBeanInterface;
import com.evvalio.mvp.net.data.BaseNetBean;

import java.util.List;

public class FidBean extends BaseNetBean<FidBean.Data> {
    public static class Data{
        /**
         * Starts as "FidBeanItem", the same string FidBeanItem.getDb_Type returns; Data has no
         * setter for it.
         */
        private String type = "FidBeanItem";
        private List<FidBeanItem> store;

        public List<FidBeanItem> getStore() {
            return store;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public String getType() {
            return type;
        }

        /**
         * Set separately from store, so it need not equal the list's size.
         */
        private int totalCount;
        public void setStore(List<FidBeanItem> store) {
            this.store = store;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
    public static class FidBeanItem implements DbBeanInterface{
        private String effective;
        private String name;
        private String sid;

        /**
         * "fid_" plus sid: sid "3" gives "fid_3". A null sid gives "fid_null", and items that
         * share a sid share a key.
         */
        @Override
        public String getDb_Id() {
            return "fid_"+sid;
        }

        @Override
        public String getDb_Type() {
            return "FidBeanItem";
        }

        public String getEffective() {
            return effective;
        }

        public String getName() {
            return name;
        }

        public String getSid() {
            return sid;
        }

        public void setEffective(String effective) {
            this.effective = effective;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }
    }
}

/*
 * Makes a road item storable through DbBeanInterface, keyed by group and id (group 3, id 17 gives
 * "3_17") under one fixed type.
 */
package com.evtevio.necc.data;

import com.ht.location.data.remote.RoadBean;
import com.evvalio.mvp.db.DbBeanInterface;

public class TrackRoadItemBean extends RoadBean.RoadItemBean implements DbBeanInterface {

    @Override
    public String getDb_Id() {
        return getGroupId()+"_"+getId();
    }

    @Override
    public String getDb_Type() {
        return "road_type";
    }
}

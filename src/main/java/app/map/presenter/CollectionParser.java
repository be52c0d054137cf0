/*
 * Turns a JSON string into a CollectionBean for a tapped map model. It parses the JSON and looks
 * the entry up in the presenter's local database by its id. If a stored copy exists it is
 * returned; otherwise the freshly parsed bean is filled with defaults and returned.
 */
package app.map.presenter;

import com.ht.map_display.data.HtMapModelBean;
import com.evvalio.mvp.utils.LogUtils;
import com.evtevio.necc.data.CollectionBean;
import com.evtevio.necc.view.fragment.MapFragmentHelp;

import app.navi.util.GsonUtils;

import io.reactivex.functions.Function;

class CollectionParser implements Function<String, CollectionBean> {
    final MapNaviPresenter controller;
    final HtMapModelBean model;

    CollectionParser(MapNaviPresenter controller, HtMapModelBean model) {
        this.controller = controller;
        this.model = model;
    }

    @Override
    public CollectionBean apply(String json) throws Exception {
        LogUtils.e(String.format("点击地图module: %s   collectionBean是否为空:   %b", model.getName(), controller.collection == null));
        CollectionBean collectBean = GsonUtils.fromJson(json, new CollectionBeanType(this).getType());
        // A stored bean wins over the parsed one, so its saved collection flag and other fields
        // are kept unchanged.
        CollectionBean bean = controller.database.queryById(collectBean.getDb_Id(), CollectionBean.class);
        if (bean == null) {
            // not stored locally yet: fill in the parsed entry as not collected
            collectBean.setIsCollection("0");
            if (controller.location != null) {
                collectBean.setCurrentX(controller.location.getMercatorPosition().getX() + "");
                collectBean.setCurrentY(controller.location.getMercatorPosition().getY() + "");
                collectBean.setCurrentZ(controller.location.getMercatorPosition().getZ() + "");
            }
            // groupid is one-based against floorNames, so a groupid of "1" reads index 0. A
            // non-numeric value throws NumberFormatException out of apply, which fails the Rx
            // chain.
            collectBean.setGroupname(MapNaviPresenter.floorNames[Integer.parseInt(collectBean.getGroupid()) - 1]);
            collectBean.setUnid(MapFragmentHelp.getDeviceId(controller.getView().getContext()));
            bean = collectBean;
        }
        return bean;
    }
}

/*
 * Task that converts a captured LocationBean into the map library's location bean and pushes it to
 * the map service as the new position.
 */
package app.map.presenter;

import com.ht.location.data.LocationBean;
import com.ht.map_display.data.HtMapLocationBean;
import com.evtevio.necc.view.fragment.MapFragmentHelp;

import app.navi.util.Task;

class MapLocationTask implements Task<Object> {
    final MapNaviPresenter controller;
    final LocationBean location;
    final int mode;

    MapLocationTask(MapNaviPresenter controller, LocationBean bean, int mode) {
        this.controller = controller;
        this.location = bean;
        this.mode = mode;
    }

    @Override
    public void execute() {
        final HtMapLocationBean locationBean = MapFragmentHelp.getHtMapLocationBean4LocationBean(location);

        // The boolean argument is true only when mode equals 4.
        controller.mapService.updateMapLocationPosition(locationBean, mode == 4);
    }
}

package com.ht.map_display;

import android.view.View;

import com.norbetor.android.map.FMMapView;
import com.ht.map_display.imp.fenmap.FenMapDelegate;

/**
 * 室内地图代理工厂
 */
public class IndoorMapDelegateFactory {

    /**
     * 根据图商类型获取对应的地图代理实现
     *
     * @param code     图商类型，1为蜂鸟地图
     * @param mapView  map的View
     * @param language 地图语言
     * @return MapService接口，未知类型返回null
     */
    public <T extends View> MapService<T> orderMapDelegate(int code, T mapView, int language) {
        if (code == 1) {
            // For code 1, mapView must be an FMMapView, otherwise the cast throws
            // ClassCastException.
            return (MapService<T>) new FenMapDelegate((FMMapView) mapView, language);
        }
        // Callers must handle null for every other code.
        return null;
    }

}

/*
 * Generic contract for a map display bound to a View type T, covering floor-group switching,
 * camera moves, markers, click and load callbacks, and language. getModuleService hands out
 * feature services by class, bounded to BaseModuleService, so a NavService can be fetched through
 * it.
 */
package com.ht.map_display;

import android.view.View;

import com.norbetor.android.map.marker.FMNode;
import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.data.HtMapModelBean;

/**
 * 地图功能接口
 * */
public interface MapService<T extends View> {

    //获取地图的view
    T getMapView();

    String getVersion();

    //获取模块服务
    <N extends BaseModuleService> N getModuleService(Class<N> cls);

    //切换2，3D
    boolean change23D(boolean is3D);

    //楼层组切换
    boolean updateGroup(int groupId);

    //快速移动至某点
    void moveToCenter(HtMapLocationBean bean, boolean isAnim);

    //查找后动画
    void updateMapLocationPosition(HtMapLocationBean bean, boolean isAnim);

    //打开兴趣点
    void openClickPoint(boolean isopen);

    void setMapClickListener(MapClickListener listener);

    //设置图片标记
    void drawPicMark(HtMapLocationBean bean);

    //清除所有点
    void clearMarks();

    void clearPicMarks();

    //设置模式
    void setMapInMethod(int index);

    void setMapLanguage(MapLanguage language);

    void setMapLoadListener(MapLoadListener mapLoadListener);

    void setGroupChangeListener(GroupChangeListener groupChangeListener);

    //设置第一人称跟随模式
    boolean setFirstPersonFollowing(int type);

    //点击模型高亮
    void clickModulePosition(FMNode node);

    //画轨迹
    void setDrawOrbit(boolean isDrawOrbit);

    void updatePositionOrien(float orien);

    void destory();

    /**
     * Load outcome callbacks, registered through setMapLoadListener.
     */
    interface MapLoadListener {
        void loadSuccess();
    
        void loadFailure();
    }

    /**
     * clickItem receives the tapped model, a location bean passed as group, and a type string.
     */
    interface MapClickListener {
        void clickItem(HtMapModelBean bean, HtMapLocationBean group, String type);
    }

    /**
     * groupChange receives the id of the floor group now shown.
     */
    interface GroupChangeListener {
        void groupChange(int groupID);
    }
}

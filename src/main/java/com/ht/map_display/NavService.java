/*
 * Indoor navigation feature, obtained through MapService.getModuleService because it extends
 * BaseModuleService. Route analysis reports through OnAnalyserListener, and guidance progress,
 * road lists and floor changes through OnNavigationListener.
 */
package com.ht.map_display;

import com.norbetor.android.analysis.navi.FMNaviResult;
import com.norbetor.android.analysis.navi.FMNavigationInfo;
import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.data.MapRoadItem;
import com.ht.map_display.data.NavInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 室内导航的服务接口
 */
public interface NavService extends BaseModuleService {
    void analyzeNavigation(HtMapLocationBean start, HtMapLocationBean end);

    boolean isNavigationing();

    void setNavFirstPersionFollowing(boolean isFollow);

    void resume();

    void clearNav();

    void pause();

    void beginNavigation();

    void beginSimulateNavigation();

    void stop();

    void navinit();

    void setMapLanguage(MapLanguage language);

    void setOnAnalyserListener(OnAnalyserListener listener);

    void setOnNavigationListener(OnNavigationListener listener);

    void updateNavPosition(HtMapLocationBean bean);

    void release();


    /**
     * onSuccess receives the route results together with a distance value.
     */
    interface OnAnalyserListener {
        void onSuccess(ArrayList<FMNaviResult> result,double distance);

        void onPre();

        void onFail();

        void onNavingAgin();
    }

    interface OnNavigationListener {
        void before(double distance);

        float getOrgin();

        void onNavrefram(String info);

        void onComplete();

        void roadList(List<MapRoadItem> roads);



        /**
         * onWalking pairs the module's NavInfo with the navigation library's FMNavigationInfo.
         */
        void onWalking(NavInfo bean, FMNavigationInfo info);

        /**
         * Receives the old and new floor ids.
         */
        void onCrossGroupId(int oldfloor, int floorID);
    }
}

// Stand-in for the norbetor map SDK's live guidance: locate snaps each position to the analysed
// route on its floor and reports the step walked, the distance left, floor changes and arrival.
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.geometry.FMGeoCoord;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.utils.FMMath;

import java.util.ArrayList;

public class FMActualNavigation extends FMNavigation {
    /** Nearer than this (m) to the end of the route is arrival. */
    private static final double ARRIVED = 1;
    /** The floor of the last located position. */
    private int groupId;

    public FMActualNavigation(FMMap map) {
        super(map);
    }

    /** Starts guidance along the analysed route, from its start floor. */
    public void start() {
        ArrayList<FMGeoCoord> route = mNaviAnalyser.route;
        running = !route.isEmpty();
        paused = false;
        if (running) {
            groupId = route.get(0).getGroupId();
        }
        if (mNaviOption.zoomLevel > 0) {
            mFMMap.setZoomLevel(mNaviOption.zoomLevel, mNaviOption.zoomAnimated);
        }
    }

    public void locate(FMGeoCoord position, float angle) {
        if (!running || paused) {
            return;
        }
        if (position.getGroupId() != groupId) {
            int left = groupId;
            groupId = position.getGroupId();
            if (mListener != null) {
                mListener.onCrossGroupId(groupId, left);
            }
        }
        ArrayList<FMGeoCoord> route = mNaviAnalyser.route;
        int piece = -1;
        FMMapCoord snapped = null;
        double nearest = Double.MAX_VALUE;
        for (int i = 0; i + 1 < route.size(); i++) {
            FMGeoCoord a = route.get(i), b = route.get(i + 1);
            if (a.getGroupId() != groupId || b.getGroupId() != groupId) {
                continue;
            }
            FMMapCoord q = FMNaviAnalyser.project(position.getCoord(), a.getCoord(), b.getCoord());
            if (FMMath.length(q, position.getCoord()) < nearest) {
                nearest = FMMath.length(q, position.getCoord());
                piece = i;
                snapped = q;
            }
        }
        if (piece < 0) {
            return;
        }
        double surplus = FMMath.length(snapped, route.get(piece + 1).getCoord());
        for (int i = piece + 1; i + 1 < route.size(); i++) {
            surplus += FMMath.length(route.get(i).getCoord(), route.get(i + 1).getCoord());
        }
        FMNavigationInfo info = new FMNavigationInfo();
        info.surplusDistance = surplus;
        info.position = new FMGeoCoord(groupId, snapped);
        info.realPosition = position;
        info.descData = mNaviAnalyser.getNaviDescriptionData().get(mNaviAnalyser.pieceSteps.get(piece));
        info.angle = angle;
        if (mNaviOption.followPosition && FMMath.length(mFMMap.getMapCenter(), snapped) > mNaviOption.moveToCenterMaxDistance) {
            mFMMap.moveToCenter(snapped, false);
        }
        if (mNaviOption.followAngle) {
            mFMMap.setRotateAngle(angle);
        }
        if (mListener != null) {
            mListener.onWalking(info);
        }
        if (running && surplus < ARRIVED) {
            running = false;
            if (mListener != null) {
                mListener.onComplete();
            }
        }
    }
}

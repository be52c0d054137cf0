// Stand-in for the norbetor map SDK's navigation: holds the start and end of a route and their
// marker looks, has the route analysed (FMNaviAnalyser) and draws it on the map's layers: the line
// in the map's line layer, the start and end markers in an image layer of their floors.
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.geometry.FMGeoCoord;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.layer.FMImageLayer;
import com.norbetor.android.map.layer.FMLineLayer;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.marker.FMSegment;
import com.norbetor.android.utils.FMLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FMNavigation {
    protected final FMMap mFMMap;
    protected FMNaviAnalyser mNaviAnalyser;
    protected FMNaviOption mNaviOption = new FMNaviOption();
    protected OnFMNavigationListener mListener;
    /** Guidance state: set by FMActualNavigation.start, held by pause, ended by stop. */
    protected boolean running, paused;
    private FMGeoCoord startPoint, endPoint;
    private FMPointOption startOption = new FMPointOption(), endOption = new FMPointOption();
    private FMLineOption lineOption = new FMLineOption();
    private FMNaviLineMarker lineMarker;
    private final Map<FMImageMarker, FMImageLayer> pointMarkers = new HashMap<>();
    private final Map<Integer, FMImageLayer> imageLayers = new HashMap<>();

    public FMNavigation(FMMap map) {
        mFMMap = map;
        try {
            mNaviAnalyser = FMNaviAnalyserCache.getFMNaviAnalyserCache().get(map.getCurrentMapPath());
        } catch (IOException e) {
            FMLog.le("FMNavigation", e.getMessage());
        }
    }

    public void setNaviOption(FMNaviOption option) {
        mNaviOption = option;
    }

    public void setOnNavigationListener(OnFMNavigationListener listener) {
        mListener = listener;
    }

    public void setStartPoint(FMGeoCoord point) {
        startPoint = point;
    }

    public void setEndPoint(FMGeoCoord point) {
        endPoint = point;
    }

    public void setStartOption(FMPointOption option) {
        startOption = option;
    }

    public void setEndOption(FMPointOption option) {
        endOption = option;
    }

    public void setLineOption(FMLineOption option) {
        lineOption = option;
    }

    /** Analyses the route from the start to the end point: 1 when found, 0 when there is none. */
    public int analyseRoute(FMNaviAnalyser.FMNaviModule module) {
        if (mNaviAnalyser == null || startPoint == null || endPoint == null) {
            return 0;
        }
        return mNaviAnalyser.analyse(startPoint, endPoint);
    }

    public double getSceneRouteLength() {
        return mNaviAnalyser == null ? -1 : mNaviAnalyser.getSceneRouteLength();
    }

    /** Draws the analysed route, in place of one drawn before, with its start and end markers. */
    public void drawNaviLine() {
        clearLine();
        ArrayList<FMGeoCoord> route = mNaviAnalyser.route;
        if (route.size() < 2) {
            return;
        }
        ArrayList<FMSegment> segments = new ArrayList<>();
        FMNaviResult last = null;
        for (FMNaviResult result : mNaviAnalyser.getNaviResults()) {
            ArrayList<FMMapCoord> points = result.getPointList();
            if (last != null) {
                // A floor change: a one-point segment on the floor left and one on the floor entered.
                segments.add(new FMSegment(last.getGroupId(), one(last.getPointList().get(last.getPointList().size() - 1))));
                segments.add(new FMSegment(result.getGroupId(), one(points.get(0))));
            }
            if (points.size() > 1) {
                segments.add(new FMSegment(result.getGroupId(), new ArrayList<>(points)));
            }
            last = result;
        }
        lineMarker = new FMNaviLineMarker(segments);
        lineMarker.setLineType(lineOption.lineType);
        lineMarker.setLineMode(lineOption.lineMode);
        lineMarker.setDepthMode(lineOption.depthMode);
        lineMarker.setLineWidth(lineOption.lineWidth);
        FMLineLayer lineLayer = mFMMap.getFMLayerProxy().getFMLineLayer();
        if (!mFMMap.isContainFMLayer(lineLayer)) {
            mFMMap.addLayer(lineLayer);
        }
        lineLayer.addMarker(lineMarker);
        addPoint(route.get(0), startOption);
        addPoint(route.get(route.size() - 1), endOption);
        mFMMap.updateMap();
    }

    private static ArrayList<FMMapCoord> one(FMMapCoord point) {
        ArrayList<FMMapCoord> points = new ArrayList<>(1);
        points.add(point);
        return points;
    }

    private void addPoint(FMGeoCoord point, FMPointOption option) {
        if (option.bitmap == null) {
            return;
        }
        FMImageLayer layer = imageLayers.get(point.getGroupId());
        if (layer == null) {
            layer = mFMMap.getFMLayerProxy().createFMImageLayer(point.getGroupId());
            mFMMap.addLayer(layer);
            imageLayers.put(point.getGroupId(), layer);
        }
        FMImageMarker marker = new FMImageMarker(point.getCoord(), option.bitmap);
        if (option.offsetMode != null) {
            marker.setFMImageMarkerOffsetMode(option.offsetMode);
        }
        marker.setCustomOffsetHeight(option.customOffsetHeight);
        layer.addMarker(marker);
        pointMarkers.put(marker, layer);
    }

    private void clearLine() {
        if (lineMarker != null) {
            mFMMap.getFMLayerProxy().getFMLineLayer().removeMarker(lineMarker);
            lineMarker = null;
        }
        for (Map.Entry<FMImageMarker, FMImageLayer> e : pointMarkers.entrySet()) {
            e.getValue().removeMarker(e.getKey());
        }
        pointMarkers.clear();
        mFMMap.updateMap();
    }

    /** Ends guidance; the drawn route stays. */
    public void stop() {
        running = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Ends guidance and takes the route and its markers off the map. */
    public void clear() {
        stop();
        clearLine();
    }

    /** Clears, and drops the listener. */
    public void release() {
        clear();
        mListener = null;
    }
}

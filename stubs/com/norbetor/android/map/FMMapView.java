// Stand-in for the norbetor map SDK's FMMapView: the view that holds the map's GL view and turns
// touches into map actions (a tap picks the node under the finger and hands it to its layer through
// FMMap.dispatchGesture, or else to the map click listener; drag moves, pinch zooms).
package com.norbetor.android.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.geometry.FMScreenCoord;
import com.norbetor.android.map.marker.FMNode;

public class FMMapView extends RelativeLayout {
    private final FMMap map;
    private final FMMapGestureEnableController controller = new FMMapGestureEnableController();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scales;

    public FMMapView(Context context) {
        this(context, null);
    }

    public FMMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new FMMap(this);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return tap(FMGesture.SINGLETAP, e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                tap(FMGesture.LONGPRESS, e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!controller.enableMapMove) {
                    return false;
                }
                map.move(new FMScreenCoord(e2.getX() + dx, e2.getY() + dy, 0), new FMScreenCoord(e2.getX(), e2.getY(), 0));
                map.updateMap();
                return true;
            }
        });
        scales = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!controller.enableMapZoom) {
                    return false;
                }
                map.zoom(detector.getScaleFactor());
                map.updateMap();
                return true;
            }
        });
    }

    private boolean tap(FMGesture gesture, MotionEvent e) {
        Object node = map.pick(e.getX(), e.getY());
        if (node instanceof FMNode && map.dispatchGesture(gesture, node, e, e, e.getX(), e.getY(), 0, 0)) {
            return true;
        }
        if (gesture == FMGesture.SINGLETAP && map.getOnMapClickListener() != null) {
            map.getOnMapClickListener().onMapClick(e.getX(), e.getY());
        } else if (gesture == FMGesture.LONGPRESS && map.getOnMapLongPressListener() != null) {
            map.getOnMapLongPressListener().onMapLongPress(e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scales.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    public FMMap getFMMap() {
        return map;
    }

    /** Gestures here move the map at once and leave no fling running, so there is nothing to stop. */
    public void stopGestureAnimation() {
    }

    public FMMapGestureEnableController getFMMapGestureEnableController() {
        return controller;
    }

    /** Which gestures the view acts on. */
    public static class FMMapGestureEnableController {
        boolean enableMapMove = true, enableMapZoom = true, enableMapRotate = true, enableMapTilt = true;

        public void setEnableMapRotate(boolean enable) {
            enableMapRotate = enable;
        }

        public void setEnableMapTilt(boolean enable) {
            enableMapTilt = enable;
        }
    }
}

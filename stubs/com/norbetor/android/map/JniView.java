// Stand-in for the norbetor map SDK's native view calls (see NativeEngine): keeps the camera and
// floors of a view and answers from them. Angles are taken in radians where FMMap passes radians
// and always returned in degrees, as FMMap's callers read them.
package com.norbetor.android.map;

import android.graphics.Bitmap;

import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.geometry.FMScreenCoord;
import com.norbetor.android.map.marker.FMModel;

import java.io.File;
import java.util.ArrayList;

class JniView {
    private static NativeEngine.View v(long h) {
        NativeEngine.View v = NativeEngine.view(h);
        return v != null ? v : new NativeEngine.View();
    }

    static void setAllLoadFuc() {
    }

    static long createView(int contextHash) {
        return NativeEngine.createView();
    }

    static void setScalePointPixel(long h, float density) {
        v(h).density = density;
    }

    static void setViewPort(long h, float x, float y, float w, float hh) {
        NativeEngine.View v = v(h);
        synchronized (v) {
            v.width = w;
            v.height = hh;
        }
    }

    static void setDPI(long h, float dpi) {
    }

    static void setBackgroundColor(long h, int color) {
        v(h).background = color;
    }

    static boolean render(long h) {
        NativeEngine.View v = NativeEngine.view(h);
        if (v == null) {
            return false;
        }
        v.frames++;
        return true;
    }

    static long[] initView(long h, long db, long themeAdapter, String url, String key, String sign, int mode) {
        return NativeEngine.initView(h, db);
    }

    static void registerCameraChangedCallback(long h, FMMap map) {
    }

    static void updateCameraInfo(long h) {
    }

    static void setVisible(long handle, int visible) {
        NativeEngine.setVisible(handle, visible);
    }

    static int[] getWaterMartSize(long h) {
        return new int[0];
    }

    static void setWaterMartPosition(long h, float x, float y) {
    }

    static long createCompass(long h, String plate, String compass) {
        return NativeEngine.newHandle();
    }

    static int[] getCompassSize(long h, long compass) {
        return new int[]{60, 60};
    }

    static void setCompassPosition(long compass, float x, float y) {
    }

    static boolean loadTheme(long h, long themeAdapter, String path) {
        File f = new File(path);
        if (themeAdapter == 0 || !f.isFile()) {
            return false;
        }
        v(h).themePath = path;
        return true;
    }

    static void setThemeDirectory(long themeAdapter, String dir) {
    }

    static void release(long h, long themeAdapter) {
        NativeEngine.releaseView(h);
    }

    static void clearMap(long h) {
        v(h).models.clear();
    }

    static int getFocusGroupID(long h) {
        return v(h).focusGroup;
    }

    static void setMultiDisplay(long h, int[] groupIds, int focus) {
        NativeEngine.View v = v(h);
        synchronized (v) {
            v.displayGroups = groupIds.clone();
            v.focusGroup = groupIds[Math.max(0, Math.min(focus, groupIds.length - 1))];
        }
    }

    static void setMultiDisplayWithSpace(long h, int[] groupIds, float space, int focus) {
        setMultiDisplay(h, groupIds, focus);
    }

    static void setMultiDisplayWithAlpha(long h, int[] groupIds, float[] alphas, int focus) {
        setMultiDisplay(h, groupIds, focus);
    }

    static void setMultiDisplayWithAlphaWithSpace(long h, int[] groupIds, float space, float[] alphas, int focus) {
        setMultiDisplay(h, groupIds, focus);
    }

    /** Drags the map with the finger: the point under start moves to end. */
    static void translate(long h, FMScreenCoord start, FMScreenCoord end) {
        NativeEngine.View v = v(h);
        synchronized (v) {
            FMMapCoord a = v.toMap(start.x, start.y), b = v.toMap(end.x, end.y);
            v.centerX -= b.x - a.x;
            v.centerY -= b.y - a.y;
        }
    }

    /** Moves the map content by delta, so the centre moves by -delta. */
    static void translateWithChangedMapCoord(long h, FMMapCoord delta) {
        NativeEngine.View v = v(h);
        synchronized (v) {
            v.centerX -= delta.x;
            v.centerY -= delta.y;
        }
    }

    static void translateTo(long h, FMMapCoord center) {
        NativeEngine.View v = v(h);
        synchronized (v) {
            v.centerX = center.x;
            v.centerY = center.y;
        }
    }

    static FMMapCoord getMapCenter(long h) {
        NativeEngine.View v = v(h);
        synchronized (v) {
            return new FMMapCoord(v.centerX, v.centerY);
        }
    }

    /** Turns by angle degrees (gestures). */
    static void rotate(long h, float angle) {
        v(h).rotate += angle;
    }

    static void incline(long h, float angle) {
        NativeEngine.View v = v(h);
        v.tilt = Math.max(0, Math.min(90, v.tilt + angle));
    }

    /** Scales by factor d (pinch): zoom level grows by log2(d). */
    static void zoom(long h, float d) {
        NativeEngine.View v = v(h);
        v.setZoom(v.zoom + (float) (Math.log(d) / Math.log(2)));
    }

    static void setZoomLevel(long h, float zoom) {
        v(h).setZoom(zoom);
    }

    static float getZoomLevel(long h) {
        return v(h).zoom;
    }

    static void setZoomLevelRange(long h, float min, float max) {
        NativeEngine.View v = v(h);
        synchronized (v) {
            v.minZoom = min;
            v.maxZoom = max;
            v.setZoom(v.zoom);
        }
    }

    static float[] getZoomLevelRange(long h, float[] buffer) {
        NativeEngine.View v = v(h);
        buffer[0] = v.minZoom;
        buffer[1] = v.maxZoom;
        return buffer;
    }

    /** The ruler ratio is the map length of one screen pixel. */
    static void setRulerRatio(long h, float ratio) {
        NativeEngine.View v = v(h);
        v.setZoom((float) (Math.log(156543.03392 / ratio / v.density) / Math.log(2)));
    }

    static float getRulerRatio(long h) {
        return (float) v(h).unitsPerPixel();
    }

    static void setRulerRatioRange(long h, float min, float max) {
        NativeEngine.View v = v(h);
        float zMax = (float) (Math.log(156543.03392 / min / v.density) / Math.log(2));
        float zMin = (float) (Math.log(156543.03392 / max / v.density) / Math.log(2));
        setZoomLevelRange(h, zMin, zMax);
    }

    static float[] getRulerRatioRange(long h, float[] buffer) {
        NativeEngine.View v = v(h);
        buffer[0] = (float) (156543.03392 / Math.pow(2, v.maxZoom) / v.density);
        buffer[1] = (float) (156543.03392 / Math.pow(2, v.minZoom) / v.density);
        return buffer;
    }

    static float getTiltAngle(long h) {
        return v(h).tilt;
    }

    static void setInclineAngle(long h, float radians) {
        v(h).tilt = (float) Math.toDegrees(radians);
    }

    static float getRotateAngle(long h) {
        return v(h).rotate;
    }

    static void setRotateAngle(long h, float radians) {
        v(h).rotate = (float) Math.toDegrees(radians);
    }

    static void setProjection(long h, int mode, float radians) {
        NativeEngine.View v = v(h);
        v.projection = mode;
        v.tilt = (float) Math.toDegrees(radians);
    }

    static void enabledFrustumCull(long h) {
    }

    /** Shows the whole map: centre on the floors' extent, zoom so it fits. */
    static void fullScreen(long h) {
        NativeEngine.View v = v(h);
        FMMapExtent e = getMapExtent(h);
        if (e == null) {
            return;
        }
        synchronized (v) {
            v.centerX = (e.minX + e.maxX) / 2;
            v.centerY = (e.minY + e.maxY) / 2;
            double need = Math.max((e.maxX - e.minX) / Math.max(v.width, 1), (e.maxY - e.minY) / Math.max(v.height, 1));
            v.setZoom((float) (Math.log(156543.03392 / Math.max(need, 1e-6)) / Math.log(2)));
        }
    }

    /** {centre x, centre y (dp on screen), scale} that fits the points in the view. */
    static float[] setAdaptiveView(long h, ArrayList<FMMapCoord> points) {
        NativeEngine.View v = v(h);
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (FMMapCoord c : points) {
            minX = Math.min(minX, c.x);
            minY = Math.min(minY, c.y);
            maxX = Math.max(maxX, c.x);
            maxY = Math.max(maxY, c.y);
        }
        FMScreenCoord c = v.toScreen(new FMMapCoord((minX + maxX) / 2, (minY + maxY) / 2));
        double u = v.unitsPerPixel();
        double w = Math.max((maxX - minX) / u, 1), hh = Math.max((maxY - minY) / u, 1);
        float scale = (float) (0.8 * Math.min(v.width * v.density / w, v.height * v.density / hh));
        return new float[]{c.x / v.density, c.y / v.density, scale};
    }

    static Object pick(long h, long db, float x, float y) {
        NativeEngine.View v = NativeEngine.view(h);
        return v == null || v.data == null ? null : v.modelAt(v.toMap(x, y));
    }

    static FMPickMapCoordResult pickMapCoor(long h, float x, float y) {
        NativeEngine.View v = v(h);
        return new FMPickMapCoordResult(v.focusGroup, v.toMap(x, y));
    }

    static FMMapCoord toFMMapCoord(long h, int zType, FMScreenCoord screen) {
        return v(h).toMap(screen.x, screen.y);
    }

    static FMScreenCoord toFMScreenCoord(long h, int zType, int zValueType, FMMapCoord coord) {
        return v(h).toScreen(coord);
    }

    static FMScreenCoord toFMScreenCoordByZValue(long h, int zType, double zValue, FMMapCoord coord) {
        return v(h).toScreen(coord);
    }

    static double getZValue(int type) {
        return 0;
    }

    static FMMapExtent getMapExtent(long h) {
        NativeEngine.View v = v(h);
        if (v.data == null || v.data.places.isEmpty()) {
            return null;
        }
        FMMapExtent e = new FMMapExtent(Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
        for (NativeEngine.Place p : v.data.places) {
            e.minX = Math.min(e.minX, p.x - p.half);
            e.minY = Math.min(e.minY, p.y - p.half);
            e.maxX = Math.max(e.maxX, p.x + p.half);
            e.maxY = Math.max(e.maxY, p.y + p.half);
        }
        return e;
    }

    static void addBackgroundImage(long h, Bitmap image) {
    }

    static void removeBackgroundImage(long h) {
    }

    static void setRenderMode(long sceneHandle, int mode) {
    }
}

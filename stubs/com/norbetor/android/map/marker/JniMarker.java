// Stand-in for the norbetor map SDK's native image marker calls; FMImageMarker keeps the values,
// the engine stand-in draws nothing.
package com.norbetor.android.map.marker;

import android.graphics.Bitmap;

import com.norbetor.android.map.geometry.FMMapCoord;

class JniMarker {
    static void updateHeightImageMarker(long handle, float height) {
    }

    static void updatePositionImageMarker(long handle, FMMapCoord coord) {
    }

    static void updateAngleImageMarker(long handle, float angle) {
    }

    static void updateImageMarkerPO(long handle, FMMapCoord coord, float angle) {
    }

    static void updateImageForImageMarker(long handle, Bitmap image, int width, int height) {
    }

    static void updateImageMarkerSize(long handle, float width, float height) {
    }
}

// Stand-in for the norbetor map SDK's look of the route's start or end marker.
package com.norbetor.android.analysis.navi;

import android.graphics.Bitmap;

import com.norbetor.android.map.marker.FMImageMarker;

public class FMPointOption {
    Bitmap bitmap;
    FMImageMarker.FMImageMarkerOffsetMode offsetMode;
    float customOffsetHeight;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFMImageMarkerOffsetMode(FMImageMarker.FMImageMarkerOffsetMode mode) {
        this.offsetMode = mode;
    }

    public void setCustomOffsetHeight(float height) {
        this.customOffsetHeight = height;
    }
}

// Stand-in for the norbetor map SDK's look of the drawn route line.
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.marker.FMLineMarker;

public class FMLineOption {
    FMLineMarker.FMLineType lineType = FMLineMarker.FMLineType.FMLINE_FULL;
    FMLineMarker.FMLineMode lineMode = FMLineMarker.FMLineMode.FMLINE_PLANE;
    FMLineMarker.FMLineDepthMode depthMode = FMLineMarker.FMLineDepthMode.FMLINE_DEPTH_ALAWYS_PASS;
    float lineWidth = 1f;

    public void setLineType(FMLineMarker.FMLineType lineType) {
        this.lineType = lineType;
    }

    public void setLineMode(FMLineMarker.FMLineMode lineMode) {
        this.lineMode = lineMode;
    }

    public void setDepthMode(FMLineMarker.FMLineDepthMode depthMode) {
        this.depthMode = depthMode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}

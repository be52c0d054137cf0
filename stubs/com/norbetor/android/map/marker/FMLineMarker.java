// Stand-in for the norbetor map SDK's FMLineMarker: a line over one or more floors, with its style.
package com.norbetor.android.map.marker;

import java.util.ArrayList;

public class FMLineMarker extends FMNode {
    public enum FMLineType { FMLINE_FULL, FMLINE_TEXTURE, FMLINE_TEXTURE_DEFAULT }

    public enum FMLineMode { FMLINE_PLANE, FMLINE_PIXEL, FMLINE_CIRCLE }

    public enum FMLineDepthMode { FMLINE_DEPTH_ALAWYS_PASS }

    protected ArrayList<FMSegment> mSegments;
    /** The segments of the floors on show, worked out by FMLineLayer. */
    private final ArrayList<FMSegment> drawSegments = new ArrayList<>();
    /** Handles of the drawn pieces, one per drawn segment, set by the engine stand-in. */
    private long[] gaodeHandles = new long[0];
    private ArrayList acrosses = new ArrayList();
    private FMLineType lineType = FMLineType.FMLINE_FULL;
    private FMLineMode lineMode = FMLineMode.FMLINE_PLANE;
    private FMLineDepthMode depthMode = FMLineDepthMode.FMLINE_DEPTH_ALAWYS_PASS;
    private float lineWidth = 1f;
    private int lineFillColor;

    public FMLineMarker(ArrayList<FMSegment> segments) {
        this.mSegments = segments;
        this.nodeType = 8L;
    }

    public ArrayList<FMSegment> getSegments() {
        return mSegments;
    }

    public void setmSegments(ArrayList<FMSegment> segments) {
        this.mSegments = segments;
    }

    private ArrayList<FMSegment> getDrawSegments() {
        return drawSegments;
    }

    private long[] getHandlesInGaodeMarker() {
        return gaodeHandles;
    }

    public void setHandlesInGaodeMarker(long[] handles) {
        this.gaodeHandles = handles;
    }

    public ArrayList getAcrosses() {
        return acrosses;
    }

    public void setAcrosses(ArrayList acrosses) {
        this.acrosses = new ArrayList(acrosses);
    }

    public FMLineType getLineType() {
        return lineType;
    }

    public void setLineType(FMLineType lineType) {
        this.lineType = lineType;
    }

    public FMLineMode getLineMode() {
        return lineMode;
    }

    public void setLineMode(FMLineMode lineMode) {
        this.lineMode = lineMode;
    }

    public void setDepthMode(FMLineDepthMode depthMode) {
        this.depthMode = depthMode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineFillColor(int color) {
        this.lineFillColor = color;
    }

    public void clear() {
        handle = 0L;
        gaodeHandles = new long[0];
    }
}

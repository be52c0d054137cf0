/* Stand-in for me.yokeyword Fragmentation (not served): only the members MvpActivity/MvpFragment call, over the fragment manager. */
package me.yokeyword.fragmentation;

/** Holds the swipe-back settings; this stand-in performs no swipe gesture. */
public class SwipeBackLayout {
    public enum EdgeLevel {
        MAX, MIN, MED
    }

    private boolean enable = true;
    private EdgeLevel edgeLevel = EdgeLevel.MIN;
    private int edgeSize;
    private float parallaxOffset;

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    public void setEdgeLevel(EdgeLevel edgeLevel) {
        this.edgeLevel = edgeLevel;
    }

    public void setEdgeLevel(int widthPixel) {
        this.edgeSize = widthPixel;
    }

    public void setParallaxOffset(float offset) {
        this.parallaxOffset = offset;
    }
}

/* Stand-in for me.yokeyword Fragmentation (not served): only the members MvpActivity/MvpFragment call, over the fragment manager. */
package me.yokeyword.fragmentation_swipeback.core;

import android.view.View;

import me.yokeyword.fragmentation.SwipeBackLayout;

public interface ISwipeBackFragment {
    SwipeBackLayout getSwipeBackLayout();

    View attachToSwipeBack(View view);

    void setSwipeBackEnable(boolean enable);

    void setEdgeLevel(int widthPixel);

    void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel);

    void setParallaxOffset(float offset);
}

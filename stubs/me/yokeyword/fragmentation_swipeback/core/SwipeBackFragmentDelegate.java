/* Stand-in for me.yokeyword Fragmentation (not served): only the members MvpActivity/MvpFragment call, over the fragment manager. */
package me.yokeyword.fragmentation_swipeback.core;

import android.os.Bundle;
import android.view.View;

import me.yokeyword.fragmentation.SwipeBackLayout;

public class SwipeBackFragmentDelegate {
    private final SwipeBackLayout layout = new SwipeBackLayout();

    public SwipeBackFragmentDelegate(ISwipeBackFragment swipeBackFragment) {
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return layout;
    }

    /** The view stays the fragment's root; no swipe frame is put around it. */
    public View attachToSwipeBack(View view) {
        return view;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onDestroyView() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void setSwipeBackEnable(boolean enable) {
        layout.setEnableGesture(enable);
    }

    public void setEdgeLevel(int widthPixel) {
        layout.setEdgeLevel(widthPixel);
    }

    public void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel) {
        layout.setEdgeLevel(edgeLevel);
    }

    public void setParallaxOffset(float offset) {
        layout.setParallaxOffset(offset);
    }
}

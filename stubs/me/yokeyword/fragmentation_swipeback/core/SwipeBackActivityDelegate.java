/* Stand-in for me.yokeyword Fragmentation (not served): only the members MvpActivity/MvpFragment call, over the fragment manager. */
package me.yokeyword.fragmentation_swipeback.core;

import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.SwipeBackLayout;

public class SwipeBackActivityDelegate {
    private final FragmentActivity activity;
    private final SwipeBackLayout layout = new SwipeBackLayout();

    public SwipeBackActivityDelegate(ISwipeBackActivity swipeBackActivity) {
        this.activity = (FragmentActivity) swipeBackActivity;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return layout;
    }

    public void setSwipeBackEnable(boolean enable) {
        layout.setEnableGesture(enable);
    }

    public void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel) {
        layout.setEdgeLevel(edgeLevel);
    }

    public void setEdgeLevel(int widthPixel) {
        layout.setEdgeLevel(widthPixel);
    }

    /** The activity swipes back only while at most its root fragment is stacked. */
    public boolean swipeBackPriority() {
        return activity.getSupportFragmentManager().getBackStackEntryCount() <= 1;
    }
}

/* Stand-in for me.yokeyword Fragmentation (not served): only the members MvpActivity/MvpFragment call, over the fragment manager. */
package me.yokeyword.fragmentation_swipeback.core;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.SwipeBackLayout;

public class SwipeBackActivityDelegate {
    private final FragmentActivity activity;
    /** Made in onCreate, as the library makes it; null before. */
    private SwipeBackLayout layout;

    public SwipeBackActivityDelegate(ISwipeBackActivity swipeBackActivity) {
        this.activity = (FragmentActivity) swipeBackActivity;
    }

    public void onCreate(Bundle savedInstanceState) {
        layout = new SwipeBackLayout();
    }

    /** The library puts the layout around the window's content here; this stand-in keeps settings only. */
    public void onPostCreate(Bundle savedInstanceState) {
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

/*
 * Builds MvpActivity through Robolectric's full setup, sets the maximum swipe-back edge level on
 * it and expects its swipe-back layout to be present afterwards.
 */
package com.evvalio.mvp.framework.imp.fragmention.activity;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.yokeyword.fragmentation.SwipeBackLayout;

@RunWith(RobolectricTestRunner.class)
public class MvpActivityTest {

    /** A created activity has its swipe-back layout, so its edge can be set. */
    @Test
    public void swipeBackIsSetUpWithTheActivity() {
        MvpActivity activity = Robolectric.buildActivity(MvpActivity.class).setup().get();
        activity.setEdgeLevel(SwipeBackLayout.EdgeLevel.MAX);
        assertNotNull(activity.getSwipeBackLayout());
    }
}

// Stand-in for the norbetor map SDK's navigation listener: what FMActualNavigation reports while
// guiding along the analysed route.
package com.norbetor.android.analysis.navi;

public interface OnFMNavigationListener {
    /** The located position has gone onto another floor: endId is the floor entered, beginId the floor left. */
    void onCrossGroupId(int endId, int beginId);

    void onWalking(FMNavigationInfo info);

    /** The located position has reached the end of the route. */
    void onComplete();
}

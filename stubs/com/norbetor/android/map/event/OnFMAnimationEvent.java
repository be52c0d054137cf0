// Stand-in for the norbetor map SDK's OnFMAnimationEvent callback.
package com.norbetor.android.map.event;

public interface OnFMAnimationEvent {
    void onAnimationStart();

    void onAnimationEnd();
}

// Stand-in for the norbetor map SDK's FMGestureHandler type.
package com.norbetor.android.map.event;

import android.view.MotionEvent;

public interface FMGestureHandler {
    boolean onGesture(FMGesture gesture, Object target, MotionEvent e1, MotionEvent e2,
                      float oldX, float oldY, float newX, float newY);
}

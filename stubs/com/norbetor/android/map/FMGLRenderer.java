// Stand-in for the norbetor map SDK's FMGLRenderer: hands GLSurfaceView's callbacks to
// FMMapRenderer (create the view, size it, draw a frame).
package com.norbetor.android.map;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FMGLRenderer extends FMMapRenderer implements GLSurfaceView.Renderer {
    private volatile boolean compassCreated;

    FMGLRenderer(Context context, FMMap map) {
        super(context, map);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (viewHandle == 0) {
            createView();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (compassCreated && map != null && map.mCompass != null) {
            compassCreated = false;
            updateCompassPosition();
        }
        super.onDrawFrame(gl);
    }

    /** The compass is placed on the next frame, once FMMap holds it. */
    void onCompassCreated() {
        compassCreated = true;
    }
}

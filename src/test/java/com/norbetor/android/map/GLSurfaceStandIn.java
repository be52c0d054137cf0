package com.norbetor.android.map;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.DisplayMetrics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device's GL surface (registered in robolectric.properties). Under Robolectric a
 * GLSurfaceView never gets a surface, so its renderer is never called. Here each view has a GL
 * thread that runs queued events and, on requestRender, makes the surface (onSurfaceCreated), sizes
 * it to the view or the screen (onSurfaceChanged) and draws a frame (onDrawFrame), as on a phone.
 */
@Implements(GLSurfaceView.class)
public class GLSurfaceStandIn extends ShadowSurfaceView {
    private static final List<GLSurfaceStandIn> SURFACES = new ArrayList<>();
    private static final AtomicLong TASKS = new AtomicLong();
    private static volatile Throwable failure;

    @RealObject private GLSurfaceView view;
    private ExecutorService gl;
    private GLSurfaceView.Renderer renderer;
    private final AtomicBoolean drawPending = new AtomicBoolean();
    private boolean created;
    private int width, height;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        gl = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "GLThread stand-in");
            t.setDaemon(true);
            return t;
        });
        synchronized (SURFACES) {
            SURFACES.add(this);
        }
    }

    @Implementation
    protected void setRenderMode(int mode) {
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        run(r);
    }

    @Implementation
    protected void requestRender() {
        if (drawPending.compareAndSet(false, true)) {
            run(this::draw);
        }
    }

    private void run(Runnable r) {
        TASKS.incrementAndGet();
        gl.execute(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                failure = t;
            }
        });
    }

    private void draw() {
        drawPending.set(false);
        if (!created) {
            renderer.onSurfaceCreated(null, null);
            created = true;
        }
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        int w = view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
        int h = view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
        if (w != width || h != height) {
            width = w;
            height = h;
            renderer.onSurfaceChanged(null, w, h);
        }
        renderer.onDrawFrame(null);
    }

    /** Runs the GL threads and the main looper until neither has work left. */
    public static void settle() throws Exception {
        long seen = -1;
        while (seen != TASKS.get()) {
            seen = TASKS.get();
            List<GLSurfaceStandIn> surfaces;
            synchronized (SURFACES) {
                surfaces = new ArrayList<>(SURFACES);
            }
            for (GLSurfaceStandIn s : surfaces) {
                s.gl.submit(() -> { }).get(10, TimeUnit.SECONDS);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (failure != null) {
                Throwable t = failure;
                failure = null;
                throw new AssertionError("GL thread failed", t);
            }
        }
    }
}

/*
 * Sets up a GLSurfaceView for map drawing. On construction it installs a config chooser that wants
 * 8-bit RGBA with at least a 16-bit depth buffer and an 8-bit stencil, a context factory that asks
 * EGL for an ES 2.0 context, and an FMGLRenderer built from the map, then switches to on-demand
 * rendering. GLSurfaceView calls the chooser and factory later, when the surface is created.
 * resize only changes layout params, and the surface size follows from the new layout.
 */
package com.norbetor.android.map;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * <p>
 * FMGLView是在GLSurfaceView基础上的封装类，创建OpenGL ES 2.0环境并渲染地图。
 * <br/><strong>注意：</strong>FMGLView继承自GLSurfaceView。
 * </p>
 * 
 *
 */
public class FMGLView extends GLSurfaceView {
    private FMGLRenderer renderer;
    /** 地图对象 */
    private FMMap map;

    /**
     *构造矢量GLView
     *@param context 应用程序上下文环境
     *@param map FMMap地图对象
     */
    public FMGLView(Context context, FMMap map) {
        super(context);
        // The map must be assigned before setupEGL, because the renderer is built from this field
        // there.
        this.map = map;
        setupEGL(context, false, 16, 8);
    }
    
    protected FMGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Here the map field has not been assigned yet, so the renderer is created with a null
        // map.
        setupEGL(context, false, 16, 8);
    }
      
    /**
     * GLSurfaceView requires the config chooser, context factory and client version to be set
     * before setRenderer. With translucent true the stencil request drops to 0 and the surface
     * format becomes translucent.
     */
    private void setupEGL(Context context, boolean translucent, int depth, int stencil) {
        setEGLConfigChooser(translucent ? new ConfigChooser(8, 8, 8, 8, depth, 0) 
                                        : new ConfigChooser(8, 8, 8, 8, depth, stencil));
        if (translucent) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        setEGLContextFactory(new ContextFactory());
        renderer = new FMGLRenderer(getContext(), map);
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        // Frames are drawn only when a render is requested or the surface changes, not
        // continuously.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
    
    protected void resize(int width, int height) {
        // Reuses the current layout params when present and otherwise creates new ones;
        // setLayoutParams is called in both cases so the view asks for a new layout.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
    }
    
    public FMGLRenderer getRender() {
        return renderer;
    }
    
    /**
     * Loops until eglGetError returns EGL_SUCCESS, because it reports one error per call, and logs
     * each error in hex with the given prompt; it only logs and never throws.
     */
    private static void checkEglError(String prompt, EGL10 egl) {
        int error;
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            Log.e("GLView", String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }
      
    /**
     * The attribute list sets the client version to 2 so GLES20 calls work in the renderer. Errors
     * are logged before and after creation, and whatever EGL returns, even a failed context, is
     * handed back.
     */
    private static class ContextFactory implements GLSurfaceView.EGLContextFactory {
        private static int contextClientVersion = 0x3098;
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            Log.w("GLView", "creating OpenGL ES 2.0 context");
            checkEglError("Before eglCreateContext", egl);
            int[] attrib_list = {contextClientVersion, 2, EGL10.EGL_NONE};
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);
            checkEglError("After eglCreateContext", egl);
            return context;
        }
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }
      
    /**
     * configSpec is a loose minimum filter (at least 4 bits per colour, 4-sample multisampling, ES
     * 2 renderable); the sizes given to the constructor are only applied afterwards in
     * chooseBestConfig.
     */
    private static class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
        private static int EGL_OPENGL_ES2_BIT = 4;
        private static int[] configSpec = { EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, 4, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };
        /**
         * Shared output buffer for eglGetConfigAttrib, so one chooser must not be queried from two
         * threads at once.
         */
        private int[] configValue = new int[1];
        protected int redSize;
        protected int greenSize;
        protected int blueSize;
        protected int alphaSize;
        protected int depthSize;
        protected int stencilSize;

        public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
            redSize = r;
            greenSize = g;
            blueSize = b;
            alphaSize = a;
            depthSize = depth;
            stencilSize = stencil;
        }


        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            // The first eglChooseConfig call, with a null array, only counts the matches; the
            // second fills an array of that size. No match throws IllegalArgumentException.
            int[] num_config = new int[1];
            egl.eglChooseConfig(display, configSpec, null, 0, num_config);

            int numConfigs = num_config[0];
            if (numConfigs <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }

            EGLConfig[] configs = new EGLConfig[numConfigs];
            egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);
            return chooseBestConfig(egl, display, configs);
        }

        /**
         * Returns the first config in EGL's order whose depth and stencil are at least the
         * requested sizes and whose red, green, blue and alpha sizes match them exactly; a 5/6/5
         * config is rejected when 8/8/8/8 is asked. Returns null if none fits.
         */
        public EGLConfig chooseBestConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
            for(EGLConfig config : configs) {
                int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
                int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
                if ((d >= depthSize) && (s >= stencilSize)) {
                    int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
                    int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
                    int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
                    int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
                    if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
                        return config;
                    }
                }
            }
            return null;
        }

        /**
         * Falls back to defaultValue (0 at every call here) when the query fails, so such a config
         * fails any size check above 0.
         */
        private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
            if (egl.eglGetConfigAttrib(display, config, attribute, configValue)) {
                return configValue[0];
            }
            return defaultValue;
        }
    }
}

/*
 * Connects an AppCompat activity with RxLifecycle support to the MVP framework. Presenter
 * registration, lookup and teardown are forwarded to one MvpDelegate built over this activity,
 * while the view state is only stored here and returned on request. Subclasses may call
 * setStatusBarTranslucent to draw content under a transparent status bar. On Xiaomi or Meizu
 * devices it then switches off the vendor dark-icon mode through reflection.
 */
package com.evvalio.mvp.framework.imp.sdk;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evvalio.mvp.framework.BaseView;
import com.evvalio.mvp.framework.imp.BaseMvpView;
import com.evvalio.mvp.framework.imp.BasePresenter;
import com.evvalio.mvp.framework.imp.MvpDelegate;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * description:
 * <p> 这个类是为了在使用系统sdk默认Activity时 提供系统Activity和MvpActivity之间衔接handle.<p/>
 */

public class SdkMvpActivity extends RxAppCompatActivity implements BaseMvpView<BasePresenter> {
    /**
     * Created together with the activity, so presenters added here live as long as this instance,
     * and every presenter call goes through this one delegate.
     */
    private final MvpDelegate mVpDelegate=new MvpDelegate(this);

    /**
     * Starts as UNLOAD and changes only when showRightPage is called.
     */
    private BaseView.VIEW_STATE state=BaseView.VIEW_STATE.UNLOAD;

    @Override
    public void addPresenter(String tag, BasePresenter basePresenter) {
        mVpDelegate.addPresenter(tag,basePresenter);
    }

    @Override
    public void destory() {
        // Forwards every call; no flag here records whether teardown already ran.
        mVpDelegate.destory();
    }

    @Override
    public BasePresenter getPresenter(String tag) {
        return mVpDelegate.getPresenter(tag);
    }

    @Override
    public BaseView.VIEW_STATE getViewState() {
        return state;
    }

    @Override
    public MvpDelegate getMvpDelegate() {
        return mVpDelegate;
    }

    @Override
    public void showRightPage(BaseView.VIEW_STATE viewState) {
        state=viewState;
    }

	/** 设置沉浸式状态栏**/
    protected void setStatusBarTranslucent(){
        // Must run before any content view is set, because Window.requestFeature throws once
        // content exists, so call it early in onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flags are cleared because they would override the colour set below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Needed for setStatusBarColor to take effect; together with the fullscreen and stable
            // layout flags, the content draws under a transparent bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // At most one vendor path runs, and both pass false, which turns the dark-icon mode
            // off.
            if (isXiaomi()) {
                setXiaomiStatusBar(window,false);
            } else if (isMeizu()) {
                setMeizuStatusBar(window,false);
            }
        }
    }
    // 判断是否是Meizu
    private boolean isMeizu() {
        try {
            // getMethod either returns the method or throws, so this is true exactly when Build
            // declares a public hasSmartBar method.
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }


    // 判断是否是XiaoMi
    private boolean isXiaomi() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }



    // 小米
    private void setXiaomiStatusBar(Window window, boolean dark) {
        Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            // The dark-mode bit is read from a hidden MIUI class; on other systems forName throws
            // and the catch leaves the window untouched.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask: the mask limits the change to the dark-mode
            // bit, value 0 clears it and darkModeFlag sets it.
            setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置MEIZU状态栏是否为深色模式
     * @param window Window对象
     * @param dark true 深色模式，false 浅色模式
     */
    private void setMeizuStatusBar(Window window, boolean dark) {
        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            // The bit constant and the per-window flag word are both read reflectively; if either
            // field is missing, the exception is printed and nothing changes.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                // For example, with value 0b0110 and bit 0b0100, dark keeps 0b0110 and light gives
                // 0b0010; other bits are kept.
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The edited LayoutParams only apply once they are written back to the window.
            window.setAttributes(lp);
            darkFlag.setAccessible(false);
            meizuFlags.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

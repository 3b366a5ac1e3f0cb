/*
 * Base FragmentActivity that, in onCreate, creates an optional presenter, an optional status bar
 * tint and an optional lifecycle delegate, then forwards each lifecycle callback to that delegate
 * after calling super. The delegate class is picked for each concrete activity from static
 * configuration and built by reflection. Key and touch events go first to the top fragment when it
 * is a BaseFragment. Back-stack changes are reported to that fragment as pops or pushes by
 * comparing entry counts. The back key and the title bar's left icon both route through goBack
 * into a BackHelper bound to this activity.
 */
package com.nortevio.appframework;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.mvp.framework.presenter.ActivityPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * 界面基类
 */
public abstract class BaseActivity<T extends ActivityPresenter> extends FragmentActivity
        implements BackHelper.BackInterceptor {

    /**
     * Maps a concrete activity's fully qualified class name to its delegate class. It is static,
     * so one mapping serves every BaseActivity, and it must be filled before an activity's
     * onCreate to take effect.
     */
    public static HashMap<String, Class<? extends ActivityDelegate>> delegateClassMap;
    /**
     * Used when the map is null or has no entry for the activity's class; if this is also null, no
     * delegate is created.
     */
    public static Class<? extends ActivityDelegate> defaultDelegateClass;

    protected T presenter;

    // 顶部栏
    protected TitleBar titleBar;

    /**
     * Null when no delegate class is configured or its construction failed; every forward checks
     * for this.
     */
    private ActivityDelegate delegate;

    private StatusBarTint statusBarTint;

    /**
     * Created with the activity itself when the field is initialised, so it exists before onCreate
     * runs.
     */
    private BackHelper backHelper = new BackHelper(this);

    /**
     * Reset in onCreate and set once onDestroy's super call returns; read through
     * isActivityDestroyed.
     */
    private boolean destroyed;

    private boolean resumed;


    private boolean stopped;

    // 记录fragment回退栈的大小
    private int backStackSize;

    /**
     * 按类名查找delegate类型，找不到时使用默认类型，并通过反射创建实例
     */
    private void initDelegate() {
        // The lookup key is getClass().getName(), so a subclass of a mapped activity gets the
        // default class, not its parent's entry.
        Class<? extends ActivityDelegate> delegateClass = null;
        if (delegateClassMap != null) {
            delegateClass = delegateClassMap.get(getClass().getName());
        }
        if (delegateClass == null) {
            delegateClass = defaultDelegateClass;
        }
        if (delegateClass != null) {
            try {
                // The delegate class must declare a constructor taking exactly a BaseActivity; a
                // private one works because of setAccessible. Any failure, such as a missing
                // constructor or one that throws, is only printed and leaves delegate null.
                Constructor<? extends ActivityDelegate> constructor
                        = delegateClass.getDeclaredConstructor(BaseActivity.class);
                constructor.setAccessible(true);
                delegate = constructor.newInstance(this);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 初始化TitleBar的动作
     */
    private void initTitleBarAction() {
        if (titleBar != null) {
            // Clicking the left icon runs the same goBack path as the hardware back key, then
            // reports the click to the analytics helper.
            titleBar.setLeftIconAction(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    goBack();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private void initStatusBar() {
        // The tint is created only when a subclass opts in; otherwise statusBarTint stays null and
        // applyStatusBarColor falls back to the window.
        if (shouldUseStatusBar()) {
            statusBarTint = createStatusBarTint();
        }
    }

    /**
     * 获取当前展示的fragment
     */
    private BaseFragment getCurrentFragment() {
        // Anything on top that isn't a BaseFragment, including null, yields null, which makes the
        // event dispatchers and the back-stack listener skip the fragment.
        Fragment topFragment = FragmentUtils.getTopFragment(getSupportFragmentManager());
        if (topFragment instanceof BaseFragment) {
            return (BaseFragment) topFragment;
        }
        return null;
    }

    public final boolean isActivityDestroyed() {
        return destroyed;
    }

    /**
     * 是否使用statusBar
     */
    protected boolean shouldUseStatusBar() {
        return false;
    }

    /**
     * 添加一个Fragment
     */
    protected final void addFragment(BaseFragment baseFragment) {
        // Each overload hands this activity's support FragmentManager to FragmentUtils. The
        // three-argument tag form also passes the caller's addToStack choice through.
        FragmentUtils.addFragment(getSupportFragmentManager(), baseFragment, true);
    }

    /**
     * 新增fragment
     */
    protected final void addFragment(BaseFragment baseFragment, String tagName) {
        FragmentUtils.addFragment(getSupportFragmentManager(), baseFragment, tagName, true);
    }

    protected final void addFragment(BaseFragment baseFragment, String tagName, boolean addToStack) {
        FragmentUtils.addFragment(getSupportFragmentManager(), baseFragment, tagName, true, addToStack);
    }

    /**
     * 新增fragment
     */
    protected final void addFragment(BaseFragment baseFragment, boolean newTask) {
        FragmentUtils.addFragment(getSupportFragmentManager(), baseFragment, newTask);
    }

    /**
     * Called once from onCreate; the default null leaves presenter unset.
     */
    protected T createPresenter() {
        return null;
    }

    /**
     * 获得TitleBar, 在setContentView之后调用才有效
     */
    protected void findTitleBar() {
        // Leaves titleBar unchanged when the layout has no title_bar view or that view isn't a
        // TitleBar.
        View titleBarView = findViewById(R.id.title_bar);
        if (titleBarView instanceof TitleBar) {
            titleBar = (TitleBar) titleBarView;
        }
    }

    /**
     * 改变状态栏的色值
     */
    protected void applyStatusBarColor(int color) {
        // With an enabled tint, the color goes to the tint. Otherwise the window's status bar
        // color is set on Lollipop and later, and on older releases the call does nothing.
        if (statusBarTint != null && statusBarTint.isEnabled()) {
            statusBarTint.setTintColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 回退逻辑
     */
    public void goBack() {
        backHelper.goBack();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The top BaseFragment gets the key event first. If its handleKeyEvent returns true, the
        // activity's normal dispatch, including onKeyDown, is skipped.
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment.handleKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches follow the same order: a true from the fragment's handleTouchEvent stops the
        // event before any view sees it.
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment.handleTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否时状态栏的light模式，主要用于statusBar时
     */
    protected boolean isStatusBarLightMode() {
        return false;
    }

    protected StatusBarTint createStatusBarTint() {
        // The default tint is enabled and colored with colorPrimaryDark; subclasses can override
        // this to return a tint set up differently.
        StatusBarTint statusBarTint = new StatusBarTint(this, isStatusBarLightMode());
        statusBarTint.setTintEnabled(true);
        statusBarTint.setTintColor(getResources().getColor(R.color.colorPrimaryDark));
        return statusBarTint;
    }

    /**
     * 对back事件是否拦截，为true时，表示系统不会进行返回
     *
     * @return true拦截back事件
     */
    protected boolean shouldInterceptBack() {
        return false;
    }

    @Override
    public boolean onInterceptBack() {
        // When a subclass opts in, the back press is handed to backHelper with this activity and
        // reported as consumed. A false return lets the caller continue with its own back
        // handling.
        if (shouldInterceptBack()) {
            backHelper.handleBack(this);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The delegate is built before the presenter, and its onCreate runs last, after the
        // presenter and the back-stack listener are in place.
        super.onCreate(savedInstanceState);
        initDelegate();
        destroyed = false;
        initStatusBar();
        presenter = createPresenter();
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                BaseFragment currentFragment = getCurrentFragment();
                if (currentFragment == null) {
                    return;
                }
                // Compares the new entry count with the last one seen: going from 2 to 1 passes
                // true (a pop), and going from 1 to 2 passes false. The count is recorded only
                // when a BaseFragment is on top, so a change seen with another fragment on top is
                // later compared against an older value.
                int stackSize = getSupportFragmentManager().getBackStackEntryCount();
                currentFragment.onBackStackPopped(stackSize < backStackSize);
                backStackSize = stackSize;
            }
        });
        if (delegate != null) {
            delegate.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, so code running inside the super call still sees the activity
        // as not destroyed.
        destroyed = true;
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here and never reaches the default onKeyDown handling;
        // goBack decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // The delegate call sits in a try block so the application tracker is told even if the
        // delegate throws.
        try {
            if (delegate != null) {
                delegate.onPause();
            }
        } finally {
            Application application = getApplication();
            if (application != null && application instanceof ActivityTracker) {
                ((ActivityTracker) application).onActivityStopped2(this);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the count saved in onSaveInstanceState, so the next back-stack change is
        // compared against the size before recreation. A missing key reads as 0.
        backStackSize = savedInstanceState.getInt("stackSize");
        if (delegate != null) {
            delegate.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The application is notified only when it implements ActivityTracker. This happens before
        // resumed is set and before the delegate's onResume.
        Application application = getApplication();
        if (application != null && application instanceof ActivityTracker) {
            ((ActivityTracker) application).onActivityStarted2(this);
        }
        resumed = true;
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read in onRestoreInstanceState.
        outState.putInt("stackSize", backStackSize);
        if (delegate != null) {
            delegate.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        if (delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The title bar can only be found once the content view exists, so both overloads look it
        // up and wire its back action right after super.
        findTitleBar();
        initTitleBarAction();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        findTitleBar();
        initTitleBarAction();
    }
}

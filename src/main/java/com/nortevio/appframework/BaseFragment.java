/*
 * Base support Fragment that inflates getLayoutId, can return a status bar tint's view in place of
 * that layout, wires a title bar's left icon to goBack, and forwards lifecycle callbacks to a
 * delegate chosen the same way as in BaseActivity. Hidden and user-visible changes are also passed
 * to the presenter together with isAdded, and several callbacks report to the analytics helper.
 * BaseActivity calls handleKeyEvent, handleTouchEvent and onBackStackPopped on whichever
 * BaseFragment is on top of the back stack.
 */
package com.nortevio.appframework;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.mvp.framework.view.BaseView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * 界面基类
 */
public abstract class BaseFragment<T extends FragmentPresenter> extends Fragment implements BackHelper.BackInterceptor, BaseView {

    /**
     * Keyed by the concrete fragment's fully qualified class name and shared by every
     * BaseFragment; defaultDelegateClass covers classes with no entry.
     */
    public static HashMap<String, Class<? extends FragmentDelegate>> delegateClassMap;
    public static Class<? extends FragmentDelegate> defaultDelegateClass;

    private StatusBarTint statusBarTint;

    protected TitleBar titleBar;

    protected T presenter;

    /**
     * Stays null when no class is configured or reflective construction fails; every forward
     * checks it.
     */
    private FragmentDelegate delegate;

    /**
     * True only when the subclass opted in and the created tint is non-null and enabled.
     * onCreateView uses this to decide whether to return the tint's view.
     */
    private boolean setupStatusBar(View view) {
        if (shouldUseStatusBar()) {
            statusBarTint = createStatusBarTint(view);
            return statusBarTint != null && statusBarTint.isEnabled();
        }
        return false;
    }

    /**
     * 按类名查找delegate类型，找不到时使用默认类型，并通过反射创建实例
     */
    private void initDelegate() {
        Class<? extends FragmentDelegate> delegateClass = null;
        if (delegateClassMap != null) {
            delegateClass = delegateClassMap.get(getClass().getName());
        }
        if (delegateClass == null) {
            delegateClass = defaultDelegateClass;
        }
        if (delegateClass != null) {
            try {
                // Requires a constructor whose single parameter is exactly BaseFragment; failures
                // are printed and leave delegate null.
                Constructor<? extends FragmentDelegate> constructor
                        = delegateClass.getDeclaredConstructor(BaseFragment.class);
                constructor.setAccessible(true);
                delegate = constructor.newInstance(this);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 是否使用statusBar
     */
    protected boolean shouldUseStatusBar() {
        return false;
    }

    /**
     * 是否时状态栏的light模式，主要用于statusBar时
     */
    protected boolean isStatusBarLightMode() {
        return false;
    }

    /**
     * 获取布局id
     */
    protected int getLayoutId() {
        // 0 means the fragment has no layout of its own, and onCreateView then uses Fragment's
        // default.
        return 0;
    }

    public T createPresenter() {
        return null;
    }

    protected StatusBarTint createStatusBarTint(View view) {
        StatusBarTint tint = new StatusBarTint(view, isStatusBarLightMode());
        tint.setTintEnabled(true);
        tint.setTintColor(getResources().getColor(R.color.colorPrimaryDark));
        return tint;
    }

    /**
     * 回退栈变化时回调，子类按需复写
     *
     * @param isBackHandling true表示回退栈变小
     */
    public void onBackStackPopped(boolean isBackHandling) {
        // do nothing
    }

    /**
     * fragment内部可以复写该方法，实现具体的back逻辑
     */
    public void goBack() {
        BackHelper.handleBack(getActivity());
    }

    @Override
    public boolean onInterceptBack() {
        // Always returns true after goBack, so this fragment reports every back press it receives
        // as consumed.
        goBack();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (delegate != null) {
            delegate.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike BaseActivity, the presenter is created before the delegate, so the presenter
        // already exists when the delegate's onCreate runs.
        presenter = createPresenter();
        initDelegate();
        if (delegate != null) {
            delegate.onCreate(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            // attachToRoot is false because the FragmentManager adds the returned view to the
            // container itself.
            View view = inflater.inflate(getLayoutId(), container, false);
            // When the tint is enabled and its view has no parent yet, that view becomes the
            // fragment's root instead of the inflated layout; otherwise the inflated layout is
            // returned.
            if (setupStatusBar(view) && statusBarTint.getTintView().getParent() == null) {
                return statusBarTint.getTintView();
            }
            return view;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (delegate != null) {
            delegate.onDestroyView();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The presenter receives the new hidden state and whether the fragment is currently added,
        // before the delegate and analytics are told.
        if (presenter != null) {
            presenter.onHiddenChanged(hidden, isAdded());
        }
        if (delegate != null) {
            delegate.onHiddenChanged(hidden);
        }
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (delegate != null) {
            delegate.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Searches only this fragment's own view tree, so each fragment binds its own title bar
        // apart from the activity's.
        View titleBarView = view.findViewById(R.id.title_bar);
        if (titleBarView instanceof TitleBar) {
            titleBar = (TitleBar) titleBarView;
            titleBar.setLeftIconAction(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    goBack();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (delegate != null) {
            delegate.onViewCreated(savedInstanceState);
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (delegate != null) {
            delegate.onViewStateRestored(savedInstanceState);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This callback can arrive before onCreate, for example from a pager, while presenter and
        // delegate are still null; the null checks skip them.
        if (presenter != null) {
            presenter.onUserVisibleChanged(isVisibleToUser, isAdded());
        }
        if (delegate != null) {
            delegate.setUserVisibleHint(isVisibleToUser);
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Returning true consumes the key event before the hosting BaseActivity dispatches it; the
     * default lets every event through.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }

    protected final void applyStatusBarColor(int color) {
        if (statusBarTint != null && statusBarTint.isEnabled()) {
            statusBarTint.setTintColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Falls back to the host activity's window, so this is only usable while the fragment
            // is attached.
            getActivity().getWindow().setStatusBarColor(color);
        }
    }
}

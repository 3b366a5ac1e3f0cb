/*
 * Ties a presenter to a view that is rendered into a host-supplied container and follows the
 * host's lifecycle. bind records the container and registers the fragment listener with the host.
 * The listener's created callback sets attached and calls renderView, which builds or re-attaches
 * the view, tells the presenter, and replays start and resume. unbind and detach undo this in
 * reverse: pause, stop, then markDestroyed. When shouldRenderOnShow is true, start and resume
 * reach the delegate only once the view exists.
 */
package com.nortevio.mvp.framework.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.library.lifecycle.ActivityLifecycleListener;
import com.nortevio.library.lifecycle.Lifecycle;
import com.nortevio.library.lifecycle.LifecycleManager;
import com.nortevio.logutil.LogUtil2;
import com.nortevio.mvp.framework.presenter.StatefulPresenter;

public abstract class ViewDelegate<T extends StatefulPresenter> {
    protected T presenter;
    private Context context;
    private boolean viewCreated;
    private boolean attached;
    private Lifecycle lifecycle;
    private View container;
    private View view;
    private Object host;
    private FragmentListener fragmentListener;
    private ActivityListener activityListener;
    private final String tag = toString();

    /**
     * 我们自己保存一个状态值：1 表示已 start，2 表示已 resume
     */
    private int state;

    public ViewDelegate() {
        activityListener = new ActivityListener(this);
        fragmentListener = new FragmentListener(this);
        // Called from the constructor, so an override runs before the subclass's own field
        // initializers and must not rely on them; null is allowed, and every callback checks for
        // it.
        presenter = createPresenter();
    }

    /**
     * Entry point from the host's created callback: it marks the delegate attached so that a later
     * bind can render at once, then renders if a ViewGroup container is already bound.
     */
    void onCreated(Bundle savedInstanceState) {
        attached = true;
        renderView(savedInstanceState);
    }

    void detach() {
        attached = false;
        unbind();
    }

    protected void onCreate(Bundle saveInstanceState) {
        LogUtil2.log(tag, "---------------------------onCreate");
        if (presenter != null) {
            presenter.onCreateState(saveInstanceState);
        }
    }

    protected void onRestoreState(Bundle savedInstanceState) {
        if (presenter != null) {
            presenter.onRestore(savedInstanceState);
        }
    }

    protected void onResume() {
        LogUtil2.log(tag, "---------------------------onResume");
        // Bit 2 marks resumed; together with bit 1 from onStart the state reads 3, and onPause
        // clears it back to 1.
        state |= 2;
        if (presenter != null) {
            presenter.markResumed();
        }
    }

    protected void onPause() {
        LogUtil2.log(tag, "---------------------------onPause");
        state &= ~ 0x02;
        if (presenter != null) {
            presenter.markPaused();
        }
    }

    protected void onStart() {
        LogUtil2.log(tag, "---------------------------onStart");
        state |= 1;
        if (presenter != null) {
            presenter.markStarted();
        }
    }

    protected void onStop() {
        LogUtil2.log(tag, "---------------------------onStop");
        state &= ~ 0x01;
        if (presenter != null) {
            presenter.markStopped();
        }
    }

    protected void onDestroy() {
        LogUtil2.log(tag, "---------------------------onDestroy");
        unregisterLifecycle(host);
        if (presenter != null) {
            presenter.onFinish();
        }
    }

    public T createPresenter() {
        T returnValue = null;
        return returnValue;
    }

    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil2.log(tag, "---------------------------onCreateView");
        return container;
    }

    protected void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtil2.log(tag, "---------------------------onViewCreated");
        if (presenter != null) {
            presenter.onViewCreated(savedInstanceState);
        }
    }

    protected void onViewBound(View view, Bundle savedInstanceState) {
        LogUtil2.log(tag, "---------------------------onBinded");
        if (presenter != null) {
            presenter.markCreated(savedInstanceState);
        }
    }

    protected void onUnbind() {
        LogUtil2.log(tag, "---------------------------onUnBinded");
        if (presenter != null) {
            presenter.markDestroyed();
        }
    }

    /**
     * Returns at once when the view is already rendered, so repeated created callbacks or binds
     * don't add the view twice.
     */
    final void renderView(Bundle savedInstanceState) {
        if (isViewCreated()) {
            return;
        }

        if (container != null && container instanceof ViewGroup) {
            // 既然view没有销毁，那么内部的view也是存在的
            if (view == null) {
                createView(savedInstanceState);
                // 这里依赖上面的createView才能走到，不然回调的时候view是null
                onViewCreated(view, savedInstanceState);
            } else {
                // 本身的创建流程里面会调用addView，这里就不用到了。
                if (container != view) {
                    ((ViewGroup) container).addView(view);
                }
            }
        }
        onViewBound(view, savedInstanceState);
        // Catches up on the start and resume that the host already went through while the
        // listeners were filtering them out; viewCreated is still false here, but dispatchResume
        // calls onStart and onResume directly.
        if (shouldRenderOnShow()) {
            dispatchResume();
        }
        viewCreated = true;
    }

    private void createView(Bundle savedInstanceState) {
        // The default onCreateView returns the container itself, and a subclass that inflates into
        // the container with attachToRoot set gets the container back too.
        View neoView = onCreateView(LayoutInflater.from(container.getContext()), (ViewGroup) container, savedInstanceState);
        if (neoView != null) {
            if (neoView != container) {
                ((ViewGroup) container).addView(neoView);
            } else {
                // When the container came back, the view is taken as the container's last child,
                // the one just inflated: with two children, that is the child at index 1. If
                // usesContainerAsView is true, the container itself is kept as the view.
                if (!usesContainerAsView()) {
                    int i = ((ViewGroup) container).getChildCount();
                    i--;
                    neoView = ((ViewGroup) container).getChildAt(i);
                }
            }
        } else {
            neoView = null;
        }

        view = neoView;
    }

    protected boolean shouldRenderOnShow() {
        return true;
    }

    /**
     * 这个是自定义的parent
     * 但是并不是所有的都需要自定义一个view，有可能只需要在某个parent里面creat一个cell
     */
    protected boolean usesContainerAsView() {
        return false;
    }

    private void dispatchResume() {
        if (lifecycle != null && lifecycle.isStarted()) {
            onStart();
            if (lifecycle != null && lifecycle.isResumed()) {
                onResume();
            }
        }
    }

    /**
     * Undoes in reverse order, pause then stop. Each runs only when its own bit is set.
     */
    private void dispatchPause() {
        if ((state & 2) != 0) {
            onPause();
        }

        // With state 1 (started but not resumed), pause is skipped and only onStop runs.
        if ((state & 1) == 0) {
            return;
        }
        onStop();

    }

    public void bind(Fragment host, final View container) {
        if (container == this.container) {
            return;
        }

        unbind();

        this.container = container;
        // Only a different host is unregistered. The listener is registered with the host on every
        // bind, and the lifecycle it returns is what dispatchResume reads.
        if (this.host != host) {
            unregisterLifecycle(this.host);
        }
        this.host = host;
        lifecycle = LifecycleManager.getInstance().register(host, fragmentListener);
        // If the host was already created, its created callback won't come again, so the view
        // renders here with no saved state.
        if (attached && !isViewCreated()) {
            renderView(null);
        }
    }

    public final void unbind() {
        if (container != null) {
            // A separate child view is removed but kept, so a later bind re-adds it to the new
            // container instead of creating it again; a view that is the container itself is
            // dropped instead.
            if (view != null && container != view && container instanceof ViewGroup) {
                ((ViewGroup) container).removeView(view);
            }
            if (container == view) {
                view = null;
            }
            container = null;
        }
        if (viewCreated) {
            // paused
            if (shouldRenderOnShow()) {
                // Delegates that don't render on show get pause and stop straight from the host,
                // so only the others are paused here.
                dispatchPause();
            }
            onUnbind();
            viewCreated = false;
        }
    }

    public final View getView() {
        return view;
    }

    /**
     * 这些还是 先从view开始获取，如果没有再从container那边获取
     */
    public Context getContext() {
        // Prefers the view's context, then the container's; with neither bound, it returns the
        // last context cached, or null if none was ever read.
        View source;
        if (view != null) {
            source = view;
            context = source.getContext();
        } else if (container != null) {
            source = container;
            context = source.getContext();
        }
        return context;
    }

    public final boolean isViewCreated() {
        boolean created = viewCreated;
        return created;
    }

    private void unregisterLifecycle(Object object) {
        if (lifecycle == null || object == null) {
            return;
        }
        if (object instanceof Fragment) {
            LifecycleManager.getInstance().unregister((Fragment) object, fragmentListener);
        } else if (object instanceof FragmentActivity) {
            LifecycleManager.getInstance().unregister((FragmentActivity) object, new ActivityLifecycleListener[]{activityListener});
        } else if (object instanceof Activity) {
            LifecycleManager.getInstance().unregister((Activity) object, activityListener);
        }
    }
}

/*
 * Base fragment with the same theme getters as NBBaseActivity; skinning is on only when the host
 * is an NBBaseActivity that enables it. With skinning on, the fragment borrows the activity's
 * layout inflater so the activity's skin factory also handles fragment views. It attaches to
 * SkinManager in onViewCreated and detaches in onDestroyView. It colors the status bar itself only
 * as a top-level fragment in an activity whose initStatusBar() is false, and it tracks a screen
 * view on each onStart.
 */
package com.soltetec.newstar.provider.framework;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.nortevio.appframework.BaseFragment;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.IThemeResource;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.skin.listener.ISkinUpdate;

public abstract class NBBaseFragment<T extends NBRxPresenter> extends BaseFragment<T> implements IThemeResource,
        ISkinUpdate {

    /**
     * On API 23 and later only the status bar icon style changes; older devices get the fixed gray
     * color, and darkTheme is not used.
     */
    protected final void setStatusBarTheme(boolean darkTheme) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarDarkMode(darkTheme, getActivity());
        } else {
            applyStatusBarColor(getResources().getColor(R.color.color_gray_statusbar));
        }
    }

    @Override
    public int getThemeColor(int id) {
        // getContext() is null once the fragment is detached; isSkinEnabled is then false too, so
        // the getters return 0 or null.
        return getThemeColor(getContext(), id);
    }

    @Override
    public int getThemeColor(Context context, int id) {
        if (isSkinEnabled()) {
            return SkinManager.getInstance().getColor(id);
        } else if (context != null) {
            return context.getResources().getColor(id);
        }
        return 0;
    }

    @Override
    public ColorStateList getThemeColorStateList(int id) {
        return getThemeColorStateList(getContext(), id);
    }

    @Override
    public ColorStateList getThemeColorStateList(int id, boolean revert) {
        return getThemeColorStateList(getContext(), id, revert);
    }

    @Override
    public ColorStateList getThemeColorStateList(Context context, int id) {
        if (isSkinEnabled()) {
            return SkinManager.getInstance().getColorStateList(id);
        } else if (context != null) {
            return context.getResources().getColorStateList(id);
        }
        return null;
    }

    @Override
    public ColorStateList getThemeColorStateList(Context context, int id, boolean revert) {
        if (isSkinEnabled()) {
            return SkinManager.getInstance().getColorStateList(id, revert);
        } else if (context != null) {
            return context.getResources().getColorStateList(id);
        }
        return null;
    }

    @Override
    public Drawable getThemeDrawable(int id) {
        return getThemeDrawable(getContext(), id);
    }

    @Override
    public Drawable getThemeDrawable(Context context, int id) {
        if (isSkinEnabled()) {
            return SkinManager.getInstance().getDrawable(id);
        } else if (context != null) {
            return context.getResources().getDrawable(id);
        }
        return null;
    }

    @Override
    public Drawable getThemeMipmap(int id) {
        return getThemeMipmap(getContext(), id);
    }

    @Override
    public Drawable getThemeMipmap(Context context, int id) {
        if (isSkinEnabled()) {
            return SkinManager.getInstance().getMipmap(id);
        } else if (context != null) {
            return context.getResources().getDrawable(id);
        }
        return null;
    }

    @Override
    public String getThemeString(int id, Object... formatArgs) {
        return getThemeString(getContext(), id, formatArgs);
    }

    @Override
    public String getThemeString(Context context, int id, Object... formatArgs) {
        if (isSkinEnabled()) {
            return SkinManager.getInstance().getString(id, formatArgs);
        } else if (context != null) {
            return context.getResources().getString(id, formatArgs);
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attach in onViewCreated, so a recreated view registers again.
        SkinManager.getInstance().detach(this);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle saveInstanceState) {
        if (isSkinEnabled()) {
            // isSkinEnabled has just confirmed a host activity, so getActivity() is non-null here.
            return getActivity().getLayoutInflater();
        }
        return super.onGetLayoutInflater(saveInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start records a screen view, including a return from the background.
        trackScreenView();
    }

    @Override
    public void onThemeUpdate(SkinTheme variableTheme) {
        // Only the status bar is handled here; views are re-skinned through the activity's
        // factory.
        if (isSkinEnabled() && shouldUpdateStatusBar()) {
            applyStatusBarColor(getTitleBarColor());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isSkinEnabled()) {
            SkinManager.getInstance().attach(this);
            if (shouldUpdateStatusBar()) {
                applyStatusBarColor(getTitleBarColor());
            }
        }
    }

    protected SensorsDataHelper.SensorsDataBuilder createScreenTrackBuilder() {
        // Subclasses may override this to add properties, or return null to skip tracking.
        return new SensorsDataHelper.SensorsDataBuilder("$AppViewScreen");
    }

    protected int getTitleBarColor() {
        return getThemeColor(R.color.ggt_bg_title_bar);
    }

    protected final void trackScreenView() {
        SensorsDataHelper.SensorsDataBuilder builder = createScreenTrackBuilder();
        if (builder != null) {
            builder.track();
        }
    }

    /**
     * False when detached or when the host is not an NBBaseActivity, so any other host gets plain
     * resources.
     */
    protected final boolean isSkinEnabled() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        if (activity instanceof NBBaseActivity) {
            return ((NBBaseActivity) activity).isSkinEnabled();
        }
        return false;
    }

    protected boolean shouldUpdateStatusBar() {
        // True only for a top-level, attached fragment whose NBBaseActivity host returns false
        // from initStatusBar, meaning the activity leaves status bar coloring to its fragments.
        return getParentFragment() == null && !isDetached()
                && getActivity() != null && getActivity() instanceof NBBaseActivity
                && !((NBBaseActivity<?>) getActivity()).initStatusBar();
    }
}

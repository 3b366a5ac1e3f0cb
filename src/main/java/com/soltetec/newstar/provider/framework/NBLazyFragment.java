/*
 * Lazy-loading fragment base that resolves colors, drawables and strings through SkinManager when
 * its host activity supports skins, and through plain resources otherwise. Once its view exists it
 * attaches to SkinManager, colors the status bar from getTitleBarColor, and repeats that on each
 * theme update; onDestroyView detaches it again. Status-bar coloring applies only to top-level
 * fragments whose NBBaseActivity's initStatusBar returns false.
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

import com.nortevio.appframework.LazyFragment;
import com.nortevio.appframework.LazyPresenter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.sina.ggt.skin.IThemeResource;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.skin.listener.ISkinUpdate;

public class NBLazyFragment<T extends LazyPresenter> extends LazyFragment<T> implements IThemeResource, ISkinUpdate {
    /**
     * Subclasses override this to choose the color passed to applyStatusBarColor on view creation
     * and on theme updates.
     */
    protected int getTitleBarColor() {
        return getThemeColor(R.color.ggt_bg_title_bar);
    }

    /**
     * True only when the host is an NBBaseActivity whose isSkinEnabled returns true, not merely
     * when the host is an NBBaseActivity.
     */
    protected final boolean isNBBaseActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof NBBaseActivity) {
            return ((NBBaseActivity) activity).isSkinEnabled();
        }
        return false;
    }

    /**
     * False for child fragments, detached fragments, hosts other than NBBaseActivity, and hosts
     * whose initStatusBar returns true.
     */
    protected boolean shouldApplySkin() {
        if (getParentFragment() != null || isDetached()) return false;
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof NBBaseActivity)) return false;
        return !((NBBaseActivity) activity).initStatusBar();
    }

    /**
     * From API 23, StatusBarUtil switches the activity's status bar mode; on older versions the
     * flag is ignored and a fixed gray status bar color is applied instead.
     */
    protected final void setStatusBarLightMode(boolean isDarkMode) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarDarkMode(isDarkMode, getActivity());                // 6.0
        } else {
            applyStatusBarColor(getResources().getColor(R.color.color_gray_statusbar));
        }
    }

    /**
     * Subclasses return false to read plain resources even inside a skin-enabled activity.
     */
    protected boolean isSkinEnabled() {
        return true;
    }

    @Override
    public int getThemeColor(int resId) {
        return getThemeColor(getContext(), resId);
    }

    /**
     * SkinManager is asked only when both the host and this fragment allow skins; otherwise the
     * context's resources answer, and a null context, as when the fragment is not attached, yields
     * 0.
     */
    @Override
    public int getThemeColor(Context context, int resId) {
        if (isNBBaseActivity() && isSkinEnabled()) {
            return SkinManager.getInstance().getColor(resId);
        }
        if (context == null) return 0;
        return context.getResources().getColor(resId);
    }

    @Override
    public ColorStateList getThemeColorStateList(int resId) {
        return getThemeColorStateList(getContext(), resId);
    }

    @Override
    public ColorStateList getThemeColorStateList(int resId, boolean isAlpha) {
        return getThemeColorStateList(getContext(), resId, isAlpha);
    }

    @Override
    public ColorStateList getThemeColorStateList(Context context, int resId) {
        if (isNBBaseActivity() && isSkinEnabled()) {
            return SkinManager.getInstance().getColorStateList(resId);
        }
        if (context == null) return null;
        return context.getResources().getColorStateList(resId);
    }

    /**
     * isAlpha reaches only SkinManager; the plain-resource fallback ignores it.
     */
    @Override
    public ColorStateList getThemeColorStateList(Context context, int resId, boolean isAlpha) {
        if (isNBBaseActivity() && isSkinEnabled()) {
            return SkinManager.getInstance().getColorStateList(resId, isAlpha);
        }
        if (context == null) return null;
        return context.getResources().getColorStateList(resId);
    }

    @Override
    public Drawable getThemeDrawable(int resId) {
        return getThemeDrawable(getContext(), resId);
    }

    @Override
    public Drawable getThemeDrawable(Context context, int resId) {
        if (isNBBaseActivity() && isSkinEnabled()) {
            return SkinManager.getInstance().getDrawable(resId);
        }
        if (context == null) return null;
        return context.getResources().getDrawable(resId);
    }

    @Override
    public Drawable getThemeMipmap(int resId) {
        return getThemeMipmap(getContext(), resId);
    }

    /**
     * Without skins a mipmap is read with getDrawable like any other drawable.
     */
    @Override
    public Drawable getThemeMipmap(Context context, int resId) {
        if (isNBBaseActivity() && isSkinEnabled()) {
            return SkinManager.getInstance().getMipmap(resId);
        }
        if (context == null) return null;
        return context.getResources().getDrawable(resId);
    }

    @Override
    public String getThemeString(int resId, Object... formatArgs) {
        return getThemeString(getContext(), resId, formatArgs);
    }

    @Override
    public String getThemeString(Context context, int resId, Object... formatArgs) {
        if (isNBBaseActivity() && isSkinEnabled()) {
            return SkinManager.getInstance().getString(resId, formatArgs);
        }
        if (context == null) return null;
        return context.getResources().getString(resId, formatArgs);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SkinManager.getInstance().detach(this);
    }

    /**
     * Inside a skin-enabled NBBaseActivity the fragment inflates its views with the activity's own
     * inflater.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        if (isNBBaseActivity()) return getActivity().getLayoutInflater();
        return super.onGetLayoutInflater(savedInstanceState);
    }

    /**
     * Recolors the status bar when the skin changes, under the same conditions as onViewCreated.
     */
    @Override
    public void onThemeUpdate(SkinTheme skinTheme) {
        if (isNBBaseActivity() && shouldApplySkin()) {
            applyStatusBarColor(getTitleBarColor());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isNBBaseActivity()) {
            // Attaching here pairs with the detach in onDestroyView, so theme updates reach the
            // fragment only while it has a view.
            SkinManager.getInstance().attach(this);
            if (shouldApplySkin()) applyStatusBarColor(getTitleBarColor());
        }
    }

    /**
     * The fragment's view, between onCreateView and onDestroyView; throws when it has none.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }
}

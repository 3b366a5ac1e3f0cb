/*
 * Base activity that routes theme lookups through SkinManager and installs a skin-aware layout
 * factory. It also keeps the quotation and general sockets connected, records the resumed activity
 * on the application, and creates reusable dialogs lazily. isSkinEnabled() decides every theme
 * lookup, and it also decides whether onCreate installs the factory and attaches to SkinManager;
 * subclasses override it, initStatusBar() and getTitleBarColor() to opt out or recolor. Subclasses
 * inflate their layouts after super.onCreate, which is when the factory is installed, and
 * SkinManager later calls onThemeUpdate to re-skin.
 */
package com.soltetec.newstar.provider.framework;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.nortevio.appframework.BaseActivity;
import com.nortevio.ngt.quotation.socket.QuotationSocketManager;
import com.nortevio.sharesdk.ShareManager;
import com.nortevio.support.core.utils.AppStatusUtils;
import com.nortevio.support.core.utils.ToastUtils;
import com.lorneza.socketprovider.SocketManager;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.dialog.LoadingDialog;
import com.soltetec.newstar.provider.dialog.LoginExpiredDialog;
import com.soltetec.newstar.provider.dialog.UnsupportedTradeDialog;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.soltetec.newstar.support.widget.WechatDialog;
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper;
import com.sina.ggt.httpprovider.data.AdviserWechat;
import com.sina.ggt.skin.IThemeResource;
import com.sina.ggt.skin.SkinInflaterFactory;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.skin.attrs.DynamicAttr;
import com.sina.ggt.skin.listener.IDynamicNewView;
import com.sina.ggt.skin.listener.ISkinUpdate;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

public abstract class NBBaseActivity<T extends NBMvpPresenter> extends BaseActivity<T> implements IThemeResource,
        IDynamicNewView, ISkinUpdate {

    /**
     * The dialog fields are created on first use and then reused for the life of the activity.
     */
    private LoginExpiredDialog alertDialog;
    private UnsupportedTradeDialog confirmDialog;
    private LoadingDialog progressDialog;
    /**
     * Defaults to false, which keeps the background toast in onStop off.
     */
    private boolean showBackgroundToast;
    private SkinInflaterFactory skinInflaterFactory;
    /**
     * Gates onThemeUpdate; starts true.
     */
    private boolean skinUpdateEnabled = true;

    public void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new UnsupportedTradeDialog(this);
        }
        confirmDialog.show();
    }

    /**
     * Default is on; a subclass returning false gets plain resources from every getTheme* call and
     * gets no skin factory.
     */
    protected boolean isSkinEnabled() {
        return true;
    }

    public void showAdviserWechatDialog(int type, AdviserWechat adviserWechat, String page) {
        // Unlike the cached dialogs, a new WechatDialog is built on every call.
        WechatDialog wechatDialog = new WechatDialog(this, type, page);
        wechatDialog.setAdviser(adviserWechat);
        if (!wechatDialog.isShowing()) {
            wechatDialog.show();
        }
    }

    public void showErrorMessage(int code, String message) {
        // Both this method and showToast2 pass the message to OneKeyLoginHelper.loginBySource.
        OneKeyLoginHelper.getInstance().loginBySource(this, message);
    }

    public void showToast2(String message) {
        OneKeyLoginHelper.getInstance().loginBySource(this, message);
    }

    @Override
    public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
        // The factory is null when skinning is off or its setup in onCreate failed; views added
        // then are not registered for skinning.
        if (skinInflaterFactory != null) {
            skinInflaterFactory.dynamicAddSkinEnableView(this, view, pDAttrs);
        }
    }

    @Override
    public int getThemeColor(int id) {
        // The one-argument theme getters delegate with the application context, so the fallback
        // branch resolves against application resources.
        return getThemeColor(getApplicationContext(), id);
    }

    @Override
    public int getThemeColor(Context context, int id) {
        // With skinning on, SkinManager answers; otherwise the given context's resources do; with
        // no context the result is 0 for colors and null for the other types.
        if (isSkinEnabled()) {
            return SkinManager.getInstance().getColor(id);
        } else if (context != null) {
            return context.getResources().getColor(id);
        }
        return 0;
    }

    @Override
    public ColorStateList getThemeColorStateList(int id) {
        return getThemeColorStateList(getApplicationContext(), id);
    }

    @Override
    public ColorStateList getThemeColorStateList(int id, boolean revert) {
        return getThemeColorStateList(getApplicationContext(), id, revert);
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
        // revert only reaches SkinManager; the resource fallback returns the plain color state
        // list.
        if (isSkinEnabled()) {
            return SkinManager.getInstance().getColorStateList(id, revert);
        } else if (context != null) {
            return context.getResources().getColorStateList(id);
        }
        return null;
    }

    @Override
    public Drawable getThemeDrawable(int id) {
        return getThemeDrawable(getApplicationContext(), id);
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
        return getThemeMipmap(getApplicationContext(), id);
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
        return getThemeString(getApplicationContext(), id, formatArgs);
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

    /**
     * @return 是否实现沉浸式效果 默认可以实现，返回false，则不实现沉浸式效果.
     */
    protected boolean initStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The quotation socket is connected here and again on every resume.
        QuotationSocketManager.getInstance().connect();
        if (isSkinEnabled()) {
            try {
                // LayoutInflater.setFactory throws once a factory has been set, so the private
                // mFactorySet flag is cleared by reflection first. If the field lookup or access
                // fails, the exception is printed and skinInflaterFactory stays null, which turns
                // off dynamicAddView and skin updates in onThemeUpdate.
                Field fieldMFactorySet = LayoutInflater.class.getDeclaredField("mFactorySet");
                fieldMFactorySet.setAccessible(true);
                fieldMFactorySet.setBoolean(getLayoutInflater(), false);
                skinInflaterFactory = new SkinInflaterFactory();
                getLayoutInflater().setFactory(skinInflaterFactory);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Example: with initStatusBar true on API 23 or later, the themed title bar color is
            // used; on API 22, or when initStatusBar is false, the fixed gray status bar color is
            // used.
            applyStatusBarColor(initStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    getTitleBarColor() : getResources().getColor(R.color.color_gray_statusbar));
            // Attaching registers this activity for onThemeUpdate; onDestroy detaches it.
            SkinManager.getInstance().attach(this);
        }
        // Runs whether or not skinning is on.
        StatusBarUtil.setStatusBarDarkModeAndroidM(true, false, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detach runs even when skinning was off and attach never happened.
        SkinManager.getInstance().detach(this);
        if (skinInflaterFactory != null) {
            skinInflaterFactory.clean();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Android pauses the leaving activity before it resumes the next one, so clearing here and
        // setting in onResume keeps the field on the foreground activity, or null in between; the
        // WeakReference lets a finished activity be collected.
        NBApplication.getInstance().currentActivity = null;
        ShareManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NBApplication.getInstance().currentActivity = new WeakReference<>(this);
        QuotationSocketManager.getInstance().connect();
        SocketManager.getInstance().connect();
        ShareManager.getInstance().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The toast shows only when the app is no longer in the foreground and showBackgroundToast
        // is set.
        if (!AppStatusUtils.isAppForeground(getApplicationContext())) {
            if (showBackgroundToast) {
                ToastUtils.showToast(getApplicationContext(), R.string.app_is_background);
            }
        }
    }

    @Override
    public void onThemeUpdate(SkinTheme theme) {
        // Skipped when the factory was never installed; the status bar is recolored only for
        // activities that keep initStatusBar true.
        if (skinUpdateEnabled && skinInflaterFactory != null) {
            if (initStatusBar()) {
                applyStatusBarColor(getTitleBarColor());
            }
            skinInflaterFactory.applySkin();
        }
    }

    protected int getTitleBarColor() {
        // Resolved through getThemeColor, so it follows the current skin.
        return getThemeColor(R.color.ggt_bg_title_bar);
    }

    public void showAlertDialog() {
        if (alertDialog == null) {
            alertDialog = new LoginExpiredDialog(this);
        }
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    public void showLoadingDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideLoadingDialog() {
        // Exceptions from dismiss are swallowed; with no dialog yet, this does nothing, so callers
        // may hide before showing.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}

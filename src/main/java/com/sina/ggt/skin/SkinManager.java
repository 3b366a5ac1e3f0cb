package com.sina.ggt.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.sina.ggt.skin.listener.ISkinUpdate;
import com.sina.ggt.skin.util.LogUtil;
import com.sina.ggt.skin.util.SkinUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the current skin and resolves resources through it: a resource of the app named
 * "<name>_<skin name>" of the same type stands in for the resource "<name>" while that skin is on.
 * The attached screens are told when the skin changes.
 */
public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private final List<ISkinUpdate> observers = new CopyOnWriteArrayList<>();
    private Context context;
    private SkinTheme currentSkin;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the skin chosen last time, or the built-in default one.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        SkinTheme theme = SkinUtil.getCurrentTheme(this.context);
        currentSkin = theme != null ? theme : SkinUtil.getDefaultTheme(this.context);
    }

    public SkinTheme getCurrentSkin() {
        return currentSkin;
    }

    /**
     * True while a skin other than the app's own look is on.
     */
    public boolean isExternalSkin() {
        return currentSkin != null && !currentSkin.isSystemTheme();
    }

    /**
     * Saves the theme, makes it current and tells the attached screens.
     */
    public void changeSkin(SkinTheme theme) {
        SkinUtil.saveOrUpdateTheme(context, theme);
        SkinUtil.saveCurrentTheme(context, theme.name);
        currentSkin = theme;
        notifySkinUpdate();
    }

    public void restoreDefaultTheme() {
        SkinUtil.saveCurrentTheme(context, null);
        currentSkin = SkinUtil.getDefaultTheme(context);
        notifySkinUpdate();
    }

    public void attach(ISkinUpdate observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(ISkinUpdate observer) {
        observers.remove(observer);
    }

    public void notifySkinUpdate() {
        for (ISkinUpdate observer : observers) {
            observer.onThemeUpdate(currentSkin);
        }
    }

    public int getColor(int resId) {
        return context.getResources().getColor(themedId(resId));
    }

    public ColorStateList getColorStateList(int resId) {
        return getColorStateList(resId, false);
    }

    /**
     * isDrawable looks the skin's selector up among the drawables instead of the colors.
     */
    public ColorStateList getColorStateList(int resId, boolean isDrawable) {
        try {
            return context.getResources().getColorStateList(themedId(resId, isDrawable ? "drawable" : null));
        } catch (Resources.NotFoundException e) {
            LogUtil.e("getColorStateList " + resId + " NotFoundException : " + e.getMessage());
            return null;
        }
    }

    public Drawable getDrawable(int resId) {
        return drawable(themedId(resId));
    }

    public Drawable getMipmap(int resId) {
        return drawable(themedId(resId));
    }

    public String getString(int resId, Object... formatArgs) {
        return context.getResources().getString(themedId(resId), formatArgs);
    }

    private Drawable drawable(int id) {
        Resources resources = context.getResources();
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? resources.getDrawable(id) : resources.getDrawable(id, null);
    }

    private int themedId(int resId) {
        return themedId(resId, null);
    }

    /**
     * The skin's resource for resId, or resId itself under the default skin or when the skin has
     * none. type overrides the resource type that is searched.
     */
    private int themedId(int resId, String type) {
        if (currentSkin == null || currentSkin.isSystemTheme()) {
            return resId;
        }
        Resources resources = context.getResources();
        try {
            String name = resources.getResourceEntryName(resId) + "_" + currentSkin.name;
            int themed = resources.getIdentifier(name, type != null ? type : resources.getResourceTypeName(resId),
                    resources.getResourcePackageName(resId));
            return themed != 0 ? themed : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }
}

/*
 * Declares lookups of skinned resources by resource id: colors, color state lists, drawables,
 * mipmaps and formatted strings. Each lookup has one form that takes a Context and one that does
 * not, and color state lists also have forms with an isDrawable flag.
 */
package com.sina.ggt.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * Resources as the current skin gives them.
 */
public interface IThemeResource {

    int getThemeColor(int id);

    int getThemeColor(Context context, int id);

    ColorStateList getThemeColorStateList(int id);

    ColorStateList getThemeColorStateList(int id, boolean isDrawable);

    ColorStateList getThemeColorStateList(Context context, int id);

    ColorStateList getThemeColorStateList(Context context, int id, boolean isDrawable);

    Drawable getThemeDrawable(int id);

    Drawable getThemeDrawable(Context context, int id);

    Drawable getThemeMipmap(int id);

    Drawable getThemeMipmap(Context context, int id);

    String getThemeString(int id, Object... formatArgs);

    String getThemeString(Context context, int id, Object... formatArgs);
}

package com.sina.ggt.skin;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * One skin: its name and versions. A themed resource is the app's resource of the same type named
 * "<name>_<skin name>"; a resource without one keeps its own value. The system theme has none.
 */
public class SkinTheme {

    public static final String SYSTEM_THEME_NAME = "default";

    public String name;
    public int versionCode;
    public int appVersionCode;

    public SkinTheme() {
    }

    public SkinTheme(String name, int versionCode, int appVersionCode) {
        this.name = name;
        this.versionCode = versionCode;
        this.appVersionCode = appVersionCode;
    }

    public static SkinTheme buildSystemTheme() {
        return new SkinTheme(SYSTEM_THEME_NAME, 0, 0);
    }

    public boolean isSystemTheme() {
        return SYSTEM_THEME_NAME.equals(name);
    }

    /**
     * Null for empty or broken JSON and for a theme without a name.
     */
    public static SkinTheme parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            SkinTheme theme = new Gson().fromJson(json, SkinTheme.class);
            return theme == null || TextUtils.isEmpty(theme.name) ? null : theme;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "SkinTheme [name=" + name + ", versionCode=" + versionCode + ", appVersionCode=" + appVersionCode + "]";
    }
}

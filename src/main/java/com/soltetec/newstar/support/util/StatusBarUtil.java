/*
 * Controls the status bar's look: its height, its transparency, and whether its icons are drawn
 * dark. Dark-mode requests go first to Meizu's flag field, then to MIUI's extra window flag, both
 * reached by reflection. Other devices use the standard system UI visibility flags on Android M
 * and later. Meizu is detected by probing a Build method, and MIUI by reading keys from
 * build.prop.
 */
package com.soltetec.newstar.support.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

public class StatusBarUtil {

    /**
     * 获取状态栏高度。
     *
     * @param context context
     * @return 状态栏高度的像素值。
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the platform's own status_bar_height dimension by name and returns it in
        // pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

    /**
     * 设置状态栏全透明
     *
     */
    public static void setStatusBarTransparent(Activity activity) {

        //when android version >= LOLLIPOP ,use system api
        //android 版本 >= LOLLIPOP 时，使用系统 api 设置状态栏颜色
        Window window = activity.getWindow();

        if (isLollipopOrLater()) {
            // The layout flags let content draw under the bar, and the transparent color makes the
            // bar see-through; before Lollipop nothing changes.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置状态栏的深色模式
     * @param dark true 深色模式
     * @param activity
     */
    public static void setStatusBarDarkMode(boolean dark, Activity activity) {
        // Meizu is checked before MIUI, and isMiuiRom rereads build.prop on every call.
        if (isMeizuDevice()) {
            setMeizuStatusBarDarkMode(dark, activity);
        } else if (isMiuiRom()) {
            setMiuiStatusBarDarkMode(dark, activity);
        } else {
            if (dark) {
                // On generic ROMs below M a dark request is dropped, while a light request still
                // sets the layout flags.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                }
                // setSystemUiVisibility replaces the whole flag set, so this drops LAYOUT_STABLE,
                // and the light branch below clears the dark-icon flag by leaving it out.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * 仅在 Android M 及以上生效，此 API 允许将状态栏上图标和文字改为深色，方便用户看清。
     * @param dark
     * @param fullScreen
     * @param activity
     */
    public static void setStatusBarDarkModeAndroidM(boolean dark, boolean fullScreen, Activity activity) {
        // A light request, or any request below M, leaves the flags unchanged; fullScreen decides
        // whether LAYOUT_FULLSCREEN is kept alongside the dark-icon flag.
        if (dark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int visibility;
            if (fullScreen) {
                visibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            } else {
                visibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
        }
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * reset system bar flags
     *
     */
    public static void resetStatusBarFlags(Activity activity) {
        Window window = activity.getWindow();
        if (isLollipopOrLater()) {
            // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every flag set by the methods above.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Reads Meizu's dark-icon bit from a static field, then sets or clears it in the private
     * meizuFlags field of the window's attributes; on a ROM without these fields the lookup throws
     * and the stack trace is printed.
     */
    private static void setMeizuStatusBarDarkMode(boolean darkMode, Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        try {
            Class<?> layoutParams = Class.forName("android.view.WindowManager$LayoutParams");
            Field darkIconFlag = layoutParams.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            int darkFlag = darkIconFlag.getInt(params);
            Field meizuFlags = layoutParams.getDeclaredField("meizuFlags");
            meizuFlags.setAccessible(true);
            int meizuFlagsValue = meizuFlags.getInt(params);
            if (darkMode) {
                meizuFlagsValue |= darkFlag;
            } else {
                meizuFlagsValue &= ~darkFlag;
            }
            meizuFlags.set(params, meizuFlagsValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the system build.prop into memory once per instance. The stream is closed in finally
     * even when loading fails, and an unreadable file surfaces as an IOException from create.
     */
    public static class BuildPropReader {

        private final Properties properties;
        private BuildPropReader() throws IOException {
            properties = new Properties();
            FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        }

        public static BuildPropReader create() throws IOException {
            return new BuildPropReader();
        }

        public String getProperty(String name, String defaultValue) {
            return properties.getProperty(name, defaultValue);
        }
    }

    /**
     * 检测是否是小米设备
     * @return true：小米
     */
    public static boolean isMiuiRom() {
        // True when any of three MIUI property keys is present; a read failure counts as not MIUI.
        boolean result = false;
        BuildPropReader reader = null;
        try {
            reader = BuildPropReader.create();
            if (reader.getProperty("ro.miui.ui.version.code", null) != null ||
                    reader.getProperty("ro.miui.ui.version.name", null) != null ||
                    reader.getProperty("ro.miui.internal.storage", null) != null) {
                result = true;
            }
        } catch (IOException e) {
        }
        return result;
    }

    private static void setMiuiStatusBarDarkMode(boolean darkMode, Activity activity) {
        Window window = activity.getWindow();
        Class clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask: passing the flag as both sets it, and
            // passing 0 with the flag as mask clears only that bit.
            if (darkMode) {
                extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);//黑色字体
            } else {
                extraFlagField.invoke(activity.getWindow(), 0, darkModeFlag);//清除黑色字体
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否是魅族 Flyme OS 系统。
     * @return
     */
    public static boolean isMeizuDevice() {
        try {
            // getMethod throws when hasSmartBar is absent, which gives false; when the method is
            // found it is never null, so the check returns true.
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (Exception e) {
            return false;
        }
    }
}

package com.nortevio.notification.route;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a notification leads: one activity (class name, extras, intent flags), or a row of
 * activities started together, the last one in front. An empty class name leads nowhere.
 */
public class NotificationNavigation {

    private String className;
    private Bundle bundle;
    private int flag;
    private ArrayList<String> classNames;
    private List<Bundle> bundles;
    private List<Integer> flags;

    public NotificationNavigation(String className, Bundle bundle) {
        this(className, bundle, 0);
    }

    public NotificationNavigation(String className, Bundle bundle, int flag) {
        this.className = className;
        this.bundle = bundle;
        this.flag = flag;
    }

    public NotificationNavigation(Class<? extends Activity> activityClass, Bundle bundle) {
        this(activityClass.getName(), bundle, 0);
    }

    public NotificationNavigation(Class<? extends Activity> activityClass, Bundle bundle, int flag) {
        this(activityClass.getName(), bundle, flag);
    }

    /**
     * @param flags the flags of the activities after the first one
     */
    public NotificationNavigation(ArrayList<String> classNames, List<Bundle> bundles, List<Integer> flags) {
        this.classNames = classNames;
        this.bundles = bundles;
        this.flags = flags;
    }

    public String getClassName() {
        return className;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getFlag() {
        return flag;
    }

    public ArrayList<String> getClassNames() {
        return classNames;
    }

    public List<Bundle> getBundles() {
        return bundles;
    }

    public List<Integer> getFlags() {
        return flags;
    }

    @Override
    public String toString() {
        return "NotificationNavigation{" + (classNames != null ? classNames : className) + "}";
    }
}

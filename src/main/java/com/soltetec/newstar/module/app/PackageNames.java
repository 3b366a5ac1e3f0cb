package com.soltetec.newstar.module.app;

/**
 * Fixed application package names, returned as plain string constants.
 */
public class PackageNames {
    public static String getSuperstarsPackage() {
        return "com.soltetec.superstars";
    }

    public static String getPlutostarPackage() {
        return "com.soltetec.plutostar";
    }

    /**
     * This app's own package name: the plutostar one.
     */
    public static String getPackageName() {
        return getPlutostarPackage();
    }
}

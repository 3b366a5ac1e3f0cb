package com.sina.ggt.skin.attrs;

import java.util.HashMap;
import java.util.Map;

/**
 * The attributes that skins change, by attribute name; the app adds its own with addSupportAttr.
 */
public class AttrFactory {

    public static final String BACKGROUND = "background";
    public static final String TEXT_COLOR = "textColor";
    public static final String SRC = "src";

    private static final Map<String, SkinAttr> SUPPORTED = new HashMap<>();

    static {
        SUPPORTED.put(BACKGROUND, new BackgroundAttr());
        SUPPORTED.put(TEXT_COLOR, new TextColorAttr());
        SUPPORTED.put(SRC, new SrcAttr());
    }

    public static void addSupportAttr(String attrName, SkinAttr attr) {
        SUPPORTED.put(attrName, attr);
    }

    public static boolean isSupportedAttr(String attrName) {
        return SUPPORTED.containsKey(attrName);
    }

    /**
     * Null for an attribute that no skin changes.
     */
    public static SkinAttr get(String attrName, int attrValueRefId, String attrValueRefName, String typeName) {
        SkinAttr prototype = SUPPORTED.get(attrName);
        return prototype == null ? null : prototype.copy(attrName, attrValueRefId, attrValueRefName, typeName);
    }
}

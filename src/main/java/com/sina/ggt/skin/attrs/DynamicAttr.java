package com.sina.ggt.skin.attrs;

/**
 * An attribute to skin on a view created in code: its name ("background", "textColor", "src", or
 * one added to AttrFactory) and the resource it takes.
 */
public class DynamicAttr {

    public String attrName;
    public int refResId;

    public DynamicAttr(String attrName, int refResId) {
        this.attrName = attrName;
        this.refResId = refResId;
    }
}

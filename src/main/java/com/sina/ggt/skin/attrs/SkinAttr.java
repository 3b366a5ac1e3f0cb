package com.sina.ggt.skin.attrs;

import android.view.View;

/**
 * One skinned attribute of a view: which attribute, and the resource it refers to (id, entry name
 * and type name). apply sets the attribute from the current skin.
 */
public abstract class SkinAttr implements Cloneable {

    protected static final String RES_TYPE_NAME_COLOR = "color";
    protected static final String RES_TYPE_NAME_DRAWABLE = "drawable";
    protected static final String RES_TYPE_NAME_MIPMAP = "mipmap";

    public String attrName;
    public int attrValueRefId;
    public String attrValueRefName;
    public String attrValueTypeName;

    public abstract void apply(View view);

    public boolean isColorValueType() {
        return RES_TYPE_NAME_COLOR.equals(attrValueTypeName);
    }

    public boolean isDrawableValueType() {
        return RES_TYPE_NAME_DRAWABLE.equals(attrValueTypeName);
    }

    public boolean isMipmapValueType() {
        return RES_TYPE_NAME_MIPMAP.equals(attrValueTypeName);
    }

    /**
     * A copy of this attribute for another resource.
     */
    SkinAttr copy(String attrName, int refId, String refName, String typeName) {
        try {
            SkinAttr attr = (SkinAttr) clone();
            attr.attrName = attrName;
            attr.attrValueRefId = refId;
            attr.attrValueRefName = refName;
            attr.attrValueTypeName = typeName;
            return attr;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "SkinAttr [attrName=" + attrName + ", attrValueRefId=" + attrValueRefId + ", attrValueRefName="
                + attrValueRefName + ", attrValueTypeName=" + attrValueTypeName + "]";
    }
}

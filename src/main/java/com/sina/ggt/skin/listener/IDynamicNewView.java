package com.sina.ggt.skin.listener;

import android.view.View;

import com.sina.ggt.skin.attrs.DynamicAttr;

import java.util.List;

/**
 * A host that skins views created in code, not inflated.
 */
public interface IDynamicNewView {

    void dynamicAddView(View view, List<DynamicAttr> dynamicAttrs);
}

/*
 * Pairs one view, held weakly, with the skin attributes to apply to it; apply() passes the view to
 * each non-null attribute and does nothing once the view is gone or the list is empty.
 */
package com.sina.ggt.skin;

import android.view.View;

import com.sina.ggt.skin.attrs.SkinAttr;
import com.sina.ggt.skin.util.ListUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SkinItem {

    /**
     * Weak so that this item does not keep a discarded view in memory.
     */
    public WeakReference<View> view;

    public List<SkinAttr> attrs = new ArrayList<SkinAttr>();

    SkinItem() {
    }

    public void apply() {
        if (view == null || view.get() == null) {
            return;
        }
        if (ListUtil.isSafeEmpty(attrs)) {
            return;
        }
        for (SkinAttr attr : attrs) {
            if (attr != null) {
                attr.apply(view.get());
            }
        }
    }

    public void clean() {
        if (ListUtil.isSafeEmpty(attrs)) {
            return;
        }

        for (SkinAttr attr : attrs) {
        }
    }

    @Override
    public String toString() {
        View v = view == null ? null : view.get();
        return "SkinItem [view=" + (v == null ? null : v.getClass().getSimpleName()) + ", attrs=" + attrs + "]";
    }
}

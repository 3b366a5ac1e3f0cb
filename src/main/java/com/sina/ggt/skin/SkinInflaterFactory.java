/*
 * onCreateView reads each inflated tag's attributes, turns the supported resource references into
 * SkinAttr copies through AttrFactory, creates the view itself and records view and attributes in
 * skinItems. dynamicAddSkinEnableView records views made in code the same way. applySkin
 * re-applies every recorded item, and clean ends the list. The list is the only state, so views
 * recorded before clean are never re-skinned afterwards.
 */
package com.sina.ggt.skin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.sina.ggt.skin.attrs.AttrFactory;
import com.sina.ggt.skin.attrs.DynamicAttr;
import com.sina.ggt.skin.attrs.SkinAttr;
import com.sina.ggt.skin.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Inflater factory of a skinned screen: a view whose skinnable attributes (AttrFactory) refer to
 * resources is created here and remembered with them, so applySkin can set them again from the
 * current skin. Views without any are left to the other factories.
 */
public class SkinInflaterFactory implements LayoutInflater.Factory {

    /**
     * A bare tag name is tried with these prefixes in this order, so "TextView" becomes
     * "android.widget.TextView" first. A class that none of them finds yields null.
     */
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    /**
     * Holds one entry per recorded view, in creation order, until clean. The views are held
     * through weak references.
     */
    private final List<SkinItem> skinItems = new ArrayList<>();

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        List<SkinAttr> viewAttrs = new ArrayList<>();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            // A compiled layout reports a resource reference as "@" followed by the decimal id,
            // for example "@2131034112" gives id 2131034112. Theme references such as "?attr/…"
            // and literal values are skipped.
            if (AttrFactory.isSupportedAttr(attrName) && value != null && value.startsWith("@")) {
                try {
                    SkinAttr attr = skinAttr(context, attrName, Integer.parseInt(value.substring(1)));
                    if (attr != null) {
                        viewAttrs.add(attr);
                    }
                } catch (NumberFormatException e) {
                    // A value starting with "@" that is not a number is logged and skipped, and
                    // the other attributes are still read.
                    LogUtil.e("not a resource reference: " + attrName + "=" + value);
                }
            }
        }
        // Returning null leaves the view to the inflater's other factories or its default
        // creation, and the view is not recorded.
        if (viewAttrs.isEmpty()) {
            return null;
        }
        View view = createView(context, name, attrs);
        // If creation fails, the collected attributes are dropped and null lets the inflater
        // create the view unrecorded.
        if (view != null) {
            addSkinItem(view, viewAttrs);
        }
        return view;
    }

    /**
     * Skins a view made in code with the given attributes.
     */
    public void dynamicAddSkinEnableView(Context context, View view, List<DynamicAttr> dynamicAttrs) {
        List<SkinAttr> viewAttrs = new ArrayList<>();
        for (DynamicAttr dynamicAttr : dynamicAttrs) {
            SkinAttr attr = skinAttr(context, dynamicAttr.attrName, dynamicAttr.refResId);
            if (attr != null) {
                viewAttrs.add(attr);
            }
        }
        // Ids of 0 and ids unknown to the Resources are dropped; a view left with no attribute is
        // not recorded.
        if (!viewAttrs.isEmpty()) {
            addSkinItem(view, viewAttrs);
        }
    }

    public void applySkin() {
        for (SkinItem item : skinItems) {
            item.apply();
        }
    }

    public void clean() {
        for (SkinItem item : skinItems) {
            item.clean();
        }
        skinItems.clear();
    }

    private void addSkinItem(View view, List<SkinAttr> attrs) {
        SkinItem item = new SkinItem();
        item.view = new WeakReference<>(view);
        item.attrs = attrs;
        skinItems.add(item);
        // Under the app's own look the XML values already hold, so an item is applied at once only
        // while an external skin is on.
        if (SkinManager.getInstance().isExternalSkin()) {
            item.apply();
        }
    }

    private static SkinAttr skinAttr(Context context, String attrName, int resId) {
        // Id 0 means no resource; the entry-name lookup below would fail on it.
        if (resId == 0) {
            return null;
        }
        try {
            Resources resources = context.getResources();
            // AttrFactory returns a fresh copy for each attribute, so two views never share one
            // SkinAttr.
            return AttrFactory.get(attrName, resId, resources.getResourceEntryName(resId),
                    resources.getResourceTypeName(resId));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * The AppCompat delegate is asked first so widgets get their AppCompat versions. When it
     * returns null, the inflater's own createView is used with the prefixes.
     */
    private static View createView(Context context, String name, AttributeSet attrs) {
        Activity activity = findActivity(context);
        if (activity instanceof AppCompatActivity) {
            View view = ((AppCompatActivity) activity).getDelegate().createView(null, name, context, attrs);
            if (view != null) {
                return view;
            }
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // A name containing a dot is already fully qualified, so it is tried once with a null
        // prefix.
        String[] prefixes = name.indexOf('.') == -1 ? PREFIXES : new String[]{null};
        for (String prefix : prefixes) {
            try {
                // From API 29 the overload that takes the context is used; older levels only have
                // the one without it.
                View view = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? inflater.createView(context, name, prefix, attrs)
                        : inflater.createView(name, prefix, attrs);
                if (view != null) {
                    return view;
                }
            } catch (ClassNotFoundException e) {
                // the next prefix
            } catch (Exception e) {
                // Any failure other than a missing class ends the search and yields null instead
                // of trying further prefixes.
                LogUtil.e("createView " + name + ": " + e);
                return null;
            }
        }
        return null;
    }

    /**
     * Unwraps ContextWrapper layers, such as a theme wrapper, until an Activity is found. An
     * application context yields null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

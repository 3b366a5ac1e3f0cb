/*
 * Acts as the Unbinder that ButterKnife.bind returns for HotSelectFragment: it fills the
 * fragment's three view fields from the inflated view and nulls them again on unbind.
 */
package com.soltetec.newstar.module.quote.select.hotselect;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.jsbridge.JsBridgeWebView;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.ProgressContent;

public class HotSelectFragment_ViewBinding implements Unbinder {
    private HotSelectFragment fragment;

    public HotSelectFragment_ViewBinding(HotSelectFragment fragment, View source) {
        this.fragment = fragment;
        // Each lookup throws if its id is missing or the view has another type, and the string
        // argument names the field in that error.
        fragment.bridgeWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'bridgeWebView'", JsBridgeWebView.class);
        fragment.progressContent = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        fragment.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.ns_content, "field 'nestedScrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        HotSelectFragment target = fragment;
        // Unbind works once; the first call nulls fragment, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;

        target.bridgeWebView = null;
        target.progressContent = null;
        target.nestedScrollView = null;
    }
}

/*
 * Connects WatchFragment's view fields and its click handler to an inflated layout, and undoes
 * that connection. The constructor looks up four required views by id, cast to their field types.
 * It also attaches a debouncing click listener to the message_center view that forwards to
 * target.onClick. unbind clears those fields and the listener. It may run once, and a second call
 * throws IllegalStateException.
 */
package com.soltetec.plutostars.module.watch;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WatchFragment_ViewBinding implements Unbinder {
    private WatchFragment target;

    /**
     * This view is kept so that unbind can detach its click listener.
     */
    private View viewMessageCenter;

    public WatchFragment_ViewBinding(final WatchFragment target, View source) {
        this.target = target;

        // A missing id fails right here, with the field description given in the error.
        target.ringColumnView = Utils.findRequiredViewAsType(source, R.id.rl_ring_column, "field 'ringColumnView'", FixedRecycleView.class);
        target.ringView = Utils.findRequiredViewAsType(source, R.id.rl_ring, "field 'ringView'", FixedRecycleView.class);
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content_view, "field 'progressContent'", ProgressContent.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.nsv_root_view, "field 'rootView'", SmartRefreshLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.message_center, "method 'onClick'");
        viewMessageCenter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WatchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ringColumnView = null;
        target.ringView = null;
        target.progressContent = null;
        target.rootView = null;

        viewMessageCenter.setOnClickListener(null);
        viewMessageCenter = null;
    }
}

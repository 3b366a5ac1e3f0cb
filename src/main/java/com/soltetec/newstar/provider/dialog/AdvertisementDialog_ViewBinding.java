/*
 * Attaches AdvertisementDialog's container, close button, image and progress views to its fields,
 * and routes clicks on the first three to its onClick(View). The three clickable views are kept so
 * that unbind() can remove their listeners, null the fields and release the dialog.
 */
package com.soltetec.newstar.provider.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class AdvertisementDialog_ViewBinding implements Unbinder {
    private AdvertisementDialog target;

    /**
     * These references exist only so that unbind() can detach the click listeners.
     */
    private View containerClickView;

    private View closeClickView;

    private View imageClickView;

    public AdvertisementDialog_ViewBinding(final AdvertisementDialog target, View source) {
        this.target = target;

        View view;
        // If the id is missing, findRequiredView throws, and the quoted description names the
        // field and method in the error message.
        view = Utils.findRequiredView(source, R.id.rl_container, "field 'containerView' and method 'onClick'");
        target.containerView = Utils.castView(view, R.id.rl_container, "field 'containerView'", RelativeLayout.class);
        containerClickView = view;
        // All three views forward to the same onClick, which tells them apart by view id; the
        // debouncing listener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'close' and method 'onClick'");
        target.close = Utils.castView(view, R.id.iv_close, "field 'close'", ImageView.class);
        closeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.iv_image, "field 'imageView' and method 'onClick'");
        target.imageView = Utils.castView(view, com.soltetec.newstar.R.id.iv_image, "field 'imageView'", ImageView.class);
        imageClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The progress view is bound as a field only and gets no click handling.
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc, "field 'progressContent'", ProgressContent.class);
    }

    @Override
    public void unbind() {
        AdvertisementDialog target = this.target;
        // A second unbind() fails fast, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerView = null;
        target.close = null;
        target.imageView = null;
        target.progressContent = null;

        // Removing the listeners stops them from calling back into a dialog that has been
        // released.
        containerClickView.setOnClickListener(null);
        containerClickView = null;
        closeClickView.setOnClickListener(null);
        closeClickView = null;
        imageClickView.setOnClickListener(null);
        imageClickView = null;

    }
}

/*
 * Wires the views of a LiveRoomFragment layout into that fragment's fields, then clears them
 * again. The constructor looks up each id under the given source view and casts the result to the
 * field's type. unbind nulls the same fields. It works only once per binding, because it first
 * clears its own target reference.
 */
package com.soltetec.newstar.module.live.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.ngt.player.YtxPlayerView;
import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.CustomScrollHorizontalViewPager;
import com.soltetec.newstar.support.widget.TouchLocationLinearLayout;
import com.soltetec.newstar.support.widget.VideoCoverView;

public class LiveRoomFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks a binding that has already
     * been unbound.
     */
    private LiveRoomFragment target;

    public LiveRoomFragment_ViewBinding(LiveRoomFragment target, View source) {
        this.target = target;

        // Optional lookups leave the field null when the layout has no view with that id. Required
        // lookups, such as tvTitle, viewPager and coverView, throw instead, so the layout must
        // contain those ids.
        target.ytxPlayerView = Utils.findOptionalViewAsType(source, R.id.pltv_video, "field 'ytxPlayerView'", YtxPlayerView.class);
        target.videoStateView = Utils.findOptionalViewAsType(source, R.id.tv_live_type, "field 'videoStateView'", TextView.class);
        // This id and some below come from com.soltetec.plutostars.R rather than the module's R.
        target.videoContainer = Utils.findOptionalViewAsType(source, com.soltetec.plutostars.R.id.rl_container, "field 'videoContainer'", RelativeLayout.class);
        target.title_container = Utils.findOptionalViewAsType(source, R.id.rl_title_container, "field 'title_container'", LinearLayout.class);
        // Required: inflating a layout without tv_live_title fails here, not later when the field
        // is used.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_live_title,"field 'tvTitle'", TextView.class);
        target.back = Utils.findOptionalViewAsType(source, com.soltetec.plutostars.R.id.iv_back, "field 'back'", ImageView.class);
        target.tvSwitchVideoSource = Utils.findOptionalViewAsType(source, R.id.tv_switch_video_source,"field 'tvSwitchVideoSource'",  TextView.class);
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.view_page, "field 'viewPager'", CustomScrollHorizontalViewPager.class);
        target.topShadow = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.top_shadow, "field 'topShadow'", ImageView.class);
        target.root = Utils.findOptionalViewAsType(source, R.id.rl_root, "field 'root'", TouchLocationLinearLayout.class);
        // A plain findViewById with no type check, so this field is null when the id is absent.
        target.view_status_bar = source.findViewById(R.id.view_status_bar);
        target.coverView = Utils.findRequiredViewAsType(source,R.id.video_controller,"field 'coverView'", VideoCoverView.class);
    }


    @Override
    public void unbind() {
        LiveRoomFragment target = this.target;
        // A second unbind on the same binding ends here, because the target was cleared by the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer holds the fragment.
        this.target = null;
        target.ytxPlayerView = null;
        target.videoStateView = null;
        target.videoContainer = null;
        target.title_container = null;
        target.tvTitle = null;
        target.back = null;
        target.tvSwitchVideoSource = null;
        target.slidingTabLayout = null;
        target.viewPager = null;
        target.topShadow = null;
        target.root = null;
        target.view_status_bar = null;
        target.coverView = null;
    }
}

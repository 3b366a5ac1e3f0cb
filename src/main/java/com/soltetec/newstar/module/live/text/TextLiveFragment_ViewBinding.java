/*
 * Connects TextLiveFragment's view fields to views in its inflated layout and releases them again.
 * The constructor looks up each view by id and checks its type, writing the result straight into
 * the fragment's package-visible fields. unbind nulls the same fields and may run only once per
 * binding, so the fragment holds no view reference after its view is gone.
 */
package com.soltetec.newstar.module.live.text;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.CustomScrollHorizontalViewPager;
import com.soltetec.newstar.support.widget.TouchLocationLinearLayout;

public class TextLiveFragment_ViewBinding implements Unbinder {
  private TextLiveFragment fragment;

  public TextLiveFragment_ViewBinding(TextLiveFragment fragment, View source) {
    this.fragment = fragment;

    // Optional lookups leave the field null when the layout has no such id. So videoStateView,
    // title_container, back and root may be null. Ids come from both com.soltetec.newstar.R and
    // com.soltetec.plutostars.R.
    fragment.videoStateView = Utils.findOptionalViewAsType(source, R.id.tv_live_type, "field 'videoStateView'", TextView.class);
    fragment.title_container = Utils.findOptionalViewAsType(source, R.id.rl_title_container, "field 'title_container'", RelativeLayout.class);
    // Required lookups throw when the id is missing from the layout or the view has the wrong
    // type. The quoted field name appears in the message, so a broken layout fails here, at bind
    // time, rather than later in the fragment.
    fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_live_title, "field 'tvTitle'", TextView.class);
    fragment.back = Utils.findOptionalViewAsType(source, com.soltetec.plutostars.R.id.iv_back, "field 'back'", ImageView.class);
    fragment.slidingTabLayout = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    fragment.viewPager = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.view_page, "field 'viewPager'", CustomScrollHorizontalViewPager.class);
    fragment.topShadow = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.top_shadow, "field 'topShadow'", ImageView.class);
    fragment.root = Utils.findOptionalViewAsType(source, R.id.rl_root, "field 'root'", TouchLocationLinearLayout.class);
    fragment.tv_name = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tv_name, "field 'tv_name'", TextView.class);
    fragment.tv_authentication = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tv_authentication, "field 'tv_authentication'", TextView.class);
    fragment.tv_intro_title = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tv_intro_title, "field 'tv_intro_title'", TextView.class);
    fragment.tv_intro_no = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tv_intro_no, "field 'tv_intro_no'", TextView.class);
    fragment.tv_teacher_intro = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tv_teacher_intro, "field 'tv_teacher_intro'", TextView.class);
    fragment.civ_avatar = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.civ_avatar, "field 'civ_avatar'", ImageView.class);
    fragment.iv_info_more = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.iv_info_more, "field 'iv_info_more'", ImageView.class);
    fragment.rl_teacher_info = Utils.findRequiredViewAsType(source, R.id.rl_teacher_info, "field 'rl_teacher_info'", RelativeLayout.class);
    fragment.ll_intro = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.ll_intro, "field 'll_intro'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The fragment reference is copied and then cleared, so a second unbind finds null and throws
    // instead of silently doing nothing.
    TextLiveFragment target = this.fragment;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.fragment = null;

    // Every bound field, optional ones included, is set back to null so the fragment drops its
    // references to the released view tree.
    target.videoStateView = null;
    target.title_container = null;
    target.tvTitle = null;
    target.back = null;
    target.slidingTabLayout = null;
    target.viewPager = null;
    target.topShadow = null;
    target.root = null;
    target.tv_name = null;
    target.tv_authentication = null;
    target.tv_intro_title = null;
    target.tv_intro_no = null;
    target.tv_teacher_intro = null;
    target.civ_avatar = null;
    target.iv_info_more = null;
    target.rl_teacher_info = null;
    target.ll_intro = null;
  }
}

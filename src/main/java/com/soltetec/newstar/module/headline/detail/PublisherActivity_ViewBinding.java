/*
 * Finds each view of the publisher screen's layout by id, checks it against the expected type and
 * stores it in a PublisherActivity field, then attaches two debounced click handlers: the back
 * button to onBackClick and the live card to onLiveCardClick. All lookups happen in the
 * constructor, and a missing id or wrong type throws from Utils, with the description string
 * naming the field or method involved. unbind reverses the work. It nulls every field the
 * constructor filled, then detaches both listeners through the views held here. It also clears the
 * target reference, so a second unbind throws IllegalStateException.
 */
package com.soltetec.newstar.module.headline.detail;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PublisherActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it becomes null in unbind, which is how a repeated unbind is
   * detected.
   */
  private PublisherActivity target;

  /**
   * Live card view, which has no field on the activity, so it is kept here only to remove its
   * click listener in unbind.
   */
  private View liveCardView;

  /**
   * Same view instance as target.ivBack, kept separately because that field is already null when
   * unbind removes the listener.
   */
  private View backView;

  /**
   * source is the root searched for every id, and every lookup is required, so the layout behind
   * source must declare all of them.
   */
  public PublisherActivity_ViewBinding(final PublisherActivity target, View source) {
    this.target = target;

    // Reused for the two views that also get a click listener, so each is found only once.
    View view;
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'nestedScrollView'", FixedNestedScrollView.class);
    target.viewPageContainerView = Utils.findRequiredViewAsType(source, R.id.ll_view_page_container, "field 'viewPageContainerView'", RelativeLayout.class);
    // Ids come from both com.soltetec.newstar.R and com.soltetec.plutostars.R; each must be the one the
    // inflated layout actually declares.
    target.llTitle = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    // The description names both the field and the method, so a failed lookup reports every use of
    // this id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackClick'");
    // The view found above is checked as an ImageView, so the field and the listener share one
    // instance.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops taps that arrive before an earlier tap has been dispatched, so
    // a quick double tap on back does not call onBackClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    target.topDivider = Utils.findRequiredView(source, com.soltetec.newstar.R.id.top_divider, "field 'topDivider'");
    target.ivMask = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.iv_mask, "field 'ivMask'", ImageView.class);
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llAvatarContainer = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.ll_avatar_container, "field 'llAvatarContainer'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tl_publisher, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.vp_publisher, "field 'viewPager'", ViewPager.class);
    target.avatarTop = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.civ_avatar_top, "field 'avatarTop'", CircleImageView.class);
    target.tvNameTop = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_name_top, "field 'tvNameTop'", TextView.class);
    target.tvSingleTitle = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_single_title, "field 'tvSingleTitle'", TextView.class);
    target.rlLiveLayout = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.ll_live_layout, "field 'rlLiveLayout'", LinearLayout.class);
    target.tvLiveTitle = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_live_title, "field 'tvLiveTitle'", TextView.class);
    target.rvCourse = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
    target.ivInfoMore = Utils.findRequiredViewAsType(source, R.id.iv_info_more, "field 'ivInfoMore'", ImageView.class);
    target.tvTeacherPosition = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_teacher_position, "field 'tvTeacherPosition'", TextView.class);
    target.tvTeacherNum = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_teacher_num, "field 'tvTeacherNum'", TextView.class);
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.ivLiveroomBg = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.iv_liveroom_bg, "field 'ivLiveroomBg'", ImageView.class);
    target.tvtCertification = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_certification, "field 'tvtCertification'", TextView.class);
    target.ivPlaySignal = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.iv_play_signal, "field 'ivPlaySignal'", ImageView.class);
    target.dynamicPc = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.pc_dynamic, "field 'dynamicPc'", ProgressContent.class);
    // Only a click handler is bound here, with no field, which is why the view is stored in
    // liveCardView.
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.rl_live_layout_left, "method 'onLiveCardClick'");
    liveCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLiveCardClick();
      }
    });
  }

  @Override
  public void unbind() {
    PublisherActivity target = this.target;
    // Fails before anything is cleared when bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even if a later step throws, this binder is marked as
    // released.
    this.target = null;

    target.nestedScrollView = null;
    target.viewPageContainerView = null;
    target.llTitle = null;
    target.ivBack = null;
    target.topDivider = null;
    target.ivMask = null;
    target.civAvatar = null;
    target.tvName = null;
    target.llAvatarContainer = null;
    target.tvTitle = null;
    target.rlContainer = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.avatarTop = null;
    target.tvNameTop = null;
    target.tvSingleTitle = null;
    target.rlLiveLayout = null;
    target.tvLiveTitle = null;
    target.rvCourse = null;
    target.ivInfoMore = null;
    target.tvTeacherPosition = null;
    target.tvTeacherNum = null;
    target.tvCourseTitle = null;
    target.ivLiveroomBg = null;
    target.tvtCertification = null;
    target.ivPlaySignal = null;
    target.dynamicPc = null;

    // Listeners are removed through the held views, because the matching activity fields were
    // nulled above.
    backView.setOnClickListener(null);
    backView = null;
    liveCardView.setOnClickListener(null);
    liveCardView = null;
  }
}

/*
 * Binds the video detail fragment's views from an inflated layout into its fields and wires three
 * of them to click handlers; unbind reverses this. The constructor runs on the UI thread once the
 * layout exists. unbind may run only once per binding, because it clears target and throws on a
 * second call. The avatar, name and share views are kept in fields only so that unbind can remove
 * their listeners.
 */
package com.soltetec.newstar.module.headline.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.ngt.player.YtxPlayerView;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.newstar.support.widget.VideoCoverView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoDetailFragment_ViewBinding implements Unbinder {
  private VideoDetailFragment target;

  private View avatarView;

  private View nameView;

  private View shareView;

  @UiThread
  public VideoDetailFragment_ViewBinding(final VideoDetailFragment target, View source) {
    this.target = target;

    // Player, cover and container are optional: they stay null when the layout lacks these ids, so
    // fragment code must null-check them. Every later lookup is required and throws when its id is
    // missing.
    target.ytxPlayerView = Utils.findOptionalViewAsType(source, R.id.pltv_video, "field 'ytxPlayerView'", YtxPlayerView.class);
    target.coverView = Utils.findOptionalViewAsType(source, R.id.video_controller, "field 'coverView'", VideoCoverView.class);
    // Ids come from two R classes; the container, avatar, title, name and time views use the other
    // package's resources.
    target.videoContainer = Utils.findOptionalViewAsType(source, com.soltetec.plutostars.R.id.rl_container, "field 'videoContainer'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, com.soltetec.plutostars.R.id.civ_avatar, "field 'circleImageView' and method 'onAvatarClick'");
    target.circleImageView = Utils.castView(view, com.soltetec.plutostars.R.id.civ_avatar, "field 'circleImageView'", CircleImageView.class);
    avatarView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so rapid taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAvatarClick();
      }
    });
    target.courseTitle = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tv_title, "field 'courseTitle'", TextView.class);
    view = Utils.findRequiredView(source, com.soltetec.plutostars.R.id.tv_name, "field 'tvName' and method 'onNameClick'");
    target.tvName = Utils.castView(view, com.soltetec.plutostars.R.id.tv_name, "field 'tvName'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNameClick();
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onShareClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Only the share handler receives the clicked view; the avatar and name handlers take no
        // argument.
        target.onShareClick(clickedView);
      }
    });
    // llShare is bound as a plain View, with no cast.
    target.llShare = Utils.findRequiredView(source, R.id.ll_share_content, "field 'llShare'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back_landscape, "field 'ivBack'", ImageView.class);
    target.fixednestedscrollview = Utils.findRequiredViewAsType(source, R.id.fixednestedscrollview, "field 'fixednestedscrollview'", FixedNestedScrollView.class);
    target.fl_comment_container = Utils.findRequiredViewAsType(source, R.id.fl_comment_container, "field 'fl_comment_container'", FrameLayout.class);
    target.smartrefreshlayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'smartrefreshlayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailFragment target = this.target;
    // A second unbind fails here instead of reaching the already-null listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first leaves the binding unusable even if a later step throws.
    this.target = null;

    target.ytxPlayerView = null;
    target.coverView = null;
    target.videoContainer = null;
    target.circleImageView = null;
    target.courseTitle = null;
    target.tvName = null;
    target.tvTime = null;
    target.ivShare = null;
    target.llShare = null;
    target.ivBack = null;
    target.fixednestedscrollview = null;
    target.fl_comment_container = null;
    target.smartrefreshlayout = null;

    // Listeners are removed so that the views no longer reach the fragment through the anonymous
    // click classes.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}

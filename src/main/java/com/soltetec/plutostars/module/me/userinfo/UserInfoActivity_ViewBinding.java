/*
 * Wires UserInfoActivity's annotated view fields and click handlers to views found under a given
 * root, and undoes this on unbind. The constructor looks up each required view by id, casts it to
 * the field's type, and attaches debouncing click listeners that call bindWechat, onClick and
 * chaneNickName. The clicked views are kept so unbind can null the activity's fields and remove
 * those listeners.
 */
package com.soltetec.plutostars.module.me.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the bindings were already released.
   */
  private UserInfoActivity target;

  /**
   * Held only so unbind can clear the click listeners on these three views.
   */
  private View bindWechatView;
  private View changeHeadView;
  private View nicknameView;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of another type fails here, and the error
    // message names the quoted field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.civ_head_portrait, "field 'circleImageView'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNameHead = Utils.findRequiredViewAsType(source, R.id.tv_name_head, "field 'tvNameHead'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.rlBindedWeChat = Utils.findRequiredViewAsType(source, R.id.rl_binded_we_chat, "field 'rlBindedWeChat'", RelativeLayout.class);
    target.tvBindedWeChat = Utils.findRequiredViewAsType(source, R.id.tv_binded_we_chat, "field 'tvBindedWeChat'", TextView.class);
    target.tvUnBindWeChat = Utils.findRequiredViewAsType(source, R.id.tv_unbind_we_chat, "field 'tvUnBindWeChat'", TextView.class);
    target.ivBindWeChat = Utils.findRequiredViewAsType(source, R.id.iv_bind_we_chat, "field 'ivBindWeChat'", ImageView.class);
    target.meLogoVip = Utils.findRequiredViewAsType(source, R.id.me_logo_vip, "field 'meLogoVip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_bind_we_chat, "method 'bindWechat'");
    bindWechatView = view;
    // The debouncing listener ignores clicks that arrive before the previous one has finished
    // being handled, so a quick double tap runs bindWechat only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindWechat(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_head, "method 'onClick'");
    changeHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_userinfo_nickename, "method 'chaneNickName'");
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chaneNickName(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.ivBack = null;
    target.circleImageView = null;
    target.tvName = null;
    target.tvNameHead = null;
    target.tvPhone = null;
    target.rlBindedWeChat = null;
    target.tvBindedWeChat = null;
    target.tvUnBindWeChat = null;
    target.ivBindWeChat = null;
    target.meLogoVip = null;

    // Removing the listeners keeps later clicks from reaching the released activity.
    bindWechatView.setOnClickListener(null);
    bindWechatView = null;
    changeHeadView.setOnClickListener(null);
    changeHeadView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
  }
}

/*
 * Wires WechatMinaProgramActivity to its layout. Each view is looked up by id, the two fields are
 * cast and assigned, and three clicks are forwarded to the activity's handlers through
 * DebouncingOnClickListener. unbind reverses this by clearing the fields and the listeners.
 */
package com.soltetec.plutostars.module.me.login.wechat.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

public class WechatMinaProgramActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private WechatMinaProgramActivity target;

  private View viewClose;

  private View viewLogin;

  private View viewUserProtocol;

  public WechatMinaProgramActivity_ViewBinding(final WechatMinaProgramActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, putting the description string in its
    // message; castView throws when the view is not of the expected type.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'loginView' and method 'onLoginClick'");
    target.loginView = Utils.castView(view, R.id.tv_login, "field 'loginView'", LinearLayout.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClose'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose(p0);
      }
    });
    // tv_user_protocol gets only a click handler; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.tv_user_protocol, "method 'onUserProtocolClick'");
    viewUserProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserProtocolClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WechatMinaProgramActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's loginView is null, which its onDestroy checks before removing
    // callbacks.
    target.loginView = null;
    target.ivClose = null;

    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewUserProtocol.setOnClickListener(null);
    viewUserProtocol = null;
  }
}

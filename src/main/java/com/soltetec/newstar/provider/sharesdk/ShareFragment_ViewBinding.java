/*
 * Wires the three clickable views of the share layout to ShareFragment handlers through debouncing
 * listeners, so repeated taps before the next frame are ignored. unbind clears each listener and
 * reference and may run only once.
 */
package com.soltetec.newstar.provider.sharesdk;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

public class ShareFragment_ViewBinding implements Unbinder {
  private ShareFragment target;

  private View closeView;

  private View wechatView;

  private View wechatFriendView;

  public ShareFragment_ViewBinding(final ShareFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the inflated layout, and names the bound
    // method in the message.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose(v);
      }
    });
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.tv_wechat, "method 'onWechatShare'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWechatShare(v);
      }
    });
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.tv_wechat_friend, "method 'onWechatFriendsShare'");
    wechatFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWechatFriendsShare(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    wechatFriendView.setOnClickListener(null);
    wechatFriendView = null;
  }
}

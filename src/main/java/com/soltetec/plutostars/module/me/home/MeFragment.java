/*
 * Shows the stored user in the "me" tab's head and routes taps on its rows. The display is
 * refreshed in onViewCreated, each time the tab becomes visible, and on the login-status and
 * red-dot events it receives between onViewCreated and onDestroyView. showUser reads UserHelper
 * and RedDotHelper afresh on every call, so whatever triggered it, the view shows the current
 * stored state. Settings opens for anyone; every other row opens the login page instead while
 * logged out.
 */
package com.soltetec.plutostars.module.me.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.widget.RedDotEvent;
import com.soltetec.newstar.module.me.collection.CollectionActivity;
import com.soltetec.newstar.module.me.home.MeActivity;
import com.soltetec.newstar.module.quotation.optional.news.PushMessageCenterActivity;
import com.soltetec.newstar.provider.event.ActiveHolder;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.base.fragment.NBBaseLazyFragment;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.plutostars.module.me.login.LoginActivity;
import com.soltetec.plutostars.module.me.reddot.RedDotHelper;
import com.soltetec.plutostars.module.me.setting.SettingActivity;
import com.soltetec.plutostars.module.me.userinfo.UserInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "me" tab: the user's head (or the way in to log in), the message center with its red dot,
 * collections, orders, coupons and the settings. Lists that need a login lead to the login first.
 */
public class MeFragment extends NBBaseLazyFragment implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private TextView phoneView;
    private View redDotView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatarView = view.findViewById(R.id.iv_me_avatar);
        nameView = view.findViewById(R.id.tv_me_name);
        phoneView = view.findViewById(R.id.tv_me_phone);
        redDotView = view.findViewById(R.id.v_me_red_dot);
        // All these rows share this fragment as listener, and onClick tells them apart by id.
        int[] ids = {R.id.rl_me_head, R.id.rl_me_message, R.id.rl_me_collection, R.id.rl_me_order,
                R.id.rl_me_coupon, R.id.rl_me_setting};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Registered once the views are found, so an event handled on the main thread finds them
        // set; onDestroyView unregisters to match.
        EventBus.getDefault().register(this);
        showUser();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        showUser();
        // Asks for the unread count again; the dot itself is set by showUser, here and on each
        // RedDotEvent.
        RedDotHelper.loadUnreadCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChangedEvent(ActiveHolder event) {
        showUser();
    }

    /** The unread count came in (or changed): the red dot follows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedDotEvent(RedDotEvent event) {
        showUser();
    }

    private void showUser() {
        // nameView is null until onViewCreated has run, so a call before then does nothing.
        if (nameView == null) {
            return;
        }
        // The red dot is set before the login check so it follows the count whether or not a user
        // is logged in.
        redDotView.setVisibility(RedDotHelper.hasRedDot() ? View.VISIBLE : View.GONE);
        if (!UserHelper.getInstance().isLogin()) {
            nameView.setText(R.string.me_login_register);
            phoneView.setVisibility(View.GONE);
            avatarView.setImageResource(R.mipmap.me_no_login_logo);
            return;
        }
        User user = UserHelper.getInstance().getUser();
        // An empty nickname falls back to the phone number.
        nameView.setText(TextUtils.isEmpty(user.nickname) ? user.phone : user.nickname);
        phoneView.setVisibility(TextUtils.isEmpty(user.phone) ? View.GONE : View.VISIBLE);
        phoneView.setText(user.phone);
        // The logo shows while the head image loads and when the load fails.
        Glide.with(this).load(user.headImage)
                .apply(new RequestOptions().placeholder(R.mipmap.me_no_login_logo).error(R.mipmap.me_no_login_logo))
                .into(avatarView);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Settings is checked before the login test so it opens while logged out.
        if (id == R.id.rl_me_setting) {
            startActivity(new android.content.Intent(getActivity(), SettingActivity.class));
            return;
        }
        if (!UserHelper.getInstance().isLogin()) {
            LoginActivity.start(getActivity());
            return;
        }
        if (id == R.id.rl_me_head) {
            startActivity(new android.content.Intent(getActivity(), UserInfoActivity.class));
        } else if (id == R.id.rl_me_message) {
            PushMessageCenterActivity.Companion.launch(getActivity());
        } else if (id == R.id.rl_me_collection) {
            startActivity(CollectionActivity.createIntent(getActivity()));
        } else if (id == R.id.rl_me_order) {
            MeActivity.start(getActivity(), MeActivity.PAGE_ORDER);
        } else if (id == R.id.rl_me_coupon) {
            MeActivity.start(getActivity(), MeActivity.PAGE_COUPON);
        }
    }
}

/*
 * Hosts one page chosen by the KEY_PAGE extra: the order list, the coupon list, or the me page.
 * The me page opens for any other value, a missing extra included. Each page gets its own title,
 * and the back view finishes the screen. The chosen fragment is committed only on a first create.
 */
package com.soltetec.newstar.module.me.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.soltetec.newstar.module.me.coupon.fragment.CouponListFragment;
import com.soltetec.newstar.module.me.order.fragment.OrderListFragment;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.me.home.MeFragment;

/**
 * The "me" page on its own screen, or one of its lists (orders, coupons) when the intent names
 * it under KEY_PAGE.
 */
public class MeActivity extends NBBaseActivity {

    public static final String KEY_PAGE = "key_me_page";
    public static final String PAGE_ORDER = "order";
    public static final String PAGE_COUPON = "coupon";

    /**
     * page is expected to be PAGE_ORDER or PAGE_COUPON; any other value, null included, opens the
     * me page.
     */
    public static void start(Context context, String page) {
        Intent intent = new Intent(context, MeActivity.class);
        intent.putExtra(KEY_PAGE, page);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        String page = getIntent().getStringExtra(KEY_PAGE);
        Fragment fragment;
        TextView titleView = findViewById(R.id.tv_me_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Calling equals on the constant keeps a null extra from throwing.
        if (PAGE_ORDER.equals(page)) {
            titleView.setText(R.string.me_order);
            fragment = new OrderListFragment();
        } else if (PAGE_COUPON.equals(page)) {
            titleView.setText(R.string.me_coupon);
            fragment = new CouponListFragment();
            Bundle args = new Bundle();
            // The coupon list is opened with type 0 under CouponListFragment.COUPON_TYPE.
            args.putInt(CouponListFragment.COUPON_TYPE, 0);
            fragment.setArguments(args);
        } else {
            titleView.setText(R.string.me_title);
            fragment = new MeFragment();
        }
        // On recreation the fragment manager brings back the fragment already in the container, so
        // the new one is built but not committed. The title and back button are still set on every
        // create.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, fragment, fragment.getClass().getSimpleName())
                    .commit();
        }
    }
}

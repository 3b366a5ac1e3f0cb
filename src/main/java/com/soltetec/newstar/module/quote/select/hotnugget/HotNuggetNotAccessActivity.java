/*
 * Shows the hot-stock screen for users without access: a top fragment with today's figures and a
 * not-accessible fragment, under a header whose title bar and status bar start transparent over a
 * red app bar. As the content scrolls, the vertical offset and the collapsing header height go to
 * AppBarAlphaUtil, which sets the app bar alpha.
 */
package com.soltetec.newstar.module.quote.select.hotnugget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.widget.TextView;

import com.nortevio.appframework.FragmentUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.support.util.AppBarAlphaUtil;

public class HotNuggetNotAccessActivity extends NBBaseActivity {

    /**
     * Called on each scroll change; passes the new vertical offset y and the header height on to
     * AppBarAlphaUtil.
     */
    private static void applyHeaderScroll(final AppBarLayout appBarLayout, final float headerHeight, final NestedScrollView nestedScrollView, final int x, final int y, final int oldX, final int oldY) {
        AppBarAlphaUtil.applyScrollAlpha(appBarLayout, y, headerHeight);
    }

    @Override
    protected boolean isStatusBarLightMode() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initHeader, which looks up the scroll view, app
        // bar and title bar.
        setContentView(R.layout.activity_hot_not_access_nugget);
        // Builds the header before adding the fragments; both steps use views from the layout just
        // set.
        onComplete();
    }

    private void onComplete() {
        initHeader();
        FragmentUtils.addFragment(getSupportFragmentManager(), R.id.fl_top_container, HotTopFragment.newInstance());
        FragmentUtils.addFragment(getSupportFragmentManager(), R.id.fl_container, HotNotAccessibleFragment.newInstance());
    }

    /**
     * Reads the header height and colors, makes the title bar and status bar transparent over a
     * red app bar, then ties the app bar alpha to scrolling. The listener cast selects the
     * NestedScrollView listener type, because a five-argument lambda would also fit View's own
     * setOnScrollChangeListener overload.
     */
    private void initHeader() {

        //顶部折叠的高度
        final float headerHeight = getResources().getDimensionPixelSize(R.dimen.common_search_header_height);
        final int coolRed = getResources().getColor(R.color.common_quote_red);
        final int transparent = getResources().getColor(android.R.color.transparent);
        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(com.soltetec.plutostars.R.id.scroll_view);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);

        //初始化titleBar
        TextView tvTitle = titleBar.getTvTitle();
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setText("热股淘金");
        titleBar.setTitleBarBgColor(transparent);
        applyStatusBarColor(transparent);

        AppBarAlphaUtil.setBackgroundColor(appBarLayout, coolRed);

        // 设置透明度
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> applyHeaderScroll(appBarLayout, headerHeight, v, x, y, oldX, oldY));
    }


    /**
     * Intent that starts this activity; it carries no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, HotNuggetNotAccessActivity.class);
    }
}

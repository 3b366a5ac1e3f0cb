/*
 * Runs the optional-stock list screen: a title bar whose left action opens settings and whose
 * right icon opens search, a login banner for signed-out users, and a ViewPager of stock group
 * pages with a MagicIndicator tab strip. After onViewCreated binds the views, initViews wires the
 * banner, title bar, pager and indicator in turn. The fragment is subscribed to EventBus only
 * between onVisible and onInvisible, and it rechecks the banner each time it appears. Clicks and
 * tab switches become analytics events titled with the list page name.
 */
package com.soltetec.newstar.module.quote.optional;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.appframework.widget.TitleBar;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;
import com.soltetec.newstar.module.quote.setting.OptionalStockSettingActivity;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.provider.event.ActiveHolder;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.LoginFootBanner;
import com.soltetec.newstar.support.widget.OptionalStockPagerIndicator;
import com.soltetec.newstar.support.widget.OptionalStockPagerTitleIndicator;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OptionalStockListFragment extends NBLazyFragment implements LoginFootBanner.LoginClickListener {

    @BindView(com.lorneza.trade.R.id.title_bar)
    TitleBar titleBar;
    @BindView(com.soltetec.newstar.R.id.lfb_tip_login_container)
    LoginFootBanner tipLoginBanner;
    @BindView(R.id.mi)
    MagicIndicator magicIndicator;
    @BindView(R.id.vp)
    ViewPager viewPager;

    /**
     * Kept so onThemeUpdate can rebuild the tab titles and indicator with the new skin colors.
     */
    private CommonNavigator commonNavigator;
    private OptionalTabStocksPagerAdapter pagerAdapter;

    /**
     * Every event sent here carries the list page title, so only the event name differs between
     * actions.
     */
    private void trackEvent(String eventName) {
        //自选列表页
        new SensorsDataHelper.SensorsDataBuilder()
                .withTitle("自选列表页")
                .withEventName(eventName)
                .track();
    }

    @SensorsDataInstrumented
    private void onSearchClick(View view){
        // 搜索框
        trackEvent("搜索框");
        startActivity(SearchActivity.createIntent(getActivity()));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Posts SettingEvent for other subscribers and also opens the setting screen here.
     * openSettings tracks its own "设置" event as well.
     */
    @SensorsDataInstrumented
    private void onSettingClick(View view) {
        trackEvent("设置");
        EventBus.getDefault().post(new SettingEvent());
        //本地处理
        openSettings();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected boolean shouldUseStatusBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return com.soltetec.newstar.R.layout.fragment_optional_stock_list;
    }

    /**
     * Registration here must pair with the unregister in onInvisible, since EventBus throws when
     * the same subscriber registers twice. The banner is refreshed first because login may have
     * changed while the fragment was hidden.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        updateLoginBanner();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // From here on, no ActiveHolder events reach the fragment until it is visible again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The indicator step comes after the pager step because it binds the indicator to viewPager
     * and its tabs switch pages.
     */
    protected void initViews() {
        initLoginBanner();
        initTitleBar();
        initViewPager();
        initMagicIndicator();
    }

    public void openSettings() {
        // 跳转到自选股设置页
        FragmentActivity activity = getActivity();
        // Without an attached activity, nothing is tracked or opened.
        if (activity == null) {
            return;
        }
        //自选列表页
        new SensorsDataHelper.SensorsDataBuilder()
                .withTitle("自选列表页")
                .withEventName("设置")
                .track();
        activity.startActivity(new Intent(activity, OptionalStockSettingActivity.class));
    }

    public void updateLoginBanner() {
        // 是否展示未登录banner
        boolean isLogin = UserHelper.getInstance().isLogin();
        // INVISIBLE keeps the banner's space in the layout when the user is logged in.
        tipLoginBanner.setVisibility(isLogin ? View.INVISIBLE : View.VISIBLE);
    }


    @Override
    public void onLoginClick() {
        // 一键登录
        trackEvent("自选-登录");
        // The event is tracked even when the fragment has no context; the login flow starts only
        // when it is attached, with "select" as its source.
        if (getContext() != null) {
            OneKeyLoginHelper.getInstance().loginBySource(getActivity(), "select");
        }
    }

    @Subscribe
    public void onLoginStatusChangedEvent(ActiveHolder event) {
        // Events with active false are ignored; only an active event rechecks the login state.
        if (event.active) {
            // 登录状态变化
            updateLoginBanner();
        }
    }

    private void initLoginBanner() {
        tipLoginBanner.setLoginClick(this);
    }

    private void initTitleBar() {
        // 设置
        titleBar.setLeftTextAction(view -> onSettingClick(view));

        // 搜索框
        titleBar.setRightIconAction(view -> onSearchClick(view));
    }

    private void initViewPager() {
        pagerAdapter = new OptionalTabStocksPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Up to four pages on each side of the current one are kept alive, so switching among
        // nearby tabs does not rebuild their pages.
        viewPager.setOffscreenPageLimit(4);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracking names are fixed by position, 0 to 3, while tab titles come from
                // OptionalStockStore.groupNames; any position above 3 is not tracked.
                switch (position) {
                    case 0:
                        trackEvent("全部TAB");
                        break;
                    case 1:
                        trackEvent("港股TAB");
                        break;
                    case 2:
                        trackEvent("美股TAB");
                        break;
                    case 3:
                        trackEvent("沪深TAB");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initMagicIndicator() {
        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A null group list gives zero tabs.
                return OptionalStockStore.groupNames == null ? 0 : OptionalStockStore.groupNames.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                OptionalStockPagerIndicator indicator = new OptionalStockPagerIndicator(context);
                // Sizes are given in dp and converted for the context. The 16 dp radius is half
                // the 32 dp line height, which gives fully rounded ends, and the line is offset by
                // 4 dp vertically.
                indicator.setLineHeight(UIUtil.dip2px(context, 32));
                indicator.setRoundRadius(UIUtil.dip2px(context, 16));
                indicator.setYOffset(UIUtil.dip2px(context, 4));
                // Colors are read from SkinManager when the view is created, so a theme switch
                // needs the navigator refresh in onThemeUpdate.
                indicator.setStartGradientColor(SkinManager.getInstance().getColor(com.soltetec.newstar.R.color.ggt_clip_start_gradient));
                indicator.setEndGradientColor(SkinManager.getInstance().getColor(com.soltetec.newstar.R.color.ggt_clip_end_gradient));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                OptionalStockPagerTitleIndicator pagerTitleIndicator = new OptionalStockPagerTitleIndicator(context);
                pagerTitleIndicator.setText(OptionalStockStore.groupNames.get(index));
                pagerTitleIndicator.setClipColor(SkinManager.getInstance().getColor(com.soltetec.newstar.R.color.ggt_quote_main_title_text_color_selected));
                pagerTitleIndicator.setTextColor(SkinManager.getInstance().getColor(com.soltetec.newstar.R.color.ggt_quote_main_title_text_color_normal));
                // Tapping a title only moves the pager; the indicator follows through the
                // ViewPagerHelper binding.
                pagerTitleIndicator.setOnClickListener(v -> selectItem(index, v));
                return pagerTitleIndicator;
            }

           private void selectItem(int position, View v) {
                viewPager.setCurrentItem(position);
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection callbacks to the indicator, so the tab strip
        // tracks swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initViews, because every init step uses them.
        ButterKnife.bind(this, view);
        initViews();
    }


    @Override
    public void onThemeUpdate(SkinTheme theme) {
        super.onThemeUpdate(theme);
        // Recreates the titles and indicator so they pick up the new theme's colors.
        commonNavigator.notifyDataSetChanged();
    }


}

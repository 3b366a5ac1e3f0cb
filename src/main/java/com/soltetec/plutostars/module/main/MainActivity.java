/*
 * Hosts the app's five tab fragments under a bottom navigation bar and switches between them in
 * response to taps, intents and EventBus events. onCreate binds the views, registers for events
 * and reads the requested tab from the intent. It then builds the fragments in a fixed index
 * order: home, record, watch, me and logged-out home. Finally it posts a PurchasedStatusEvent that
 * this same activity receives, which decides which home item is shown and whether the record item
 * is shown. The menu listener and the event handlers all go through selectTab, and selectedTab
 * holds the index currently shown.
 */
package com.soltetec.plutostars.module.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.mvp.framework.presenter.ActivityPresenter;
import com.nortevio.ngt.player.PlaybackController;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.splash.SplashActivity;
import com.soltetec.newstar.provider.event.ActiveHolder;
import com.soltetec.newstar.provider.event.CountHolder;
import com.soltetec.newstar.provider.event.ExtraParams;
import com.soltetec.newstar.provider.event.QuoteMarker;
import com.soltetec.newstar.provider.framework.FragmentSwitcher;
import com.soltetec.newstar.provider.framework.NBActivityHelper;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.DensityUtils;
import com.soltetec.newstar.support.util.OnlineConfigUtil;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.soltetec.newstar.support.widget.GuideView;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.home.HomeFragment;
import com.soltetec.plutostars.module.home.nlogin.HomeNotLoginFragment;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.plutostars.module.me.home.MeFragment;
import com.soltetec.plutostars.module.record.RecordFragment;
import com.soltetec.plutostars.module.watch.WatchFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.AccountInfoList;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.event.TokenExpireEvent;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends NBBaseActivity implements GuideView.GuideListener, MainView {
    @BindView(R.id.fl_container)
    FrameLayout mainContainer;
    @BindView(R.id.bottomNavigationView)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.vb_guide)
    ViewStub guideStub;


    private Unbinder unbinder;
    private FragmentSwitcher fragmentAdapter;
    /**
     * Position in the fragment list built by initFragments, 0 to 4; it is also the tab shown again
     * after onNewIntent.
     */
    private int selectedTab = 0;
    /**
     * -1 when the launching intent carried no child tab, 0 after a navigation event that carried
     * none.
     */
    private int selectedChildTab = 0;


    /**
     * Bundle read from key_selected_tab_bundle; it is null when the key is absent or when there is
     * no intent.
     */
    private Bundle selectedTabBundle;

    public void resetTabIcons() {
        // A null tint list makes the bar draw each icon in its own colors instead of tinting it by
        // checked state, so the normal and selected mipmaps below are what the user sees.
        bottomNavigationView.setItemIconTintList(null);
        // Every item goes back to its normal image; the item-selected listener then swaps only the
        // chosen item to its selected image.
        bottomNavigationView.getMenu().findItem(R.id.tv_home).setIcon(R.mipmap.ic_tab_home_normal);
        bottomNavigationView.getMenu().findItem(R.id.tv_record).setIcon(R.mipmap.ic_tab_record_normal);
        bottomNavigationView.getMenu().findItem(R.id.tv_look).setIcon(R.mipmap.ic_tab_look_normal);
        bottomNavigationView.getMenu().findItem(R.id.tv_mine).setIcon(R.mipmap.ic_tab_me_info_normal);
        bottomNavigationView.getMenu().findItem(R.id.tv_home_not).setIcon(R.mipmap.ic_tab_home_normal);
    }

    /**
     * Fetches the account status on an io thread and, back on the main thread, stores the result's
     * saxo value as the UserHelper url; onNext expects result.data to be non-null.
     */
    private void loadAccountStatus() {
        HttpApiFactory
                .getGGTUserTradeInfoApi()
                .getAccountStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<AccountInfoList>>() {
                    @Override
                    public void onNext(Result<AccountInfoList> result) {
                        UserHelper.getInstance().setUrl(result.data.saxo);
                    }
                });
    }

    @Override
    protected boolean shouldInterceptBack() {
        return true;
    }

    @Override
    protected void findTitleBar() {

    }

    @Override
    protected boolean isSkinEnabled() {
        return true;
    }

    @Override
    public void onGuideDismissed(String guideName) {
        // Stores false under the guide's name in the preferences file named after the package;
        // commit writes synchronously before returning.
        DensityUtils.getEditor(this, getPackageName()).putBoolean(guideName, false).commit();

    }

    @Override
    protected ActivityPresenter createPresenter() {
        return createMainPresenter();
    }

    /**
     * Installs the item-selected listener, replacing any earlier one, and shows the fragment at
     * tabIndex; it is called from initFragments, onMainNavigationEvent and onNewIntent. Showing
     * the fragment does not change which menu item is checked.
     */
    private void setupBottomNavigation(int tabIndex, Bundle extras) {
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onNavigationItemSelected(MenuItem item) {
                // Icons are reset first so that only the tapped item ends up with a selected
                // image.
                resetTabIcons();
                // Analytics label sent with tab_bar_click; an unknown item id keeps "home" and
                // shows no new fragment.
                String tabType = "home";
                // Each case passes the fragment's position from initFragments: 0 home, 1 record, 2
                // watch, 3 me, 4 logged-out home.
                switch (item.getItemId()) {
                    case R.id.tv_home:
                        tabType = "home";
                        selectTab(0);
                        item.setIcon(R.mipmap.ic_tab_home_selected);
                        break;
                    case R.id.tv_record:
                        tabType = "lesson";
                        selectTab(1);
                        item.setIcon(R.mipmap.ic_tab_record_selected);
                        break;
                    case R.id.tv_look:
                        tabType = "market";
                        selectTab(2);
                        item.setIcon(R.mipmap.ic_tab_look_selected);
                        break;
                    case R.id.tv_mine:
                        tabType = "mine";
                        selectTab(3);
                        item.setIcon(R.mipmap.ic_tab_me_info_pressed);
                        break;
                    // The logged-out home item shares the home icon and analytics label but shows
                    // fragment 4.
                    case R.id.tv_home_not:
                        tabType = "home";
                        selectTab(4);
                        item.setIcon(R.mipmap.ic_tab_home_selected);
                        break;
                    default:
                        break;
                }
                new SensorsDataHelper.SensorsDataBuilder().withEventName("tab_bar_click").withParam("tab_bar_type", tabType).track();
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);

                // Returning true lets the bar mark the tapped item as checked.
                return true;
            }
        });
        selectTab(tabIndex);
    }

    /**
     * Tab index and fragment position are the same number, so for example 3 shows MeFragment.
     */
    private int toTabIndex(int index) {
        return index;
    }

    /**
     * Reads selected_tab (default 0), selected_child_tab (default -1) and key_selected_tab_bundle.
     * With a null intent, selectedTab keeps its current value and the other two are cleared.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            selectedTab = intent.getIntExtra("selected_tab", 0);
            selectedChildTab = intent.getIntExtra("selected_child_tab", -1);
            selectedTabBundle = intent.getBundleExtra("key_selected_tab_bundle");
        } else {
            selectedChildTab = -1;
            selectedTabBundle = null;
        }
    }

    private void initFragments(Bundle savedInstanceState) {
        // The order of addFragment calls fixes the index of each tab, so reordering here changes
        // what every index, event count and intent selected_tab value opens.
        fragmentAdapter = new FragmentSwitcher(getSupportFragmentManager(), R.id.fl_container);

        fragmentAdapter.addFragment(new HomeFragment(), HomeFragment.class.getSimpleName());
        fragmentAdapter.addFragment(new RecordFragment(), RecordFragment.class.getSimpleName());
        //添加自选
        fragmentAdapter.addFragment(new WatchFragment(), WatchFragment.class.getSimpleName());
        //我的
        fragmentAdapter.addFragment(new MeFragment(), MeFragment.class.getSimpleName());
        //添加未登入状态首页
        fragmentAdapter.addFragment(new HomeNotLoginFragment(), HomeNotLoginFragment.class.getSimpleName());
        // Launch extras are passed only on a fresh start; after recreation from saved state, null
        // is passed.
        setupBottomNavigation(selectedTab, savedInstanceState == null ? getIntent().getExtras() : null);
    }

    /**
     * No bounds check is made here; only onMainNavigationEvent checks the index before showing a
     * fragment.
     */
    public void selectTab(int index) {
        selectedTab = index;
        fragmentAdapter.showFragment(toTabIndex(index));
    }

    @Override
    public void goBack() {
        // In landscape, back posts a QuoteMarker event instead of leaving the screen; in any other
        // orientation the base behavior runs.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            EventBus.getDefault().post(new QuoteMarker());
        } else {
            super.goBack();
        }
    }

    @Override
    protected boolean initStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Saves this activity's task id in a static field on the application class.
        NBApplication.initState = getTaskId();
        // Views are bound and the bus is registered before the fragments are set up and the status
        // event is posted, because the handler for that post uses bottomNavigationView.
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        parseIntent(getIntent());
        initFragments(savedInstanceState);
        loadAccountStatus();
        // The full tab set is hidden only when the config value is "1" and the login state is not 3
        if (!TextUtils.equals(OnlineConfigUtil.getAdParamsString(this), "1")) {

            // The post is handled right away by onPurchasedStatusEvent in this activity, which
            // selects a home item and, through the listener, shows fragment 0 or 4.
            EventBus.getDefault().post(new PurchasedStatusEvent(true));
        } else {
            if (UserHelper.getInstance().getLoginState() != 3) {
                EventBus.getDefault().post(new PurchasedStatusEvent(false));
            } else {
                EventBus.getDefault().post(new PurchasedStatusEvent(true));
            }
        }

    }

    /**
     * Builds the presenter returned by createPresenter, pairing a new MainModel with this activity
     * as the view.
     */
    protected MainPresenter createMainPresenter() {
        return new MainPresenter(new MainModel(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clears the bound view fields; the binding throws if unbind is called a second time.
        unbinder.unbind();
        // Releases the shared playback controller when this activity is destroyed.
        PlaybackController.getInstance().release();
    }


    @Subscribe
    public void onMainNavigationEvent(ExtraParams event) {
        int index = event.count;
        if (index >= fragmentAdapter.getCount()) {
            return;
        }
        selectedChildTab = 0;
        if (event.params != null && event.params.containsKey("selected_child_tab")) {
            selectedChildTab = Integer.valueOf(event.params.get("selected_child_tab"));
        }
        // Reinstalls the listener and shows the fragment, leaving the checked menu item as it was.
        setupBottomNavigation(index, null);
    }

    @Subscribe
    public void onLoginStatusChangedEvent(final ActiveHolder activeHolder) {
        if (activeHolder.active) {
            if (UserHelper.getInstance().getLoginState() == 3) {
                EventBus.getDefault().post(new PurchasedStatusEvent(true));
            } else {
                EventBus.getDefault().post(new PurchasedStatusEvent(false));
            }
        } else {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    @Subscribe
    public void onWxPageChageEvent(final CountHolder countHolder) {
        // The event arrives on the posting thread, which may be a background one, so the switch is
        // moved to the UI thread; count is used as a fragment index without a range check.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectTab(countHolder.count);
            }
        });
    }

    @Subscribe
    public void onPurchasedStatusEvent(PurchasedStatusEvent event) {

        if (event.purchased) {
            bottomNavigationView.setSelectedItemId(R.id.tv_home);

            bottomNavigationView.getMenu().findItem(R.id.tv_record).setVisible(true);
            bottomNavigationView.getMenu().findItem(R.id.tv_home_not).setVisible(false);
            bottomNavigationView.getMenu().findItem(R.id.tv_home).setVisible(true);
        } else {
            bottomNavigationView.setSelectedItemId(R.id.tv_home_not);

            bottomNavigationView.getMenu().findItem(R.id.tv_record).setVisible(false);
            bottomNavigationView.getMenu().findItem(R.id.tv_home_not).setVisible(true);
            bottomNavigationView.getMenu().findItem(R.id.tv_home).setVisible(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tokenExpireEvent(TokenExpireEvent tokenExpireEvent) {
        if (UserHelper.getInstance().isLogin()) {
            NBActivityHelper.finishCurrentActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.setStatusBarDarkModeAndroidM(true, true, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent on an existing instance re-reads the tab values and shows the requested
        // tab; an intent without selected_tab shows tab 0.
        parseIntent(intent);
        setupBottomNavigation(selectedTab, intent.getExtras());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}

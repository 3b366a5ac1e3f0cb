/*
 * Shows a web page in a WebViewFragment under a title bar, driven by the IWebData passed in the
 * web_data extra. onCreate reads that data and picks out a RingBean when it is the injected data.
 * It then builds the fragment and sets up the title bar. When the page has a right action, the
 * heart icon adds or removes the ring item from the user's collection on the server and shows the
 * reply. Page text zoom follows a stored size level when the fragment asks for it, and follows
 * TextSizeChangeEvent posts while the activity is resumed.
 */
package com.soltetec.newstar.module.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.support.core.utils.ToastUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.app.PackageNames;
import com.soltetec.newstar.module.webview.data.IWebData;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.SharedPrefsUtil;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.plutostars.module.me.setting.font.TextSizeChangeEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.ring.RingBean;
import com.sina.ggt.httpprovider.data.ring.RingColumnData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class WebViewLiveActivity extends NBBaseActivity {

    /**
     * Maps a size level to a WebView text zoom percent; lookups go by position in values(), so
     * level 0 gives 100 and level 2 gives 120.
     */
    public enum TextSizeLevel {
        SMALL_TEXT_SIZE(0, 100), DEFAULT_TEXT_SIZE(1, 110), BIG_TEXT_SIZE(2, 120);

        private int index;
        private int textSize;

        TextSizeLevel(int index, int textSize) {
            this.index = index;
            this.textSize = textSize;
        }
    }

    protected TitleBar titleBar;

    private WebViewFragment webViewFragment;

    private IWebData webData;
    /**
     * Set only when the injected data is a RingBean; without it, the heart does nothing on click.
     */
    RingBean ringBean;

    /**
     * A level outside the known range leaves the current zoom unchanged, as does a null web view.
     */
    private void applyTextZoom(WebView webView, int level) {
        if (webView != null) {
            int textZoom = getTextSize(level);
            if (textZoom == -1) {
                return;
            }
            WebSettings settings = webView.getSettings();
            settings.setSupportZoom(true);
            settings.setTextZoom(textZoom);
        }
    }

    /**
     * Returns -1 for any level outside 0 to 2, for example 3 or -1.
     */
    private int getTextSize(int level) {
        if (TextSizeLevel.values().length > level && level >= 0) {
            return TextSizeLevel.values()[level].textSize;
        }
        return -1;
    }

    private void initFragment() {
        // A fragment already added under this tag is reused as is, and no new provider is attached
        // to it here.
        webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag(WebViewFragment.class.getSimpleName());
        if (webViewFragment == null) {
            webViewFragment = WebViewFragment.newInstance(webData);
            webViewFragment.setTextSizeProvider(new WebViewFragment.TextSizeProvider() {
                @Override
                public boolean supportZoom() {
                    return true;
                }

                @Override
                public int getTextSize() {
                    // The stored level defaults to 0, which gives zoom 100.
                    int level = SharedPrefsUtil.getInt(WebViewLiveActivity.this, "webview_sp", "setting_text_size", 0);
                    return WebViewLiveActivity.this.getTextSize(level);
                }
            });
            addFragment(webViewFragment);
        }
    }

    /**
     * A collection flag of 0 means not yet collected, so it is added; any other value removes it.
     * The heart icon follows the server reply, and a success flips the flag.
     */
    protected void toggleCollection(RingBean mInformationBean) {
        if (mInformationBean.isCollection() == 0) {
            // Adding and removing differ only in the API call and in the flag and icon set on
            // success.
            HttpApiFactory.getNewStockApi().collectionAdd("201", UserHelper.getInstance().getToken(), PackageNames.getPlutostarPackage(), "circle", mInformationBean.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBSubscriber<RingColumnData>() {
                        @Override
                        public void onNext(RingColumnData ringColumnData) {
                            // Only code 1 counts as success; any other reply, or null, sets the
                            // icon back to its state before the click.
                            if (ringColumnData != null && ringColumnData.getCode() == 1) {
                                mInformationBean.setCollection(1);
                                titleBar.setRightIcon(R.mipmap.icon_heart_red);
                            } else {
                                titleBar.setRightIcon(R.mipmap.icon_heart_hui);
                            }
                        }

                    });
        } else {
            HttpApiFactory.getNewStockApi().collectionRemove("201", UserHelper.getInstance().getToken(), PackageNames.getPlutostarPackage(), "circle", mInformationBean.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBSubscriber<RingColumnData>() {
                        @Override
                        public void onNext(RingColumnData ringColumnData) {
                            if (ringColumnData != null && ringColumnData.getCode() == 1) {
                                mInformationBean.setCollection(0);
                                titleBar.setRightIcon(R.mipmap.icon_heart_hui);
                            } else {
                                titleBar.setRightIcon(R.mipmap.icon_heart_red);
                            }
                        }

                    });
        }

    }

    void initTitleBar() {
        // webData is non-null here because onCreate finishes before calling this when it is
        // missing.
        titleBar.setTitle(webData.getTitle());
        if (webData != null && !TextUtils.isEmpty(webData.getSubTitle())) {
            titleBar.setSmallTitle(webData.getSubTitle());
            titleBar.setSmallTitleShow(true);
        }
        if (webData.getRightAction() == null) {
            titleBar.hideRightAction();
        } else {
                // The heart is grey only when a RingBean is present and not collected; a missing
                // RingBean shows red.
                if(ringBean!=null&&ringBean.isCollection()==0){
                    titleBar.setRightIcon(R.mipmap.icon_heart_hui);
                }else {
                    titleBar.setRightIcon(R.mipmap.icon_heart_red);
                }
            titleBar.showRightAction(1);
            titleBar.setRightIconAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ringBean != null) {
                        toggleCollection(ringBean);
                    }
                }
            });
        }
        titleBar.setLeftIconAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTextSize(TextSizeChangeEvent event) {
        // The event's textSize is read as a level index, not a percent, so it goes through
        // getTextSize.
        applyTextZoom(webViewFragment.getWebView(), event.textSize);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        StatusBarUtil.setStatusBarDarkModeAndroidM(true, false, this);
        // A missing web_data extra shows an invalid url toast and closes the screen before the
        // fragment or title bar is set up.
        webData = getIntent().getParcelableExtra("web_data");
        if (webData == null) {
            ToastUtils.show(this, R.string.invalid_url);
            finish();
            return;
        }
        if (webData.getInjectData() != null) {
            if (webData.getInjectData() instanceof RingBean) {
                ringBean = (RingBean) webData.getInjectData();
            }
        }
        // The title bar must be found and ringBean set before initTitleBar, which uses both.
        titleBar = (TitleBar) findViewById(com.lorneza.trade.R.id.title_bar);
        initFragment();
        initTitleBar();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering on pause pairs with registering in onResume, so text size events only
        // reach this page while it is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

}

/*
 * Shows one web page in a screen with a title bar, and hands the page itself to a WebViewFragment.
 * onCreate reads the page description from the launching intent's "web_data" extra, creates the
 * fragment, then fills the title bar from that data. The reading text size is stored in shared
 * preferences as an index from 0 to 2, and TextSize turns that index into a WebView text zoom
 * percent. The fragment reads the size once, when it sets up its WebView. Later changes arrive as
 * EventBus events, which are received only while the activity is resumed.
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
import com.soltetec.newstar.module.webview.data.IWebData;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.support.util.SharedPrefsUtil;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.soltetec.plutostars.module.me.setting.font.TextSizeChangeEvent;
import com.soltetec.plutostars.module.me.setting.font.TextSizeDialogHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends NBBaseActivity {
    private WebViewFragment fragment;
    private IWebData webData;
    /**
     * Protected so the fragment can reach it directly, to hide it during full-screen video and to
     * show page titles.
     */
    protected TitleBar titleBar;

    /**
     * Maps a text size index to a WebView text zoom percent; for example, index 2 gives 120, so
     * text renders at 120% of its normal size.
     */
    public enum TextSize {
        //0,1,2分别对应文字小，中，大三种大小
        SMALL_TEXT_SIZE(0, 100),
        DEFAULT_TEXT_SIZE(1, 110),
        BIG_TEXT_SIZE(2, 120);

        private int index;
        private int zoomPercent;

        TextSize(int index, int zoomPercent) {
            this.index = index;
            this.zoomPercent = zoomPercent;
        }
    }

    /**
     * A null WebView is skipped; the fragment's field is null after its view is destroyed. An
     * index that maps to -1 is skipped as well.
     */
    private void applyTextZoom(WebView webView, int textSizeParam) {
        if (webView != null) {
            int zoomPercent = getTextZoomPercent(textSizeParam);
            if (zoomPercent == -1) {
                return;
            }
            final WebSettings webSettings = webView.getSettings();
            webSettings.setSupportZoom(true);
            webSettings.setTextZoom(zoomPercent);
        }
    }

    /**
     * Returns -1 for any index outside 0..2, negative values included, and both callers treat -1
     * as "leave the zoom alone". The lookup goes by declaration position in values(), so the
     * constants must stay declared in index order.
     */
    private int getTextZoomPercent(int textSizeParam) {
        if (TextSize.values().length <= textSizeParam || textSizeParam < 0) {
            return -1;
        }
        return TextSize.values()[textSizeParam].zoomPercent;
    }

    /**
     * Reuses a fragment already registered under the class's simple name; only a newly made
     * fragment gets the text size provider and is added.
     */
    private void initFragment() {
        fragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag(WebViewFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = WebViewFragment.newInstance(webData);

            fragment.setTextSizeProvider(new WebViewFragment.TextSizeProvider() {
                @Override
                public int getTextSize() {
                    // The stored index defaults to 0, so with no saved choice the page gets 100%
                    // zoom. A stored out-of-range index yields -1, and the fragment then keeps
                    // WebView's own zoom.
                    int textSize = SharedPrefsUtil.getInt(WebViewActivity.this,"webview_sp","setting_text_size", 0);
                    return getTextZoomPercent(textSize);
                }

                @Override
                public boolean supportZoom() {
                    return true;
                }
            });

            addFragment(fragment);
        }
    }

    /**
     * Called by the fragment when back navigation switches to an earlier page, so the title bar
     * shows that page's titles.
     */
    void setWebData(IWebData webData) {
        this.webData = webData;
        initTitleBar();
    }

    void initTitleBar() {
        titleBar.setTitle(webData.getTitle());
        if (webData != null && !TextUtils.isEmpty(webData.getSubTitle())) {
            titleBar.setSmallTitle(webData.getSubTitle());
            titleBar.setSmallTitleShow(true);
        }

        // Pages without a right action get no right button. Otherwise the button opens the text
        // size dialog and records a font_setting analytics event with source articledetail.
        if (webData.getRightAction() == null) {
            titleBar.hideRightAction();
        } else {
            titleBar.setRightIcon(R.mipmap.icon_set_textsize);
            titleBar.showRightAction(1);
            titleBar.setRightIconAction(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    TextSizeDialogHelper dialogHelper = new TextSizeDialogHelper();
                    dialogHelper.show(WebViewActivity.this);
                    new SensorsDataHelper.SensorsDataBuilder()
                            .withEventName("font_setting")
                            .withParam("source", "articledetail")
                            .track();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        titleBar.setLeftIconAction(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Runs on the main thread because it changes WebView settings. event.textSize is an index, so
     * 1 becomes 110% zoom.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTextSize(TextSizeChangeEvent event) {
        applyTextZoom(fragment.getWebView(), event.textSize);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);
        StatusBarUtil.setStatusBarDarkModeAndroidM(true, false, this);
        // Without web data there is nothing to show: the user sees an invalid URL toast, and the
        // activity finishes before any view lookup.
        webData = getIntent().getParcelableExtra("web_data");
        if (webData == null) {
            ToastUtils.showToast(this, R.string.invalid_url);
            finish();
            return;
        }
        // Must be found before initFragment and initTitleBar, because initTitleBar writes to it.
        titleBar = (TitleBar) findViewById(com.lorneza.trade.R.id.title_bar);
        initFragment();
        initTitleBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registering here and unregistering in onPause means text size events are handled only while
     * this screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}

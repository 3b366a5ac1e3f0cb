/*
 * Hosts a JavaScript-bridge WebView that loads the page described by an IWebData from the fragment
 * arguments, and manages loading, errors, full-screen video, file picking and back navigation
 * around it. onViewCreated reads the data, registers six bridge handlers and configures the
 * WebView clients. The first load happens in onResume, when the WebView has no URL yet. Page
 * callbacks drive the loading and error views through ProgressContent, and loadUrl rebuilds the
 * address with environment, user, version, token and theme parameters on every load. Back presses
 * first walk the WebView's own history when the data allows it, then a stack of earlier page data,
 * and finish a hosting WebViewActivity when nothing is left.
 */
package com.soltetec.newstar.module.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.image.file.selector.ImageFileActivity;
import com.nortevio.jsbridge.JsBridge;
import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.logutil.LogUtil2;
import com.nortevio.support.core.utils.ToastUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.webview.data.IWebData;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.module.webview.data.WebViewData;
import com.soltetec.newstar.provider.event.ActiveHolder;
import com.soltetec.newstar.provider.event.BlockMarker;
import com.soltetec.newstar.provider.event.FundMarker;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.provider.sharesdk.ShareFragment;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.sensorsdata.SensorsDataConstant;
import com.sina.ggt.skin.SkinManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebViewFragment extends NBBaseFragment implements ProgressContent.ProgressItemClickListener {

    @BindView(com.soltetec.plutostars.R.id.progress_content)
    ProgressContent progressContent;

    @BindView(R.id.web_view)
    JsBridgeWebView webView;

    @BindView(R.id.pb)
    ProgressBar pb;

    @BindView(R.id.videoContainer)
    FrameLayout mVideoContainer;

    /**
     * The current page; replaced by an earlier entry of pageHistory when back navigation pops the
     * stack.
     */
    private IWebData webData;
    /**
     * Stack of page data, newest last; showContent needs at least two entries to step back.
     */
    private List<IWebData> pageHistory = new ArrayList<>();

    /**
     * Kept while a full-screen custom view is shown, so hideCustomView can tell WebView the view
     * was dismissed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Pending chooser callback from onShowFileChooser; answered and cleared in onActivityResult.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> fileCallback;

    /**
     * Set by onNeedLogin. The next onResume with a logged-in user reloads the page and clears it.
     */
    private boolean loginPending = false;

    /**
     * When true, onViewCreated turns on remote debugging of WebView contents. The flag is static,
     * so it covers every instance, and the WebView setting itself applies to the whole process.
     */
    public static boolean debugMode = false;
    private Map<String, Object> sensorData;
    private TextSizeProvider textSizeProvider;

    /**
     * getTextSize returns a zoom percent; a value of 0 or below leaves WebView's default zoom.
     */
    public interface TextSizeProvider {
        int getTextSize();

        boolean supportZoom();
    }

    /**
     * The page data travels in the arguments bundle under web_data, which onViewCreated reads
     * back. The framework keeps arguments when the fragment is recreated.
     */
    public static WebViewFragment newInstance(IWebData webData) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("web_data", webData);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    /**
     * Used when a page goes full screen, such as a video: it rotates the screen, swaps the WebView
     * for the supplied view and hides the host title bar. hideCustomView undoes each of these
     * steps.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        updateOrientation();
        webView.setVisibility(View.GONE);
        mVideoContainer.setVisibility(View.VISIBLE);
        mVideoContainer.addView(view);
        customViewCallback = callback;

        if (getActivity() != null && getActivity() instanceof WebViewActivity) {
            ((WebViewActivity) getActivity()).titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Plain substring tests: any URL that contains one of the four markers counts as a detail
     * page.
     */
    private boolean isDetailUrl(String url) {
        return url.contains(".trade.example/detail.html?")
                || url.contains(".trade.example/app-h5/module")
                || url.contains(".trade.example/report-detail.html?")
                || url.contains("/stockweb/stock/announcement/detail?");
    }

    private void addToHistory(IWebData webData) {
        pageHistory.add(webData);
    }

    /**
     * Keeps the sensor data map from the page data; removePageTitle later deletes the page title
     * entry from this map.
     */
    private void loadSensorData() {
        sensorData = webData.getSensorData();
    }

    private void setupWebView() {

        final WebSettings webSettings = webView.getSettings();
        String originUserAgent = webSettings.getUserAgentString();
        // Before Lollipop the WebView is drawn with a software layer instead of hardware.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(false);

        // Pages see the system user agent followed by the two tokens appended below, each after a
        // space.
        StringBuffer newUserAgent = new StringBuffer(originUserAgent);
        //增加package_name
        newUserAgent.append(" com.soltetec.superstars");
        newUserAgent.append(" android");
        webSettings.setUserAgentString(newUserAgent.toString());
        webView.setBackgroundColor(getThemeColor(R.color.ggt_bg_white));


        // Applied only when the provider gives a positive percent, so the -1 from an unknown
        // stored size keeps WebView's default zoom.
        if (textSizeProvider != null && textSizeProvider.getTextSize() > 0) {
            webSettings.setSupportZoom(textSizeProvider.supportZoom());
            webSettings.setTextZoom(textSizeProvider.getTextSize());
        }
        // Progress feeds the top progress bar. A title sent by the page replaces the title bar
        // text only when the data asks for H5 titles and the host is a WebViewActivity.
        webView.setWebChromeClient(new JsBridge.BridgeWebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                hideCustomView();
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                Log.d("WebViewFragment", "onProgressChanged: " + newProgress);
                pb.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (webData != null && webData.isShowH5Title()) {
                    FragmentActivity activity = getActivity();
                    if (activity != null && activity instanceof WebViewActivity) {
                        ((WebViewActivity) activity).titleBar.setTitle(title);
                    }
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                showCustomView(view, customViewCallback);
            }


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // From API 21 on, ImageFileActivity stands in for the system chooser, using
                // request code 10. Returning true commits this fragment to call filePathCallback
                // later, which onActivityResult does.
                if (Build.VERSION.SDK_INT >= 21) {
                    WebViewFragment.this.filePathCallback = filePathCallback;
                    startActivityForResult(new Intent(getActivity(), ImageFileActivity.class), 10);
                    return true;
                } else {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            }

        });

        // Page start shows the loading state, an error shows the error state, and page finish runs
        // onPageLoaded.
        webView.setWebViewClient(new JsBridge.BridgeWebViewClient(webView.getBridge()) {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                onPageLoaded();
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                showLoading();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                showError();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                //非WebViewActivity中的详情页在新的WebViewActivity中打开
                if (getActivity() != null && !(getActivity() instanceof WebViewActivity) && isDetailUrl(url)) {
                    // The new screen's title is the current title plus a fixed suffix. Returning
                    // true stops this WebView from loading the URL itself.
                    Intent intent = WebViewActivityUtil.createTitledUrlIntent(getActivity(), url, webData.getTitle() + "详情");
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

        });
    }

    /**
     * updateOrientation flips based on the current orientation. Calling it here, after
     * showCustomView rotated to landscape, returns the screen to portrait.
     */
    private void hideCustomView() {
        updateOrientation();
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        webView.setVisibility(View.VISIBLE);
        mVideoContainer.removeAllViews();
        mVideoContainer.setVisibility(View.GONE);

        if (getActivity() != null && getActivity() instanceof WebViewActivity) {
            ((WebViewActivity) getActivity()).titleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEmptyClick() {
    }

    @Override
    public void onErrorClick() {
        // Retrying from the error view rebuilds the URL and loads it again.
        if (webData != null) {
            //重新加载
            loadUrl();
        }
    }


    //横竖屏转换
    private void updateOrientation() {
        //竖屏
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            //竖屏转横屏的时候设置活动窗口属性为沉浸式状态栏,
            StatusBarUtil.setStatusBarTransparent(getActivity());
        } else {
            //竖屏
            StatusBarUtil.resetStatusBarFlags(getActivity());
            // Going back to portrait restores the normal status bar flags and reapplies the title
            // bar colour before the rotation is requested.
            applyStatusBarColor(getTitleBarColor());
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    private void loadUrl() {
        // Rebuilt on every load, so the uid, user token and theme follow the current login and
        // skin. After a login, for example, reloadPage sends the new token.
        UrlBuilder urlBuilder = new UrlBuilder(getActivity(), webData.getUrl()).withEnv().withUid().withAppVersion(false);
        urlBuilder.withUserToken();
        urlBuilder.withTheme(SkinManager.getInstance().getCurrentSkin());
        String s = urlBuilder.build();
        LogUtil2.d("===>" + s);
        webView.loadUrl(s);
    }

    private void showError() {
        progressContent.showError();
        webView.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
    }

    /**
     * The WebView becomes INVISIBLE here, so it keeps its layout while the progress bar shows.
     * showError uses GONE for both instead.
     */
    private void showLoading() {
        progressContent.showProgress();
        webView.setVisibility(View.INVISIBLE);
        pb.setVisibility(View.VISIBLE);

    }

    private void onPageLoaded() {
        // Content is shown only when there is no error view or it is GONE. If the error view is
        // visible, the error state stays on screen; the progress bar hides in every case.
        if ((progressContent.getErrorView() != null && progressContent.getErrorView().getVisibility() == View.GONE)
                || (progressContent.getErrorView() == null) && progressContent.getErrorView() == null) {
            progressContent.showContent();
            webView.setVisibility(View.VISIBLE);
        }

        pb.setVisibility(View.GONE);
        // Share data marked immediately opens the share sheet each time a page finishes loading.
        if (webData.getShare() != null && webData.getShare().immediately) {
            showShare();
        }

    }

    private void showShare() {
        Share share = webData.getShare();
        if (share != null) {
            ShareFragment.showShare(getChildFragmentManager(), share);
        }
    }

    private void registerHandlers() {
        // Each bridge event name goes to its own WebViewJsHandler, which receives this fragment,
        // the WebView and the event type.
        webView.registerHandler(BridgeEvent.NAVIGATE.getValue(), new WebViewJsHandler(this, webView, BridgeEvent.NAVIGATE));
        webView.registerHandler(BridgeEvent.ANALYTICS.getValue(), new WebViewJsHandler(this, webView, BridgeEvent.ANALYTICS));
        webView.registerHandler(BridgeEvent.SHARE.getValue(), new WebViewJsHandler(this, webView, BridgeEvent.SHARE));
        webView.registerHandler(BridgeEvent.DESTROY.getValue(), new WebViewJsHandler(this, webView, BridgeEvent.DESTROY));
        webView.registerHandler(BridgeEvent.ACTION.getValue(), new WebViewJsHandler(this, webView, BridgeEvent.ACTION));
        webView.registerHandler(BridgeEvent.WECHAT.getValue(), new WebViewJsHandler(this, webView, BridgeEvent.WECHAT));
    }

    /**
     * 从埋点数据中移除页面标题
     */
    private void removePageTitle() {
        if (sensorData != null && sensorData.size() > 0 && sensorData.get(SensorsDataConstant.KEY_PAGE_TITLE) != null) {
            try {
                // The entry is removed before the String cast runs, so even when the cast throws
                // and is caught, the title is already gone from the map.
                String title = (String) sensorData.remove(SensorsDataConstant.KEY_PAGE_TITLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setTextSizeProvider(TextSizeProvider textSizeProvider) {
        this.textSizeProvider = textSizeProvider;
    }

    protected void reloadPage() {
        // Skips the load once the view is destroyed, because onDestroyView sets webView to null.
        if (webView != null) {
            loadUrl();
        }
    }


    //返回到上一个页面的web_data，没有则关闭页面
    protected boolean showContent() {
        if (pageHistory != null) {
            // With three entries, for example, the last is dropped, the second becomes current and
            // is loaded, the host title bar is refreshed, and true is returned. With one entry, or
            // a null entry, the hosting WebViewActivity finishes and false is returned.
            if (pageHistory.size() > 1) {
                pageHistory.remove(pageHistory.size() - 1);
                webData = pageHistory.get(pageHistory.size() - 1);
                if (webData == null) {
                    if (getActivity() instanceof WebViewActivity) {
                        getActivity().finish();
                    }
                    return false;
                }
                loadUrl();
                if (getActivity() != null && getActivity() instanceof WebViewActivity) {
                    ((WebViewActivity) getActivity()).setWebData(webData);
                }
                return true;
            } else {
                if (getActivity() instanceof WebViewActivity) {
                    getActivity().finish();
                }
                return false;
            }
        } else {
            if (getActivity() instanceof WebViewActivity) {
                getActivity().finish();
            }
            return false;
        }
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public boolean onInterceptBack() {
        // Returning true consumes the back press. WebView history is used only while the page data
        // allows it. onNeedLogin and onRiskAccessSuccess can turn that off, which sends back
        // presses straight to the page data stack.
        if (webView.canGoBack() && webData.canUsePageHistory()) {
            webView.goBack();
            return true;
        }
        return showContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) { // 选择文件
            String filePath = null;
            // A cancelled pick leaves filePath null. The callback then receives null, so the
            // page's pending request still completes, and clearing the field afterwards prevents a
            // second delivery.
            if (resultCode == Activity.RESULT_OK) {
                filePath = data.getStringExtra("file_result");
            }
            if (filePathCallback != null) {
                if (TextUtils.isEmpty(filePath)) {
                    filePathCallback.onReceiveValue(null);
                } else {
                    filePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(new File(filePath))});
                }
                filePathCallback = null;
            }
            if (fileCallback != null) {
                if (TextUtils.isEmpty(filePath)) {
                    fileCallback.onReceiveValue(null);
                } else {
                    fileCallback.onReceiveValue(Uri.fromFile(new File(filePath)));
                }
                fileCallback = null;
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_web_view, container, false);
        // Fills the annotated view fields through WebViewFragment_ViewBinding.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (webView != null) {
                // The WebView is detached from its parent before it is released and destroyed. Any
                // Exception or Error during teardown is logged, not propagated.
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.removeAllViews();
                webView.release();
                webView.clearCache(false);

                webView.destroy();
                // Null from here on, which reloadPage checks.
                webView = null;
            }
        } catch (Exception e) {
            LogUtil2.error(e.getMessage());
        } catch (Error error) {
            LogUtil2.error(error.getMessage());
        }
    }

    @Subscribe
    public void onLoginStatusChangedEvent(ActiveHolder activeHolder) {
        // After a login state change the page reloads, so the URL carries the current token and
        // uid.
        reloadPage();
    }

    @Subscribe
    public void onNeedLogin(FundMarker need) {
        if (getActivity() != null) {
            // Marks a login as pending and stops using WebView history, so back leaves through the
            // page stack. The reload happens in onResume once the user is logged in.
            loginPending = true;
            if (webData != null && webData instanceof WebViewData) {
                ((WebViewData) webData).setUsePageHistory(false);
            }
            ((NBBaseActivity) getActivity()).showToast2("other");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // Events are received only between onResume and onPause.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();

        EventBus.getDefault().register(this);

        // Loads when the WebView has no URL yet (the first resume), when webData.canReload() is
        // true, or when a pending login has completed.
        if (webData != null && (TextUtils.isEmpty(webView.getUrl()) || webData.canReload() || (UserHelper.getInstance().isLogin() && loginPending))) {
            loadUrl();
            removePageTitle();
            loginPending = false;
        }
    }
    @Subscribe
    public void onRiskAccessSuccess(BlockMarker riskMarker) {
        //风测完成后，不再需要返回上一级
        if (webData != null && webData instanceof WebViewData) {
            ((WebViewData) webData).setUsePageHistory(false);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning early on missing data leaves the WebView unconfigured. onResume then skips
        // loading, because webData stays null.
        webData = getArguments().getParcelable("web_data");
        if (webData == null) {
            ToastUtils.showToast(getActivity(), R.string.invalid_url);
            return;
        }


        progressContent.setProgressItemClickListener(this);
        loadSensorData();
        // The first page's data starts the history stack that showContent walks back through.
        addToHistory(webData);
        registerHandlers();
        setupWebView();
        if (debugMode) {
            // setWebContentsDebuggingEnabled exists only from KitKat on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }


}

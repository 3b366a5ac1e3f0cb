/*
 * Hosts a JavaScript-bridged web page in a scroll view and mirrors its load state on a
 * ProgressContent widget. onViewCreated binds the views and configures the web view once. The page
 * itself loads later, either when HotSelectPresenter's onLazyLoad calls loadHotSelectPage or when
 * the user taps the error state. The WebViewClient switches the widget between progress, content
 * and error. The bridge's navigate handler passes navigation requested by the page to Navigator,
 * and onDestroyView tears the web view down before the views are unbound.
 */
package com.soltetec.newstar.module.quote.select.hotselect;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.domain.DomainManager;
import com.nortevio.jsbridge.JsBridge;
import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.jsbridge.WebViewJavascriptBridge;
import com.nortevio.logutil.LogUtil2;
import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.webview.BridgeEvent;
import com.soltetec.newstar.module.webview.Navigation;
import com.soltetec.newstar.module.webview.Navigator;
import com.soltetec.newstar.module.webview.UrlBuilder;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.domain.config.PageType;

/**
 * Shows a bridged web page inside a scroll view. The page is loaded only through loadHotSelectPage,
 * which the presenter's lazy load calls, or onProgressItemClick, which is a tap on the progress
 * widget.
 */
public class HotSelectFragment extends NBLazyFragment implements HotSelectView,ProgressContent.ProgressItemClickListener {

    private Unbinder unbinder;

    @BindView(R.id.web_view)
    JsBridgeWebView bridgeWebView;
    @BindView(com.soltetec.plutostars.R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.ns_content)
    NestedScrollView nestedScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain web_view, progress_content and ns_content, because the binding
        // requires all three and throws if one is missing.
        return inflater.inflate(R.layout.fragment_hot_select, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown runs as release, destroy, then clearCache. Any Exception or Error from these
        // steps is only logged, so unbinder.unbind() below still runs.
        try {
            bridgeWebView.release();
            bridgeWebView.destroy();
            bridgeWebView.clearCache(false);
        }catch (Exception e){
            LogUtil2.error(e.getMessage());
        }catch (Error e){
            LogUtil2.error(e.getMessage());
        }
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setupWebView, which dereferences bridgeWebView and
        // progressContent.
        unbinder = ButterKnife.bind(this, view);
        setupWebView();
    }
    private void loadPage() {
        // The URL starts from the domain DomainManager returns for PageType.SELECT_STOCK_GLXG, and
        // UrlBuilder adds the user token, env, uid and app version to it. This method serves both
        // the lazy-load path and the error retry.
        bridgeWebView.loadUrl(new com.soltetec.newstar.module.webview.UrlBuilder(getActivity(),DomainManager.getDomain(PageType.SELECT_STOCK_GLXG))
                .withUserToken().withEnv().withUid().withAppVersion(false).build());
    }
    @Override
    public void onErrorClick() {
        loadPage();
    }

    @Override
    public void onEmptyClick() {
    }
    private void setupWebView() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bridgeWebView.getLayoutParams();
        // The height is fixed at 2.32 times the screen width, and adding 0.5 before the int cast
        // rounds the result. For a 1080 px wide screen, 1080 * 2.32 = 2505.6, plus 0.5 gives
        // 2506.1, which becomes 2506. The cast requires the web view's parent to be a
        // LinearLayout.
        layoutParams.height= (int) (dm.widthPixels*2.32+0.5);
        bridgeWebView.setLayoutParams(layoutParams);
        progressContent.setProgressItemClickListener(this);
        WebSettings webSettings = bridgeWebView.getSettings();
        // "Nugget" is appended to the default user agent with no separator.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "Nugget");
        bridgeWebView.setWebViewClient(new JsBridge.BridgeWebViewClient(bridgeWebView.getBridge()) {
            // One flag per client instance. It is reset on each page start, set on error and
            // checked on finish, so the onPageFinished that follows an error keeps the error view
            // instead of showing content.
            private boolean loadFailed;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("HotSelectFragment", "onPageFinished: ");
                if (!loadFailed) {
                    progressContent.showContent();
                }
            }



            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Log.d("HotSelectFragment", "onPageStarted");
                loadFailed = false;
                progressContent.showProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d("HotSelectFragment", "onError"+errorCode+" "+description);
                loadFailed = true;
                progressContent.showError();
            }

        });

        //处理 bridge 的跳转事件
        bridgeWebView.registerHandler(BridgeEvent.NAVIGATE.getValue(), new JsBridge.BridgeHandler() {
            @Override public void handler(String data, WebViewJavascriptBridge.JavaScriptCallback jsCallback) {
                // The handler parses the bridge payload into a Navigation and opens it from the
                // host activity; jsCallback is never invoked.
                Navigation navigation = Navigation.parse(data);
                Navigator.navigate(navigation, getActivity());
            }
        });
    }



    /**
     * Empty; the load is triggered through the presenter's onLazyLoad instead.
     */
    public void lazyLoad() {
    }

    @Override
    public HotSelectPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The presenter gets a plain BaseModel and this fragment as its HotSelectView.
     */
    public HotSelectPresenter buildPresenter() {
        return new HotSelectPresenter(new BaseModel(), this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This checks the fragment's own isVisible(), not the isVisibleToUser argument.
        // isVisible() is only true while the fragment's view is attached, so nestedScrollView is
        // bound whenever the scroll reset runs.
        if (isVisible()) {
            nestedScrollView.scrollTo(0,0);
        }
    }

    @Override
    public void loadHotSelectPage() {
        // Entry point for the presenter's lazy load.
        loadPage();
    }

}

/*
 * Shows news for the user's saved stocks, or for hot-search stocks when none are saved, and keeps
 * the quotes in that list live. Each time the fragment becomes visible, loadNews picks a source.
 * Saved stock codes, capped at 20, go straight to the news request. When there are none,
 * hot-search quotations are fetched first and their market codes are chained into the same
 * request. Both paths end in showOptionalNews, which fills the adapter and then opens a quote
 * socket for the codes the adapter reports. While visible, quote pushes arrive through EventBus;
 * going invisible unregisters and cancels the socket and both requests.
 */
package com.soltetec.newstar.module.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory;
import com.nortevio.ngt.quotation.socket.SocketSubscription;
import com.lorneza.data.Stock;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.provider.event.QuotationHolder;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.provider.navigation.NavigationRoute;
import com.soltetec.newstar.provider.navigation.NavigationRouter;
import com.soltetec.newstar.provider.tracking.RepositoryProvider;
import com.soltetec.newstar.support.util.OnlineConfigUtil;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.OptionalNews;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 自选股-资讯
 * 数据获取逻辑：若自选股为空，取热搜股票并展示相关快讯，若不为空，取自选股并展示相关快讯
 */

public class OptionalNewsFragment extends NBLazyFragment {


  /**
   * Filled by ButterKnife.bind in onCreateView through OptionalNewsFragment_ViewBinding.
   */
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  @BindView(R.id.progress_widget)
  ProgressContent progressContent;

  /**
   * Created in onViewCreated; loadNews uses it without a null check, so loadNews must run after
   * the view exists.
   */
  private OptionalNewsAdapter adapter;
  /**
   * Quote socket for the market codes now shown in the list; subscribeQuotes replaces it and
   * unsubscribeQuotes releases it.
   */
  private SocketSubscription quoteSubscription;
  /**
   * Pending requests for the two loading paths; each is cancelled before it is reassigned and in
   * onInvisible, so an earlier load's response is not delivered after a newer load starts.
   */
  private Subscription hotSearchSubscription;
  private Subscription newsSubscription;

  /**
   * Key function for Lists.transform, which gives a lazy view of the market codes that Joiner
   * reads once.
   */
  private static String quotationMarketCode(Quotation quotation) {
    return quotation.getMarketCode();
  }

  private static String stockMarketCode(Stock stock) {
    return stock.getMarketCode();
  }

  /**
   * Maps the hot-search result to the news request. On success the quotation codes are joined with
   * commas, so codes a and b give "a,b". A failed result becomes an empty Observable, so flatMap
   * emits nothing and handleResult is not called.
   */
  private static Observable buildOptionalNewsRequest(Result<ArrayList<Quotation>> result) {
    if (result.isSuccess()) {
      ArrayList<Quotation> quotations = result.data;
      String marketCodes = Joiner.on(",").join(Lists.transform(quotations, OptionalNewsFragment::quotationMarketCode));

      return HttpApiFactory.getSinaTouZiApi().getOptionalNews(marketCodes);
    }

    return Observable.empty();
  }

  /**
   * Each show reloads the list and registers for quotation events. EventBus rejects a second
   * registration, so every onVisible must be matched by onInvisible before the next one.
   */
  @Override
  protected void onVisible() {
    super.onVisible();
    loadNews();
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onInvisible() {
    super.onInvisible();
    // Releases everything onVisible set up: event registration, quote socket and both pending
    // requests.
    EventBus.getDefault().unregister(this);
    unsubscribeQuotes();

    unsubscribe(hotSearchSubscription);
    unsubscribe(newsSubscription);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout comes from com.soltetec.newstar.R while the bound ids come from
    // com.soltetec.plutostars.R; the binding throws if those ids are not found in this layout.
    View view = inflater.inflate(com.soltetec.newstar.R.layout.fragment_news_list_optional, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  public void loadNews() {
    // The spinner stays until a request path reaches showContent or showError.
    progressContent.showProgress();

    //获取自选股，看本地有没有
    List<Stock> stocks = OptionalStockStore.getAllStocks();

    // A null list and an empty list both take the hot-search path.
    if (stocks != null && !stocks.isEmpty()) {
      // The bottom spacer is shown only in hot-search mode.
      adapter.setShowBottomSpacer(false);
      //防止超长，做个截取，取前20个
      if (stocks.size() > 20) {
        // For example, 35 saved stocks keep indices 0 to 19; subList is a view that the join below
        // reads once.
        stocks = stocks.subList(0, 20);
      }
      String marketCodes = Joiner.on(",").join(Lists.transform(stocks, OptionalNewsFragment::stockMarketCode));

      //自选股不为空则取自选股展示
      loadOptionalNews(marketCodes);

    } else {
      //自选股为空则取热搜展示
      loadHotSearch();
      adapter.setShowBottomSpacer(true);
    }

  }

  /**
   * 刷新自选快讯列表
   */
  private void loadOptionalNews(String marketCodes) {

    // Cancels any earlier news request so that only the latest load fills the list.
    unsubscribe(newsSubscription);

    newsSubscription =
      HttpApiFactory.getSinaTouZiApi().getOptionalNews(marketCodes)
        .subscribeOn(Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new NBSubscriber<SinaResult<List<OptionalNews>>>() {
          @Override
          public void onRequestError(NBApiException d1) {
            super.onRequestError(d1);
            // Request failures show the error state; tapping it runs loadNews again.
            OptionalNewsFragment.this.showError();
          }

          @Override
          public void onNext(SinaResult<List<OptionalNews>> listSinaResult) {
            handleResult(listSinaResult);
          }

          private void handleResult(SinaResult<List<OptionalNews>> sinaResult) {
            // A null or unsuccessful body gets the same error state as a failed request.
            if (sinaResult == null || !sinaResult.isSuccess()) {
              OptionalNewsFragment.this.showError();
              return;
            }

            final List<OptionalNews> optionalNews = sinaResult.result.data;
            OptionalNewsFragment.this.showOptionalNews(optionalNews);
          }
        });

  }

  /**
   * The news list is set before quotes are subscribed, because subscribeQuotes reads its market codes
   * from the adapter.
   */
  private void showOptionalNews(List<OptionalNews> optionalNewsList) {
    adapter.setNewsList(optionalNewsList);
    progressContent.showContent();
    //订阅列表中股票的实时行情
    subscribeQuotes();
  }

  /**
   * Null and already-finished subscriptions are skipped, so fields that were never assigned can be
   * passed.
   */
  private void unsubscribe(Subscription subscription) {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }

  private void subscribeQuotes() {
    if (adapter != null) {
      Set<String> marketCodes = adapter.getMarketCodes();

      // With no codes it returns early, and any earlier socket subscription stays open.
      if (marketCodes == null || marketCodes.isEmpty()) {
        return;
      }
      // Closes the old socket before opening a new one, so the field holds only the current
      // subscription.
      unsubscribeQuotes();
      quoteSubscription = QuotationSocketFactory.subscribe(marketCodes.toArray(new String[0]));
    }
  }

  private void showError() {
    progressContent.showError();
  }

  /**
   * 获取热搜
   */
  private void loadHotSearch() {
    unsubscribe(hotSearchSubscription);

    // Runs two requests in sequence, hot search and then news for its codes; the subscriber
    // receives only the news result.
    hotSearchSubscription =
      HttpApiFactory.getGgtApi().fetchHotSearch()
        .flatMap(OptionalNewsFragment::buildOptionalNewsRequest)
        .subscribeOn(Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new NBSubscriber<SinaResult<List<OptionalNews>>>() {
          @Override
          public void onRequestError(NBApiException d1) {
            super.onRequestError(d1);
            OptionalNewsFragment.this.showError();
          }

          @Override
          public void onNext(SinaResult<List<OptionalNews>> listSinaResult) {
            handleResult(listSinaResult);
          }

          private void handleResult(SinaResult<List<OptionalNews>> sinaResult) {

            if (sinaResult == null || !sinaResult.isSuccess()) {
              OptionalNewsFragment.this.showError();
              return;
            }

            final List<OptionalNews> optionalNews = sinaResult.result.data;
            OptionalNewsFragment.this.showOptionalNews(optionalNews);
          }
        });
  }

  private void unsubscribeQuotes() {
    if (quoteSubscription != null) {
      quoteSubscription.unsubscribe();
    }
  }

  @Subscribe
  public void onQuotationEvent(QuotationHolder holder) {
    // Events that arrive before the adapter exists, or that carry no quotation, are dropped.
    if (adapter == null || holder.quotation == null) {
      return;
    }

    adapter.updateQuotation(holder.quotation);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // setup views
    adapter = new OptionalNewsAdapter();
    adapter.setShowMoreEntry(false);
    // When the ad flag is off, empty strings are passed for jump and link. The config is read
    // before refresh is called, so this view uses the config already loaded.
    final boolean showOptionalNewsAd = OnlineConfigUtil.getAdParams(getContext()).showOptionalNewsAd;

    adapter.setWeChatAd(showOptionalNewsAd, showOptionalNewsAd ?
      RepositoryProvider.getInstance().getConfigRepository().getConfig().optionalnewsAd.jump : "",
      showOptionalNewsAd ? RepositoryProvider.getInstance().getConfigRepository().getConfig().optionalnewsAd.link : "");
    RepositoryProvider.getInstance().getConfigRepository().refresh();

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(adapter);
    adapter.setListener(new OptionalNewsAdapter.OptionalNewsListener() {
      @Override
      public void onNewsClick(OptionalNews news) {
        // Logs a tracking event with the news title, then opens the article in a web view.
        new SensorsDataHelper.SensorsDataBuilder()
          .withTitle("自选要闻列表页")
          .withEventName("自选要闻列表页-个股新闻标题")
          .withParam("newsTitle", news.title)
          .track();
        getActivity().startActivity(WebViewActivityUtil.createOptionalNewsIntent(getActivity(), news));
      }

      // Left empty; the more entry is turned off above.
      @Override
      public void onMoreClick() {

      }

      @Override
      public void onAddOptionalClick() {
        NavigationRouter.dispatchRoute(getActivity(), NavigationRoute.OPTIONAL_LIST, null);
      }

      @Override
      public void onWeChatClick(String url) {
        NavigationRouter.openUrl(getContext(), url);
      }
    });


    // Tapping the error state reloads through loadNews; tapping the empty state does nothing.
    progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
      @Override
      public void onErrorClick() {
        OptionalNewsFragment.this.loadNews();
      }

      @Override
      public void onEmptyClick() {

      }
    });
  }
}

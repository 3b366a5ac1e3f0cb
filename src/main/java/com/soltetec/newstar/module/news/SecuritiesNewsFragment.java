/*
 * Shows a one-shot, unpaged list of securities news from the Sina API, with the same optional ad
 * setup as the Ggt list. onViewCreated only sets up the adapter and the retry handler. Each
 * onVisible call runs loadNews, which cancels any request in flight, shows the progress view, and
 * then either fills the list through showNews or shows the error view. The subscription is the
 * only request state, and onDestroyView cancels it.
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
import butterknife.Unbinder;

import com.google.common.base.Strings;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.provider.navigation.NavigationRouter;
import com.soltetec.newstar.provider.tracking.RepositoryProvider;
import com.soltetec.newstar.support.util.OnlineConfigUtil;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.NewsStock;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 证券要闻
 */
public class SecuritiesNewsFragment extends NBLazyFragment {

  private SecuritiesNewsAdapter adapter;
  @BindView(R.id.progress_content)
  ProgressContent progressContent;
  @BindView(R.id.rv)
  RecyclerView recyclerView;

  private Unbinder unbinder;
  /**
   * Holds the single in-flight list request, so a new load or onDestroyView can cancel it.
   */
  private Subscription subscription;

  private void trackNewsClick(NewsStock stock) {
    if (getActivity() == null) {
      return;
    }
    // Tracking needs a NewsActivity host; a detached fragment has already returned above.
    if (getActivity() instanceof NewsActivity) {
      SensorsDataHelper.SensorsDataBuilder builder = new SensorsDataHelper.SensorsDataBuilder()
          .withTitle("证券要闻列表页")
          .withEventName("证券要闻列表页-新闻标题")
          .withParam("newsTitle", stock.title);
      builder.track();
    }
  }

  public static SecuritiesNewsFragment newInstance() {
    SecuritiesNewsFragment fragment = new SecuritiesNewsFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  private void initViews() {
    initAdapter();

    progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
      @Override
      public void onEmptyClick() {

      }

      @Override
      public void onErrorClick() {
        // Retry from the error view reloads through the same path as onVisible.
        loadNews();
      }
    });
  }

  private void initAdapter() {
    adapter = new SecuritiesNewsAdapter();
    String jumpUrl = "";
    String linkUrl = "";
    boolean showAd = false;
    // Ad URLs are read from the repository's current ad data before requestAdData is issued, so
    // the adapter gets what the repository held at that moment. Without the online flag, both URLs
    // stay empty.
    if (OnlineConfigUtil.getAdParams(getContext()).showSecuritiesNewsAd) {
      showAd = true;
      jumpUrl = RepositoryProvider.getInstance()
              .getSixAdRepository().getAdData().securityNewsAd.jump;
      linkUrl = RepositoryProvider.getInstance()
              .getSixAdRepository().getAdData().securityNewsAd.link;
    }
    adapter.setAdConfig(showAd, jumpUrl, linkUrl);
    RepositoryProvider.getInstance().getSixAdRepository().requestAdData();
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    adapter.setListener(new SecuritiesNewsAdapter.OnNewsClickListener() {
      @Override
      public void onMoreClick() {
      }

      @Override
      public void onNewsClick(NewsStock stock) {
        // Items without a url open nothing and are not tracked.
        if (Strings.isNullOrEmpty(stock.url)) {
          return;
        }
        startActivity(WebViewActivityUtil.createSecuritiesNewsIntent(getActivity(), stock));
        trackNewsClick(stock);
      }

      @Override
      public void onAdClick(String jumpUrl) {
        NavigationRouter.openUrl(getContext(), jumpUrl);
      }
    });
  }

  public void showNews(List<NewsStock> data) {
    adapter.setData(data);
    // A null or empty list shows the empty view; a successful but empty response reaches this
    // branch.
    if (data == null || data.isEmpty()) {
      progressContent.showEmptyView();
    } else {
      progressContent.showContentView();
    }
  }

  /**
   * Loading starts here rather than in onViewCreated, and it repeats on every call to onVisible.
   */
  @Override
  protected void onVisible() {
    super.onVisible();
    loadNews();
  }

  /**
   * In this fragment, showLoading shows the progress view and showError shows the error
   * view.
   */
  public void showLoading() {
    progressContent.showProgressView();
  }

  public void showError() {
    progressContent.showErrorView();
  }

  public void loadNews() {
    // Cancelling first means repeated onVisible calls do not leave two responses racing to fill
    // the list.
    if (subscription != null) {
      subscription.unsubscribe();
    }

    // The progress view is shown before each request, so a retry from the error view also passes
    // through loading.
    showLoading();

    subscription = HttpApiFactory.getSinaTouZiApi().getStockNewsLists()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new NBSubscriber() {
          @Override
          public void onRequestError(NBApiException e) {
            super.onRequestError(e);
            showError();
          }

          public void handleResult(SinaResult<List<NewsStock>> result) {
            if (result.isSuccess()) {
              // On success, result.result.data is passed on unchanged, so a null list ends in the
              // empty view.
              showNews(result.result.data);
            } else {
              showError();
            }
          }

          @Override
          public void onNext(Object o) {
            // handleResult is not an override; onNext casts each emitted item to SinaResult and
            // routes it there.
            handleResult((SinaResult) o);
          }
        });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(com.soltetec.newstar.R.layout.fragment_news_list, container, false);
    unbinder = ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cancelling before unbinding keeps a late response from touching view fields that unbind sets
    // to null.
    if (subscription != null) {
      subscription.unsubscribe();
    }
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews();
  }
}

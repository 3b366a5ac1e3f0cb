/*
 * Shows a paged list of news from the Ggt API with an optional ad row. The first page loads as
 * soon as the view is created, and further pages load when the list asks for more. refreshNews
 * fetches with no cursor and replaces the list. loadMoreNews passes lastPublishTime as the cursor,
 * drops items whose id is in newsById, appends the rest and moves the cursor to the last appended
 * item. Both requests run on the IO scheduler and report on the main thread, and onDestroyView
 * cancels them before views are unbound.
 */
package com.soltetec.newstar.module.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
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
import com.sina.ggt.httpprovider.data.NewsInfo;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import fc.recycleview.LoadMoreRecycleView;
import fc.recycleview.OnLoadMoreListener;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 证券要闻
 */
public class SecuritiesNewsForGgtFragment extends NBLazyFragment {

  private SecuritiesNewsForGgtAdapter adapter;
  @BindView(R.id.progress_content)
  ProgressContent progressContent;
  @BindView(com.soltetec.newstar.R.id.lmrv)
  LoadMoreRecycleView recyclerView;

  public boolean firstLoad2 = true;

  private Unbinder unbinder;
  private Subscription refreshSubscription;
  private Subscription loadMoreSubscription;

  int[] newsTypes = new int[]{43, 44}; //新闻类型

  /**
   * Maps news id to news for the most recently indexed page only, because indexNews clears the map
   * before filling it; load-more checks incoming ids against it.
   */
  private SparseArray newsById = new SparseArray();

  /**
   * Cursor for load-more: the publishTime of the last item shown. It is null before the first
   * successful refresh and after onDestroyView.
   */
  private Long lastPublishTime = null;

  private void trackNewsClick(NewsInfo.News news) {
    if (getActivity() == null) {
      return;
    }
    // Tracking only happens when the host is NewsActivity; the check above returns early once the
    // fragment is detached.
    if (getActivity() instanceof NewsActivity) {
      new SensorsDataHelper.SensorsDataBuilder()
          .withTitle("证券要闻列表页")
          .withEventName("证券要闻列表页-新闻标题")
          .withParam("newsTitle", news.title)
          .track();
    }
  }

  private void appendNews(List<NewsInfo.News> news) {
    adapter.appendNews(news);
  }

  /**
   * Example: after a refresh with ids 1 to 20 the map holds those 20; after a load-more that
   * appends ids 21 to 30, it holds only 21 to 30.
   */
  private void indexNews(List<NewsInfo.News> news) {
    newsById.clear();
    for (int i = 0; i < news.size(); i++) {
      newsById.put(news.get(i).id, news.get(i));
    }
  }

  public static SecuritiesNewsForGgtFragment newInstance() {
    SecuritiesNewsForGgtFragment fragment = new SecuritiesNewsForGgtFragment();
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
        refreshNews();
      }
    });
  }

  private void initAdapter() {
    adapter = new SecuritiesNewsForGgtAdapter();
    // Empty URLs leave the ad row in the adapter without click handling or an image.
    String jumpUrl = "";
    String linkUrl = "";
    boolean showAd = false;
    if (OnlineConfigUtil.getAdParams(getContext()).showSecuritiesNewsAd) {
      showAd = true;
      // The URLs come from whatever ad data the repository holds at this moment. requestAdData is
      // issued afterwards, and setAdConfig is not called again here.
      jumpUrl = RepositoryProvider.getInstance()
              .getSixAdRepository().getAdData().securityNewsAd.jump;
      linkUrl = RepositoryProvider.getInstance()
              .getSixAdRepository().getAdData().securityNewsAd.link;
    }
    adapter.setAdConfig(showAd, jumpUrl, linkUrl);
    RepositoryProvider.getInstance().getSixAdRepository().requestAdData();
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadMoreNews();
      }
    });

    adapter.setListener(new SecuritiesNewsForGgtAdapter.NewsClickListener() {
      @Override
      public void onMoreClick() {
      }

      @Override
      public void onNewsClick(NewsInfo.News news) {
        // News without a link opens nothing and is not tracked.
        if (Strings.isNullOrEmpty(news.link)) {
          return;
        }
        startActivity(WebViewActivityUtil.createNewsDetailIntent(getActivity(), news, ""));
        trackNewsClick(news);
      }

      @Override
      public void onAdClick(String jumpUrl) {
        NavigationRouter.openUrl(getContext(), jumpUrl);
      }
    });
  }

  public void showNews(List<NewsInfo.News> news) {
    adapter.setNews(news);
    if (news == null || news.isEmpty()) {
      progressContent.showEmptyView();
    } else {
      progressContent.showContentView();
    }
  }

  @Override
  protected void onVisible() {
    super.onVisible();
  }

  public void showError() {
    progressContent.showErrorView();
  }

  public void loadMoreNews() {
    // Cancelling the previous request keeps two responses from both appending and moving the
    // cursor.
    if (loadMoreSubscription != null) {
      loadMoreSubscription.unsubscribe();
    }
    // Only the cursor argument differs from refreshNews, which passes null there.
    loadMoreSubscription = HttpApiFactory.getGgtApi().fetchGgtNews(
        newsTypes,
        null,
        0,
        20,
        null,
        lastPublishTime,
        null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new NBSubscriber() {
          @Override
          public void onRequestError(NBApiException e) {
            super.onRequestError(e);
            recyclerView.loadMoreFailed();
          }

          public void handleResult(Result<NewsInfo> result) {
            if (result.isSuccess()) {
              if (result.data != null && result.data.news != null && result.data.news.size() > 0) {
                // Copying the filtered view into a new list runs the predicate now, while newsById
                // still holds the previous page. A live Collections2 view would be checked again
                // after indexNews replaced the map.
                List<NewsInfo.News> news = Lists.newArrayList(
                    Collections2.filter(
                        result.data.news,
                        new Predicate<Object>() {
                          @Override
                          public boolean apply(Object input) {
                            return input != null
                                && newsById.get(((NewsInfo.News) input).id) == null;
                          }
                        }));
                if (news.isEmpty()) {
                  // Nothing new survived the filter, so there is no cursor to advance and paging ends.
                  recyclerView.loadMoreEnd();
                  return;
                }
                // The order matters: append the page, index it, then move the cursor to its last
                // item, so the next request starts after what was just shown.
                recyclerView.loadMoreComplete();
                appendNews(news);
                indexNews(news);
                lastPublishTime = news.get(news.size() - 1).publishTime;
              } else {
                // A successful response with no news ends paging.
                recyclerView.loadMoreEnd();
              }
            } else {
              recyclerView.loadMoreFailed();
            }
          }

          @Override
          public void onNext(Object o) {
            handleResult((Result) o);
          }
        });
  }

  public void refreshNews() {
    // A pending refresh is cancelled, so an older response cannot overwrite a newer one.
    if (refreshSubscription != null) {
      refreshSubscription.unsubscribe();
    }

    refreshSubscription = HttpApiFactory.getGgtApi().fetchGgtNews(
        newsTypes,
        null,
        0,
        20,
        null,
        null,
        null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new NBSubscriber() {
          @Override
          public void onRequestError(NBApiException e) {
            super.onRequestError(e);
            showError();
          }

          public void handleResult(Result<NewsInfo> result) {
            // An empty page shows the error view rather than the empty view, so showNews's empty
            // branch is not reached from this path.
            if (result.isSuccess() && result.data != null && !result.data.news.isEmpty()) {
              showNews(result.data.news);
              indexNews(result.data.news);
              // Sets the cursor that the first loadMoreNews call will send.
              lastPublishTime = result.data.news.get(result.data.news.size() - 1).publishTime;
            } else {
              showError();
            }
          }

          @Override
          public void onNext(Object o) {
            handleResult((Result) o);
          }
        });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(com.soltetec.newstar.R.layout.fragment_news_ggt_list, container, false);
    unbinder = ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (refreshSubscription != null) {
      refreshSubscription.unsubscribe();
    }
    if (loadMoreSubscription != null) {
      loadMoreSubscription.unsubscribe();
    }

    // Resetting the cursor makes a recreated view page from the start again after its refresh.
    lastPublishTime = null;

    // Unbinding comes last, after both requests are cancelled, so no callback reaches the nulled
    // view fields.
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews();
    // Loads as soon as the view exists; onVisible adds no load in this fragment.
    refreshNews();
  }
}

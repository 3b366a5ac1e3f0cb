/*
 * Shows a publisher's posts as a paged list inside a tab that loads only once it is first shown.
 * The fetching is done by PublisherDynamicPresenter. newInstance stores the publisher and a type
 * string in the arguments, and createDynamicPresenter reads them back into fields that setupList
 * later needs. The presenter reports results through showList, appendList, showNoMore and the
 * loading-state and refresh-animation methods. The loadingMore flag is set when a next page is
 * requested and cleared in hideRefreshAnimation, so scrolling triggers at most one load-more at a
 * time. Item callbacks from the adapter open detail screens, a share sheet or video playback.
 */
package com.soltetec.newstar.module.headline.detail;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.domain.DomainManager;
import com.nortevio.ngt.player.YtxPlayerView;
import com.lorneza.trade.d.AppInfo;
import com.soltetec.newstar.module.headline.detail.mvp.RecommendView;
import com.soltetec.newstar.module.headline.detail.presenter.PublisherDynamicPresenter;
import com.soltetec.newstar.module.headline.recommend.recommendlist.RecommendListAdapter2;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.provider.event.QuoteMarker;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.provider.sharesdk.ShareFragment;
import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.domain.config.PageType;
import com.sina.ggt.httpprovider.data.PublisherData;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.httpprovider.data.RecommendVideoUrl;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublisherDynamicFragment extends NBLazyFragment
    implements RecommendView<RecommendInfo>,
    RecommendListAdapter2.ItemActionListener,
    RecommendListAdapter2.VideoPlayListener {

  @BindView(R.id.pc)
  ProgressContent progressContent;

  @BindView(R.id.rv)
  FixedRecycleView recycleView;

  /**
   * True from a load-more request until hideRefreshAnimation; while true, further scroll stops
   * request nothing.
   */
  private boolean loadingMore = false;

  private RecommendListAdapter2 adapter;

  private PublisherData publisherData;
  private String type;

  /**
   * The keys "intent_author" and "type" must match the ones read back in createDynamicPresenter.
   */
  public static PublisherDynamicFragment newInstance(
      PublisherData publisherData,
      String type) {
    PublisherDynamicFragment fragment = new PublisherDynamicFragment();

    Bundle bundle = new Bundle();
    bundle.putParcelable("intent_author", publisherData);
    bundle.putString("type", type);

    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Reads type without a null check, so createDynamicPresenter must have run before the view is
   * created.
   */
  private void setupList() {
    // "recommend_type_all" selects the all-teacher adapter mode; any other type string selects the
    // video mode.
    String typeInAdapter = type.equals("recommend_type_all") ?
        "adapter_type_all_teacher" :
        "adapter_type_video_teacher";

    adapter = new RecommendListAdapter2(
        getActivity(),
        typeInAdapter);
    adapter.setVideoListener(this);
    adapter.setActionListener(this);

    recycleView.setAdapter(adapter);
    recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Skips paging while a request is in flight or when the list has no items.
        if (loadingMore || recycleView.getAdapter() == null
            || recycleView.getAdapter().getItemCount() <= 0) {
          return;
        }
        // Load the next page once scrolling stops within two items of the end
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
          int lastItem = layoutManager.findLastVisibleItemPosition();
          // With 20 items, a last visible position of 18 gives 20 - 18 = 2 and loads more;
          // position 17 gives 3 and does nothing.
          if (recycleView.getAdapter().getItemCount() - lastItem <= 2) {
            ((PublisherDynamicPresenter) presenter).loadMore();
            // Set after the request; it is cleared only in hideRefreshAnimation.
            loadingMore = true;
          }
        }
      }
    });
  }

  @Override
  public void onLoadFinish() { }

  @Override
  public void showRefreshAnimation() {
    // The refresh image lives in a list footer, which may not be attached, so the lookup can
    // return null.
    if (getRefreshView() == null) {
      return;
    }
    getRefreshView().setVisibility(View.VISIBLE);
    // The drawable is set again on each call before it is cast, so the AnimationDrawable cast
    // matches this resource.
    getRefreshView().setImageResource(com.soltetec.newstar.R.drawable.anim_drop_loading);
    AnimationDrawable animationDrawable = (AnimationDrawable) getRefreshView().getDrawable();
    if (!animationDrawable.isRunning()) {
      animationDrawable.start();
    }
  }

  @Override
  public void hideRefreshAnimation() {
    // Reset before the null check, so load-more is unblocked even when the footer is not attached.
    loadingMore = false;
    if (getRefreshView() == null) {
      return;
    }
    Drawable drawable = getRefreshView().getDrawable();
    if (drawable != null && drawable instanceof AnimationDrawable) {
      AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
      if (animationDrawable.isRunning()) {
        animationDrawable.stop();
      }
    }
    getRefreshView().setVisibility(View.INVISIBLE);
  }

  private ImageView getRefreshView() {
    if (recycleView == null) {
      return null;
    }
    // findViewById on the RecyclerView searches only its current children, so this is null when
    // the footer is off screen.
    return (ImageView) recycleView.findViewById(com.soltetec.newstar.R.id.iv_refresh_foot);
  }

  private LinearLayout getNoMoreView() {
    if (recycleView == null) {
      return null;
    }
    return (LinearLayout) recycleView.findViewById(com.soltetec.newstar.R.id.ll_no_more_container);
  }

  @Override
  public FragmentPresenter createPresenter() {
    return createDynamicPresenter();
  }

  @Override
  public void onAuthorClick(RecommendInfo info) {
    PublisherActivity.start(getActivity(), info.author.id, info.author.name, "articledetail");
  }

  @Override
  public void onVideoPlayRequested(RecommendInfo item, int position, YtxPlayerView playerView) {
    // Asks the presenter for a playable URL only when the item has attributes and videoSource is
    // not "1"; otherwise the request is ignored.
    if (item.attribute != null && !item.attribute.videoSource.equals("1")) {
      ((PublisherDynamicPresenter) presenter).loadVideoUrl(item, position, playerView);
    }
  }

  @Override
  public void onItemClick(RecommendInfo info, View view) {
    // A missing introduction is shared as an empty string rather than null.
    Share share = new Share(info.title, info.introduction == null ? "" : info.introduction);
    share.imageUrl = info.attribute != null ? info.attribute.bgImageUrl : "";
    // The path template from DomainManager takes the newsId as its only argument.
    share.path = String.format(DomainManager.getDomain(PageType.MINI_VIDEO_DETAIL), info.newsId);
    // The shared link always carries an empty token. Arguments must stay in the order of the
    // template's placeholders: newsId, token, version code, user type.
    String sp_token = "";
    share.url = String.format(DomainManager.getDomain(PageType.RECOMMEND_VIDEO_DETAIL),
        info.newsId,
        sp_token,
        AppInfo.getVersionCode(),
        UserHelper.getInstance().getUserType());
    ShareFragment.showShare(getChildFragmentManager(), share);
  }

  @Override
  public void onVideoUrlReady(RecommendVideoUrl result, int position, YtxPlayerView playerView) {
    // Called when a loadVideoUrl request finishes; position and playerView are passed back
    // unchanged so playback starts in the cell that asked.
    adapter.playVideoAt(playerView, position, result.url);
  }

  @Override
  public void showList(List<RecommendInfo> list) {
    if (list == null || recycleView == null || adapter == null) {
      return;
    }
    // Replaces the whole list and returns to the top, unlike appendList, which keeps the scroll
    // position.
    adapter.setItems(list);
    recycleView.scrollToPosition(0);
  }


  @Override
  public void onTitleClick(RecommendInfo item) {
    Intent intent = new Intent(getContext(), VideoDetailActivity.class);
    intent.putExtra("news_info", item);
    startActivity(intent);

    new SensorsDataHelper.SensorsDataBuilder()
        .withEventName("view_video")
        .withParam("video_id", item.newsId)
        .withParam("video_title", item.title)
        .withParam("video_link", item.attribute != null ? item.attribute.videoSource : "")
        .withParam("watch_vedio_source", "publisher_home")
        .withParam("publisher_id", item.author.id)
        .withParam("publisher_name", item.author.name)
        .track();
  }

  @Override
  public void appendList(List<RecommendInfo> list) {
    if (list == null || adapter == null) {
      return;
    }
    adapter.appendItems(list);
  }

  @Override
  public void onArticleClick(RecommendInfo info) {
    // The token is added only for a logged-in user; otherwise an empty string is sent.
    String sp_token = UserHelper.getInstance().isLogin() ? UserHelper.getInstance().getToken() : "";
    startActivity(WebViewActivityUtil.createRecommendArticleIntent(getActivity(), "文章", info.newsId, sp_token, ""));
  }

  @Override
  public void showNoMore(boolean visible) {
    if (getNoMoreView() == null) {
      return;
    }
    // INVISIBLE rather than GONE keeps the footer's space, so the list height does not jump.
    getNoMoreView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  protected void onFirstVisible() {
    super.onFirstVisible();
    ((PublisherDynamicPresenter) presenter).loadDynamic(false);
  }

  @Override
  public void showError() {
    if (progressContent == null) {
      return;
    }
    progressContent.showError();
  }

  @Override
  public void showEmpty() {
    if (progressContent == null) {
      return;
    }
    progressContent.showEmpty();
  }

  @Override
  public void showLoading() {
    if (progressContent == null) {
      return;
    }
    progressContent.showProgress();
  }

  @Override
  public void showContent() {
    if (progressContent == null) {
      return;
    }
    progressContent.showContent();
  }

  @Override
  public void onVideoPlayFinished(RecommendInfo video) {
    ((PublisherDynamicPresenter) presenter).loadHitCount(getActivity(), video.newsId);
  }

  @Override
  protected void onVisible() {
    super.onVisible();
    // Paired with savePlayState in onInvisible, so each time the tab is shown the adapter listens
    // for full-screen changes again.
    adapter.registerFullScreenListener();
  }

  @Override
  protected void onInvisible() {
    super.onInvisible();
    adapter.savePlayState();
  }


  public PublisherDynamicPresenter createDynamicPresenter() {
    Bundle bundle = getArguments();
    publisherData = bundle.getParcelable("intent_author");
    type = bundle.getString("type");
    // Passes the publisher id, two empty strings, and a "short.video" filter unless the type is
    // "recommend_type_all", in which case null is passed.
    return new PublisherDynamicPresenter(getActivity(), this, publisherData.getId(),
        "", "", type.equals("recommend_type_all") ? null : "short.video");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    LayoutInflater mInflater = LayoutInflater.from(getContext());
    View view = mInflater.inflate(com.soltetec.newstar.R.layout.fragment_common_list, container, false);
    ButterKnife.bind(this, view);
    // Registered here and unregistered in onDestroy, so QuoteMarker events reach this fragment
    // only while it exists.
    EventBus.getDefault().register(this);
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the adapter's player before the EventBus registration is removed.
    adapter.releasePlayer();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe
  public void onExitBackEvent(QuoteMarker event) {
    // The null check covers an event that arrives before setupList has created the adapter.
    if (adapter != null) {
      adapter.handleBackPressed();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after binding in onCreateView, so recycleView is already set when the adapter and
    // scroll listener are attached.
    setupList();
  }

}

/*
 * Shows the paged comment list for a video together with its like and comment totals, filled in by
 * a VideoCommentPresenter that calls back through the DetailView2 methods. requestComments resets
 * to page 1 and asks for the first comment page and the like info, and the adapter's load-more
 * listener asks for each following page. showComments decides whether to replace or append the
 * list from the loginRefresh and detailRefresh flags, which EventBus handlers set before
 * re-requesting. Views are bound and EventBus registered in onCreateView, then onViewCreated
 * builds the adapter before the first request, because every response writes into commentAdapter.
 */
package com.soltetec.newstar.module.headline.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ytxemotionkeyboard.CommentReviewCountEvent;
import com.nortevio.ytxemotionkeyboard.CommentSupportEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorneza.trade.d.NumberUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.detail.adapter.VideoDetailCommentAdapter;
import com.soltetec.newstar.module.headline.detail.adapter.VideoDetailCommentAdapterNew;
import com.soltetec.newstar.module.headline.detail.mvp.ContentWrapper;
import com.soltetec.newstar.module.headline.detail.mvp.DetailView2;
import com.soltetec.newstar.module.headline.detail.presenter.VideoCommentPresenter;
import com.soltetec.newstar.provider.event.ActiveHolder;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.adapterHelper.RefreshLoadMoreView;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.httpprovider.data.VideoDetailCommentInfo;
import com.sina.ggt.httpprovider.data.VideoDetailLikeInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoCommentFragmentNew extends NBLazyFragment<VideoCommentPresenter> implements DetailView2 {


    @BindView(com.soltetec.plutostars.R.id.pc)
    ProgressContent progressContent;
    @BindView(R.id.rv_comment)
    RecyclerView recycleView_comment;
    @BindView(R.id.ll_comment_container)
    LinearLayout ll__container;
    @BindView(R.id.comment_sum)
    TextView comment_sum;
    @BindView(R.id.tv_like_sum)
    TextView like_sum;
    @BindView(R.id.tv_wait_comment)
    TextView wait_comment;

    private String newsId;//视频id
    private String publisherId;//作者id
    /**
     * Id sent with every comment and like request made by this class.
     */
    private String circleNewsId;//大v新闻id
    private boolean hasLoaded = false;
    private VideoDetailCommentAdapterNew commentAdapter;
    /**
     * One-based page number. requestComments and the error retry reset it to 1, and load-more
     * pre-increments it, so the second request asks for page 2.
     */
    private int page = 1;//加载数据的页码
    /**
     * A response shorter than this is taken as the last page.
     */
    private int pageSize = 20;//反回评论条数
    /**
     * These two flags are each consumed by one showComments call, which replaces the list instead
     * of appending to it.
     */
    private boolean loginRefresh = false;  // 登录刷新
    private boolean detailRefresh = false; // 视频详情刷新
    private boolean noMoreData = false;    // 没有更多数据
    /**
     * The bundle keys must match the ones readArguments reads back.
     */
    public static VideoCommentFragmentNew newInstance(String newsId, String publisherId,String circleNewsId) {
        VideoCommentFragmentNew vcfn = new VideoCommentFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString("news_id", newsId);
        bundle.putString("publisher_id", publisherId);
        bundle.putString("circleNewsId",circleNewsId);
        vcfn.setArguments(bundle);
        return vcfn;
    }

    /**
     * With pageSize 20, a batch of 20 keeps load-more open, a batch of 7 ends it, and a batch of 0
     * also ends it and shows the wait_comment placeholder. The placeholder reflects only this
     * batch, so a non-empty batch hides it again.
     */
    private void handleLoadedComments(List<VideoDetailCommentInfo> list) {// 咨询底部没有数据时的处理
        if (list.size() < pageSize) {
            noMoreData = true;
            commentAdapter.loadMoreEnd();
        } else {
            noMoreData = false;
            commentAdapter.loadMoreComplete();
        }
        if(list.size() == 0){
            noMoreData = true;
            wait_comment.setVisibility(View.VISIBLE);
        }else{
            wait_comment.setVisibility(View.GONE);
        }
    }


    /**
     * Comments and like info come back as separate responses, and each one calls showContent to
     * clear the progress state.
     */
    private void requestComments() {//获取评论数据
        page = 1;
        progressContent.showProgress();
        presenter.loadComments(UserHelper.getInstance().getToken(), circleNewsId, page, pageSize);
        presenter.loadLikeInfo(UserHelper.getInstance().getToken(), circleNewsId);
    }

    /**
     * If there are no arguments, the ids stay null and are sent as null in the requests.
     */
    private void readArguments() {
        if (getArguments() != null) {
            newsId = getArguments().getString("news_id");
            publisherId = getArguments().getString("publisher_id");
            circleNewsId = getArguments().getString("circleNewsId");
        }
    }

    private void initRecyclerView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        commentAdapter = new VideoDetailCommentAdapterNew();
        commentAdapter.setEnableLoadMore(true);
        commentAdapter.setLoadMoreView(new RefreshLoadMoreView());
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {   // 底部刷新监听
            @Override
            public void onLoadMoreRequested() {
                // The pre-increment changes page before the request is sent, so page holds the
                // last page asked for whether or not the load succeeds.
                presenter.loadComments(UserHelper.getInstance().getToken(), circleNewsId, ++page, pageSize);
            }
        });
        commentAdapter.setLikeListener(new VideoDetailCommentAdapter.LikeListener() {
            @Override
            public void onNeedLogin() {
                // Runs when the adapter reports that liking needs a signed-in user; onLikeChanged
                // deliberately does nothing.
                OneKeyLoginHelper.getInstance().loginBySource(getActivity(), "other");
            }

            @Override
            public void onLikeChanged(boolean hasLiked) {

            }
        });
        recycleView_comment.setLayoutManager(linearLayoutManager);
        recycleView_comment.setAdapter(commentAdapter);
        // 错误状态重新刷新数据
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onErrorClick() {
                // The retry reloads only the first comment page, not the like info.
                page = 1;
                presenter.loadComments(UserHelper.getInstance().getToken(), circleNewsId, page, pageSize);
            }



            @Override
            public void onEmptyClick() {
            }
        });
    }

    @Override
    public VideoCommentPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void showNetworkError() {
    }

    /**
     * showContent here switches ProgressContent to its content state.
     */
    @Override
    public void showLikeInfo(VideoDetailLikeInfo videoDetailLikeInfo) {
        showContent();
        int supportCount = videoDetailLikeInfo.supportCount;
        int reviewCount = videoDetailLikeInfo.reviewCount;
        // newsBean must be non-null here. Its isSupport value is stored through SupportPreferences
        // and also sent in the CommentSupportEvent.
        int isSupport = videoDetailLikeInfo.newsBean.isSupport;
        SupportPreferences.setSupportCount(getActivity(), isSupport);
        like_sum.setText("" + NumberUtils.formatVolume(supportCount));
        comment_sum.setText("" + NumberUtils.formatVolume(reviewCount));
        // Other EventBus subscribers get the same formatted text: a review-count event tagged 0
        // with the comment count, and a support event tagged 1 with the like count and support
        // flag.
        EventBus.getDefault().post(new CommentReviewCountEvent(0, "" + NumberUtils.formatVolume(reviewCount)));
        //显示点赞的点赞数目，展示点赞状态
        EventBus.getDefault().post(new CommentSupportEvent(1, "" + NumberUtils.formatVolume(supportCount), isSupport));
    }

    @Override
    public void showRecommends(List<RecommendInfo> recommendInfoList) {

    }


    //显示评论
    @Override
    public void showComments(List<VideoDetailCommentInfo> list) {
        showContent();
        // Both refresh branches replace the adapter data and clear their flag. The detail branch
        // then posts BooleanHolder(false), which onVideoDetailRefresh ignores because it acts only
        // on true, so no new request loops back.
        if (loginRefresh) {
            commentAdapter.setNewData(list);
            handleLoadedComments(list);

            loginRefresh = !loginRefresh;
        } else if (detailRefresh) {
            commentAdapter.setNewData(list);
            handleLoadedComments(list);
            detailRefresh = !detailRefresh;
            EventBus.getDefault().post(new BooleanHolder(false));
        } else if (list == null || list.isEmpty()) {
            noMoreData = true;
            commentAdapter.loadMoreEnd();
            if (commentAdapter.getItemCount() == 0) {
                progressContent.showEmpty();
            }
        } else {
            commentAdapter.addData(list);
            handleLoadedComments(list);

        }
    }
    @Override
    public void showNoMore(boolean visible) {
    }

    public VideoCommentPresenter newPresenter() {
        return new VideoCommentPresenter(getActivity(), this);
    }



    @Override
    public void showError() {
        // The same guard appears in every state switch, so presenter callbacks that arrive while
        // progressContent is unbound are dropped.
        if (progressContent == null) {
            return;
        }
        progressContent.showError();
    }

    @Override
    public void onDragUpArea() {
        if (progressContent == null) {
            return;
        }
        progressContent.showError();
    }

    @Override
    public void showEmptyView() {
        if (progressContent == null) {
            return;
        }
        progressContent.showEmpty();
    }

    @Override
    public void showContent() {
        if (progressContent == null) {
            return;
        }
        progressContent.showContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binding must come before any presenter callback can touch the views, and the
        // EventBus registration here pairs with the unregister in onDestroyView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_comment_list_new, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        readArguments();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onLoginStatusChangedEvent(ActiveHolder event) {
        // Only a transition to active reloads. loginRefresh makes the next result replace the list
        // shown before login.
        if (event.active) {
            loginRefresh = true;
            requestComments();
        }
    }
    @Subscribe
    public void onVideoComment(ContentWrapper contentWrapper){
        // The wrapper's content is shown as it arrives, without the NumberUtils formatting that
        // showLikeInfo applies.
        like_sum.setText(contentWrapper.content);
    }
    @Subscribe
    public void onVideoDetailRefresh(BooleanHolder booleanHolder) {
        if (booleanHolder.value) {
            detailRefresh = true;
            requestComments();
        }
    }
    @Subscribe
    public void onVideoDetailSent(CommentHolder commentHolder) {
        VideoDetailCommentInfo commentInfo = commentHolder.comment;
        // A newly sent comment is appended at the end when rows already exist. When the list is
        // empty, the first page is refetched instead.
        if (commentAdapter.getItemCount() == 0) {
            requestComments();
        } else {
            commentAdapter.addData(commentInfo);
        }
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before requestComments, because showComments writes into
        // commentAdapter.
        initRecyclerView();
        requestComments();
    }

}

/*
 * Lazily loaded list of recommended videos shown on a video detail screen. The ids arrive as
 * fragment arguments and are read when the view is created. onViewCreated then sets up the list
 * and asks the presenter for videos by publisher id. The presenter answers through the DetailView2
 * callbacks; only the recommendation, progress, empty, error and no-more callbacks do anything
 * here, and the received list is filtered before it reaches the adapter. Tapping an item opens
 * another detail activity and records a view_video analytics event.
 */
package com.soltetec.newstar.module.headline.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soltetec.newstar.module.headline.detail.adapter.RecommendVideoAdapter;
import com.soltetec.newstar.module.headline.detail.presenter.VideoCommentPresenter;
import com.soltetec.newstar.module.headline.detail.mvp.DetailView2;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.httpprovider.data.VideoDetailCommentInfo;
import com.sina.ggt.httpprovider.data.VideoDetailLikeInfo;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoRecommendFragment extends NBLazyFragment<VideoCommentPresenter> implements DetailView2 {

    private String newsId;
    private String publisherId;
    private String circleNewsId;
    private boolean needsReload = false;

    private RecommendVideoAdapter adapter;
    private Unbinder unbinder;


    @BindView(R.id.pc)
    ProgressContent progressContent;
    @BindView(R.id.rv)
    FixedRecycleView recycleView;

    /**
     * These argument keys must match the ones read in readArguments, or the ids stay null.
     */
    public static VideoRecommendFragment newInstance(String newsId, String publisherId, String circleNewsId) {
        VideoRecommendFragment fragment = new VideoRecommendFragment();
        Bundle args = new Bundle();
        args.putString("news_id", newsId);
        args.putString("publisher_id", publisherId);
        args.putString("circleNewsId", circleNewsId);
        fragment.setArguments(args);
        return fragment;
    }

    private void onRecommendClick(Object object) {
        // The cast assumes the adapter only reports RecommendInfo items.
        RecommendInfo info = (RecommendInfo) object;
        Intent intent = new Intent(getContext(), VideoDetailActivity.class);
        intent.putExtra("news_info", info);
        startActivity(intent);

        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName("view_video")
                .withParam("video_id", info.newsId)
                .withParam("video_title", info.title)
                .withParam("video_link", info.attribute == null ? "" : info.attribute.videoSource)
                .withParam("watch_vedio_source", "vedio_detail")
                .withParam("publisher_id", info.author.id)
                .withParam("publisher_name", info.author.name)
                .track();
    }

    // Skips the video being shown and keeps at most five entries.
    private List<RecommendInfo> filterRecommends(List<RecommendInfo> infoList) {
        // Example: with eight items where the third is the current video, items one, two, four,
        // five and six are kept. The loop still visits the rest but adds nothing once five are
        // held.
        List<RecommendInfo> recommendInfoList = new ArrayList<>();
        for (RecommendInfo info : infoList) {
            if (!info.newsId.equals(newsId) && recommendInfoList.size() <= 4) {
                recommendInfoList.add(info);
            }
        }
        return recommendInfoList;
    }

    /**
     * Missing arguments leave all three ids null.
     */
    private void readArguments() {
        if (getArguments() != null) {
            newsId = getArguments().getString("news_id");
            publisherId = getArguments().getString("publisher_id");
            circleNewsId = getArguments().getString("circleNewsId");
        }
    }

    private void setupRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(linearLayoutManager);

        adapter = new RecommendVideoAdapter();
        adapter.setOnItemClickListener(o -> onRecommendClick(o));
        // Nested scrolling is off, so the list moves with the surrounding scroll container instead
        // of scrolling on its own.
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setAdapter(adapter);
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onEmptyClick() {

            }

            @Override
            public void onErrorClick() {
                // Retrying reloads with the same publisher id as the first load.
                needsReload = false;
                presenter.loadVideos(publisherId);
            }
        });
    }

    /**
     * 内部使用
     */
    private LinearLayout getNoMoreView() {
        // findViewById searches the list's current children, so this returns null when the list is
        // unbound or no row with that id is attached.
        if (null == recycleView) {
            return null;
        }
        LinearLayout noMore = (LinearLayout) recycleView.findViewById(com.soltetec.newstar.R.id.ll_no_more_container);
        return noMore;
    }

    @NonNull
    @Override
    public VideoCommentPresenter createPresenter() {
        return createVideoCommentPresenter();
    }

    @Override
    public void showError() {
        // View callbacks may arrive after onDestroyView, when unbinding has nulled the bound
        // fields, so each callback checks them first.
        if (null == progressContent) {
            return;
        }
        progressContent.showError();
    }

    @Override
    public void showEmptyView() {
        if (null == progressContent) {
            return;
        }
        progressContent.showEmpty();
    }

    @Override
    public void showNoMore(boolean visible) {
        if (getNoMoreView() == null) return;
        getNoMoreView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showLikeInfo(@NonNull VideoDetailLikeInfo info) {
    }

    @Override
    public void onDragUpArea() {
        if (progressContent == null) return;
        progressContent.showProgress();
    }

    @Override
    public void showContent() {
        if (progressContent == null) return;
        progressContent.showContent();
    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showComments(@Nullable List<VideoDetailCommentInfo> infos) {
    }

    @Override
    public void showRecommends(@Nullable List<RecommendInfo> infos) {
        if (null == infos) {
            return;
        }

        // The adapter is created in setupRecycleView, so a response that arrives before
        // onViewCreated has finished is dropped.
        if (recycleView == null || adapter == null) {
            return;
        }
        infos = filterRecommends(infos);
        this.adapter.setItems(infos);
        recycleView.scrollToPosition(0);
    }

    @NonNull
    public VideoCommentPresenter createVideoCommentPresenter() {
        VideoCommentPresenter presenter = new VideoCommentPresenter(getActivity(), this);
        return presenter;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(com.soltetec.newstar.R.layout.fragment_recommend_list_video, container, false);
        // Binding happens before readArguments and before onViewCreated, so the bound fields and
        // the ids exist when setupRecycleView and the first load run.
        unbinder = ButterKnife.bind(this, view);
        readArguments();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Setting unbinder to null keeps a second call from reaching unbind, which throws when
        // called twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycleView();
        // publisherId was read in onCreateView, which runs before this method.
        presenter.loadVideos(publisherId);
    }
}

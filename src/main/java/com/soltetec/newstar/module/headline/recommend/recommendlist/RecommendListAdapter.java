/*
 * Feeds a RecyclerView with recommended articles and videos, a trailing footer row and loading
 * placeholders, and forwards taps to two listener interfaces. Every video row shares one player
 * held by YtxPlayerManager2. A play click on a row's cover either plays a URL already known on the
 * item or asks OnVideoPlayListener for it, and playVideo then stores the URL on the item and
 * attaches the shared player to that row's position. Entering full screen sets isFullScreen, which
 * stops detached rows from releasing the player until onExitFullScreen clears it. The host
 * forwards onPause, onResume, onDestroy and onBackPressed from its own lifecycle.
 */
package com.soltetec.newstar.module.headline.recommend.recommendlist;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.ngt.player.PlaybackController;
import com.nortevio.ngt.player.YtxPlayerManager2;
import com.nortevio.ngt.player.YtxPlayerView;
import com.bumptech.glide.Glide;
import com.lorneza.trade.d.DateUtils2;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.AppUtil;
import com.soltetec.newstar.support.util.NumberFormatUtil;
import com.soltetec.newstar.support.util.ScreenUtils;
import com.soltetec.newstar.support.widget.VideoCoverView;
import com.sina.ggt.httpprovider.data.RecommendColum;
import com.sina.ggt.httpprovider.data.RecommendInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with PlaybackController as a playback listener in the constructor and as a
 * full-screen listener in onResume.
 */
public class RecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PlaybackController.PlaybackControllerListener, PlaybackController.PlayerFullScreenListener {

    /**
     * Receives row taps. setActionListener must be called before any tap, because every click
     * handler below calls actionListener without a null check.
     */
    public interface OnRecommendActionListener {
        void onAuthorClicked(RecommendInfo info);

        void onColumnClicked(String code, String name);

        void onArticleClicked(RecommendInfo info);

        void onVideoTitleClicked(RecommendInfo info);
    }
    /**
     * onPlayVideo is called when a video item's URL is not yet known. onVideoTapped follows every
     * play click on a list row's cover.
     */
    public interface OnVideoPlayListener {
        void onPlayVideo(RecommendInfo info, int adapterPosition, YtxPlayerView videoView);

        void onVideoTapped(RecommendInfo info);
    }

    /**
     * Backing list indexed by adapter position. The footer sits at index items.size(), one past
     * the last item.
     */
    private List<RecommendInfo> items = new ArrayList<>();
    /**
     * While true, every position resolves to a loading view type, so placeholders replace article
     * and video rows. setItems sets it.
     */
    public boolean isLoading = false;
    private OnRecommendActionListener actionListener;
    private OnVideoPlayListener playListener;
    private Activity activity;
    private String adapterType;
    /**
     * Set in onEnterFullScreen and cleared in onExitFullScreen. onViewDetachedFromWindow and
     * onBackPressed read it.
     */
    private boolean isFullScreen;

    /**
     * Holds whether the player was playing when onPause ran. onResume reads it.
     */
    private boolean savedPlayState;

    /**
     * An adapterType of "adapter_type_video" forces video rows and a full-width player. This also
     * configures the shared player manager and the cover's Wi-Fi setting, then registers with
     * PlaybackController, so onDestroy is needed to unregister.
     */
    public RecommendListAdapter(Activity activity, String adapterType) {
        this.activity = activity;
        this.adapterType = adapterType;
        YtxPlayerManager2.getInstance(activity).setDialogEnabled(false);
        VideoCoverView.PlayWithoutWifi.setAllowed(true);
        PlaybackController.getInstance().addListener(this);
    }

    @Override
    public int getItemCount() {
        // One extra position is added for the footer, but only when items exist. With 5 items the
        // count is 6 and position 5 is the footer. With 0 items the count is 0, so no footer and
        // no loading placeholders appear either.
        return items.size() > 0 ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    /**
     * The checks run in order: loading first, so placeholder positions never index items, then the
     * footer, because items.get(items.size()) would be out of range.
     */
    private int resolveViewType(int position) {
        if (isLoading) {
            if (adapterType.equals("adapter_type_video")) {
                return 5; // 视频加载中
            } else {
                return 6; // 发现页加载中
            }
        } else {
            if (items.size() > 0 && position == items.size()) {
                // -1 marks the footer. onCreateViewHolder maps it to FooterViewHolder.
                return -1; // 底部
            }
            // In the video adapter every item row is a video row, whatever its dataType.
            if (adapterType.equals("adapter_type_video")) {
                return 4; // 视频
            }
            // dataType is parsed as a number, and Integer.valueOf throws on non-numeric text. "4"
            // gives a video row even in the discovery adapter, and any other value falls to the
            // article layout.
            if (items.get(position) != null && items.get(position).attribute != null && items.get(position).attribute.dataType != null) {
                return Integer.valueOf(items.get(position).attribute.dataType);
            }
            return 3; // 文章
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer and loading holders are never bound. Only article and video holders index items,
        // and their positions are always below items.size().
        if (holder instanceof FooterViewHolder) {
            //no op
        } else if (holder instanceof ArticleViewHolder){
            bindArticleHolder((ArticleViewHolder) holder, position, items.get(position));
        } else if (holder instanceof VideoViewHolder) {
            bindVideoHolder((VideoViewHolder) holder, position, items.get(position));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated layouts: -1 gives the footer, 5 and 6 give the two loading placeholders, 4
        // gives a video row, and every other type, including 3, gives an article row.
        View itemView;
        if (viewType == -1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_common_footer, parent, false);
            return new FooterViewHolder(itemView);
        } else if (viewType == 5) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_video_loading, parent, false);
            return new LoadingVideoViewHolder(itemView);
        } else if (viewType == 6) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_discovery_loading, parent, false);
            return new LoadingDiscoveryViewHolder(itemView);
        }else if (viewType == 4) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_recommend_video_list, parent, false);
            return new VideoViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_tem_recommend_article, parent, false);
            return new ArticleViewHolder(itemView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Releases the shared player when the adapter leaves its RecyclerView, whichever row held
        // it.
        YtxPlayerManager2.getInstance(this.activity).release();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if(holder instanceof VideoViewHolder){
            // While full screen, detaching rows never releases the shared player, so playback
            // continues through the relayout. onExitFullScreen clears the flag.
            if (isFullScreen) return;
            // -1 is the no-position value a holder reports once it has been removed from the
            // adapter. Such a row cannot be matched, so the player is released outright. Otherwise
            // releaseIfMatch gets the same kind of position that playVideo passes to attachView.
            if (holder.getAdapterPosition() == -1){
                YtxPlayerManager2.getInstance(activity).release();
            } else {
                YtxPlayerManager2.getInstance(activity).releaseIfMatch(holder.getAdapterPosition());
            }
        }
    }

    /**
     * Caches the URL on the item so the next play click takes the direct path in onPlayClicked. An
     * empty URL leaves the item unchanged. For a non-empty URL, the item's attribute must be
     * non-null.
     */
    private void updateArticleVideo(int position, String video) {
        // 更新此文章视频url，避免下次播放时重复请求
        if (!TextUtils.isEmpty(video) && items.get(position) != null) {
            RecommendInfo info = items.get(position);
            info.attribute.articleVideo = video;
            info.isLoadedVideoUrl = true;
        }
    }

    /**
     * Links the cover with the player view and its controller, registers the cover for player
     * binding, then loads the cover image. Used both for list rows and for the full-screen cover.
     */
    private void bindVideoCover(YtxPlayerView videoView, VideoCoverView coverView, RecommendInfo info) {
        coverView.setPlayerView(videoView);
        coverView.setVisibility(View.VISIBLE);
        coverView.setControlView(videoView.getController());
        videoView.setOnBindPlayerListener(coverView);
        loadVideoCover(videoView, info);
    }

    private void loadVideoCover(YtxPlayerView videoView, RecommendInfo info) {
        ImageView coverView = (ImageView) videoView.getCoverView();
        // The same default logo serves as both placeholder and error image. A null attribute loads
        // an empty string.
        Glide.with(activity)
                .load(info.attribute == null ? "" : info.attribute.bgImageUrl)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(com.soltetec.newstar.R.mipmap.home_default_video_logo).error(com.soltetec.newstar.R.mipmap.home_default_video_logo))
                .into(coverView);
    }

    /**
     * The order matters: cache the URL, attach the shared player to this view at pos, set the
     * source, then start. pos must index items, because updateArticleVideo reads items.get(pos).
     */
    public void playVideo(YtxPlayerView videoView, int pos, String url) {
        updateArticleVideo(pos, url);
        YtxPlayerManager2.getInstance(activity).attachView(videoView, pos);
        YtxPlayerManager2.getInstance(activity).setUri(url);
        YtxPlayerManager2.getInstance(activity).play();
    }

    private void bindArticleHolder(ArticleViewHolder articleHolder, int position, RecommendInfo item) {
        // Holders are recycled, so every author field is reset first. Clearing Glide cancels a
        // pending avatar load from the previous item so it cannot land on this row.
        articleHolder.articleLayout.setOnClickListener(v -> onArticleClicked(item, v));
        Glide.with(activity).clear(articleHolder.avatarView);
        articleHolder.avatarView.setImageResource(R.mipmap.home_default_head_logo);
        articleHolder.nameView.setText("");
        articleHolder.sourceTimeView.setText("");
        articleHolder.authorLayout.setOnClickListener(null);
        // 设置作者信息
        if (item.author != null && item.author.status == 1) {
            articleHolder.nameView.setText((item.author == null ? "- -" : item.author.name));
            Glide.with(activity)
                    .asDrawable()
                    .load(item.author == null ? "" : item.author.logo)
                    .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.home_default_head_logo).error(R.mipmap.home_default_head_logo))
                    .into(new com.bumptech.glide.request.target.ImageViewTarget(articleHolder.avatarView) {
                        @Override
                        protected void setResource(Object resource) {
                            showDrawable((Drawable) resource);
                        }

                        protected void showDrawable(Drawable resource) {
                            articleHolder.avatarView.setImageDrawable(resource);
                        }
                    });
            // The author tap is wired only after the author branch has chosen what the row shows.
            articleHolder.authorLayout.setOnClickListener(v -> onArticleAuthorClicked(item, v));
        } else if (item.author != null && item.author.status == 0) { // 专栏文章
            // The column branch shows nothing unless the first columnBeans entry exists and is
            // non-null.
            if (item.columnBeans != null && item.columnBeans.size() > 0 && item.columnBeans.get(0) != null) {
                RecommendColum column = item.columnBeans.get(0);
                articleHolder.nameView.setText(column.name == null ? "" : column.name);
                Glide.with(activity)
                        .asDrawable()
                        .load(column.image == null ? "" : column.image)
                        .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.home_default_head_logo).error(R.mipmap.home_default_head_logo))
                        .into(new com.bumptech.glide.request.target.ImageViewTarget(articleHolder.avatarView) {
                            @Override
                            protected void setResource(Object resource) {
                                showDrawable((Drawable) resource);
                            }

                            protected void showDrawable(Drawable resource) {
                                articleHolder.avatarView.setImageDrawable(resource);
                            }
                        });
                articleHolder.authorLayout.setOnClickListener(v -> onColumnClicked(column, v));
            }
        }
        // The time line is filled only when an author object exists, whatever its status.
        if (item.author != null) {
            articleHolder.sourceTimeView.setText(DateUtils2.formatTimeSmart(item.showTime));
        }
        articleHolder.titleView.setText(item.title);
        // 设置图片
        if (item.attribute == null || TextUtils.isEmpty(item.attribute.imageUrl)) {
            articleHolder.coverView.setVisibility(View.GONE);
        } else {
            articleHolder.coverView.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(item.attribute.imageUrl)
                    .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.home_default_news_logo).error(R.mipmap.home_default_news_logo))
                    .into(articleHolder.coverView);
        }

    }

    private void bindVideoHolder(VideoViewHolder videoHolder, int position, RecommendInfo item) {
        // Both layouts are made visible again because onVisibilityChanged may have hidden
        // timesLayout on this recycled holder.
        videoHolder.timesLayout.setVisibility(View.VISIBLE);
        videoHolder.authorLayout.setVisibility(View.VISIBLE);
        // 设置作者信息
        Glide.with(activity)
                .asDrawable()
                .load(item.author == null ? "" : item.author.logo)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.home_default_head_logo).error(R.mipmap.home_default_head_logo))
                .into(new com.bumptech.glide.request.target.ImageViewTarget(videoHolder.avatarView) {
                    @Override
                    protected void setResource(Object resource) {
                        showDrawable((Drawable) resource);
                    }

                    protected void showDrawable(Drawable resource) {
                        videoHolder.avatarView.setImageDrawable(resource);
                    }
                });
        videoHolder.authorLayout.setOnClickListener(v -> onVideoAuthorClicked(item, v));
        videoHolder.nameView.setText((item.author == null ? "- -" : item.author.name));
        videoHolder.titleView.setVisibility(View.VISIBLE);
        videoHolder.titleView.setText(item.title); // 此处需还原标题显示，控制栏隐藏时会隐藏标题
        videoHolder.titleView.setOnClickListener(v -> onVideoTitleClicked(item, v));
        videoHolder.timesLayout.setVisibility(View.VISIBLE);
        videoHolder.dateView.setText(DateUtils2.formatTimeSmart(item.showTime));
        // The hit count is formatted by NumberFormatUtil and then inserted into the play-times
        // string resource.
        String playTimes = activity.getResources().getString(R.string.video_play_times, NumberFormatUtil.formatThousands(item.hitCount));
        videoHolder.playTimesView.setText(playTimes);
        // A missing or empty duration shows "00:00". Otherwise the text is parsed with
        // Float.valueOf, which throws on non-numeric input.
        String duration = (item.attribute == null || item.attribute.videoDuration == null ||
                TextUtils.isEmpty(item.attribute.videoDuration)) ? "00:00" :
                AppUtil.formatDuration(Float.valueOf(item.attribute.videoDuration));
        videoHolder.durationView.setText(duration);
        RelativeLayout layout = videoHolder.videoContainer;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                layout.getLayoutParams();
        // The height is a 16:9 box over the first value of getScreenSize, narrowed by 29dp outside
        // the video adapter. Integer division runs before the multiply: a width of 1080 gives
        // 1080/16 = 67, then 67*9 = 603.
        params.height = ((adapterType.equals("adapter_type_video")
                ? ScreenUtils.getScreenSize(activity)[0]
                : ScreenUtils.getScreenSize(activity)[0] - ScreenUtils.dpToPx(activity, 29.0F)) / 16) * 9;
        layout.setLayoutParams(params);

        bindCoverPlayListener(videoHolder, item);
    }

    /**
     * Rebinds the cover on every bind and installs a listener that captures this row's holder and
     * item.
     */
    private void bindCoverPlayListener(final VideoViewHolder videoHolder, final RecommendInfo info) {
        YtxPlayerView videoView = videoHolder.videoView;
        VideoCoverView videoCoverView = videoHolder.coverView;
        bindVideoCover(videoView, videoCoverView, info);

        videoCoverView.setCoverPlayListener(new VideoCoverView.CoverPlayListener() {
            @Override
            public void onPlayClicked() { // 点击播放按钮
                if (info != null && info.attribute != null) {
                    // The direct path applies when the URL was already cached or videoSource is
                    // "1". It passes articleVideo as the URL. The position comes from
                    // getAdapterPosition at click time, so it follows row moves since binding.
                    if (info.isLoadedVideoUrl || info.attribute.videoSource.equals("1")) {
                        playVideo(videoHolder.videoView, videoHolder.getAdapterPosition(), info.attribute.articleVideo);
                    } else {
                        // Otherwise the host must obtain the URL. It can then call playVideo with
                        // the same position and view.
                        playListener.onPlayVideo(info, videoHolder.getAdapterPosition(), videoHolder.videoView);
                    }
                } else {
                    // A null item or attribute plays an empty URL. updateArticleVideo then leaves
                    // items untouched.
                    playVideo(videoHolder.videoView, videoHolder.getAdapterPosition(), "");
                }
                // Runs after every play click, including clicks on items with a null attribute.
                playListener.onVideoTapped(info);
            }

            @Override
            public void onVisibilityChanged(boolean show) {
                // The title follows the controls only in the video adapter. The play-count row
                // shows only while the controller is idle, whatever the show flag says.
                int vis = show ? View.VISIBLE : View.GONE;
                if (adapterType.equals("adapter_type_video")) {
                    videoHolder.titleView.setVisibility(vis);
                }
                if (videoHolder.videoView.getController().isIdle()) {
                    videoHolder.timesLayout.setVisibility(View.VISIBLE);
                } else {
                    videoHolder.timesLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFullScreenClicked() {

            }
        });
    }


    /**
     * Forwards the column's code and name, not the column object.
     */
    private void onColumnClicked(RecommendColum column, View v) {
        actionListener.onColumnClicked(column.code, column.name);
    }

    private void onVideoTitleClicked(RecommendInfo info, View v) {
        actionListener.onVideoTitleClicked(info);
    }

    /**
     *
     * @param item 视频item
     */
    private void onVideoAuthorClicked(RecommendInfo item, View v) {
        actionListener.onAuthorClicked(item);
    }

    private void onArticleAuthorClicked(RecommendInfo item, View v) {
        actionListener.onAuthorClicked(item);
    }

    private void onArticleClicked(RecommendInfo item, View v) {
        actionListener.onArticleClicked(item);
    }



    /**
     * The footer's refresh button is looked up, but this adapter sets no listener on it.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        public ImageView refreshButton;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.refreshButton = (ImageView)itemView.findViewById(R.id.iv_refresh_foot);
        }
    }

    class LoadingVideoViewHolder extends RecyclerView.ViewHolder {
        public LoadingVideoViewHolder(View itemView) {
            super(itemView);
        }
    }

    class LoadingDiscoveryViewHolder extends RecyclerView.ViewHolder {
        public LoadingDiscoveryViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches every view a video row binds, so each lookup runs once per inflated row.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        YtxPlayerView videoView;
        View divider;
        LinearLayout videoLayout;
        RelativeLayout videoContainer;
        TextView titleView;
        VideoCoverView coverView;
        LinearLayout authorLayout;
        CircleImageView avatarView;
        TextView nameView;
        TextView dateView;
        TextView playTimesView;
        TextView durationView;
        RelativeLayout timesLayout;
        View spaceView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            authorLayout = (LinearLayout) itemView.findViewById(com.soltetec.newstar.R.id.ll_author);
            divider = itemView.findViewById(R.id.divider);
            videoView = (YtxPlayerView) itemView.findViewById(com.soltetec.newstar.R.id.video_view);
            videoContainer = (RelativeLayout) itemView.findViewById(R.id.video_container);
            titleView = (TextView)itemView.findViewById(R.id.tv_video_title);
            coverView = (VideoCoverView)itemView.findViewById(R.id.video_controller);
            avatarView = (CircleImageView)itemView.findViewById(R.id.avatar);
            nameView = (TextView)itemView.findViewById(com.soltetec.plutostars.R.id.tv_name);
            dateView = (TextView)itemView.findViewById(com.soltetec.plutostars.R.id.tv_date);
            playTimesView = (TextView)itemView.findViewById(R.id.tv_times);
            videoLayout = (LinearLayout) itemView.findViewById(R.id.video_layout);
            durationView = (TextView)itemView.findViewById(R.id.tv_duration);
            timesLayout = (RelativeLayout)itemView.findViewById(R.id.rl_times);
            spaceView = itemView.findViewById(com.soltetec.plutostars.R.id.space);
        }
    }

    /**
     * Caches the article row's views. bindArticleHolder resets them each time because holders are
     * reused.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout articleLayout;
        RelativeLayout authorLayout;
        CircleImageView avatarView;
        TextView titleView;
        TextView nameView;
        TextView sourceTimeView;
        ImageView coverView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            articleLayout = (RelativeLayout) itemView.findViewById(com.soltetec.newstar.R.id.ll_article_layout);
            avatarView = (CircleImageView)itemView.findViewById(R.id.avatar);
            authorLayout = (RelativeLayout)itemView.findViewById(com.soltetec.newstar.R.id.rl_author);
            nameView = (TextView)itemView.findViewById(com.soltetec.plutostars.R.id.tv_name);
            titleView = (TextView)itemView.findViewById(com.soltetec.plutostars.R.id.tv_title);
            sourceTimeView = (TextView)itemView.findViewById(R.id.tv_source_time);
            coverView = (ImageView)itemView.findViewById(R.id.iv_cover);
        }
    }

    public void setActionListener(OnRecommendActionListener listener) {
        actionListener = listener;
    }

    public void setPlayListener(OnVideoPlayListener listener) {
        playListener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every row, including the footer, which appears once the list is
     * non-empty.
     */
    public void appendItems(List<RecommendInfo> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * isLoading is set before the notify in appendItems, so view types are resolved with the new
     * flag. Passing true with an empty list shows nothing, because getItemCount returns 0.
     */
    public void setItems(List<RecommendInfo> newItems, boolean isLoading) {
        this.isLoading = isLoading;
        items.clear();
        appendItems(newItems);
    }

    @Override
    public void onExitFullScreen() {//全屏退出
       // Only this callback clears isFullScreen. onBackPressed and the full-screen button just
       // request portrait orientation.
       isFullScreen = false;
    }

    @Override
    public void onEnterFullScreen(FrameLayout container, YtxPlayerView ytxPlayerView, int adapterPosition) {//全屏进入
        // Positions past the last item are ignored and isFullScreen stays false. For example, with
        // 3 items, position 3 gives 2 < 3, so the method returns.
        if (items.size()-1 < adapterPosition) return;
        final RecommendInfo info = items.get(adapterPosition);
        isFullScreen = true;
        // A new full-screen cover is created and added to the container on each entry.
        // bindVideoCover re-links it to the player, and setPlayBtnState mirrors whether the player
        // is playing right now.
        VideoCoverView coverView = new VideoCoverView(activity, true);
        container.addView(coverView);
        coverView.setFullScreenTitle(info.title);
        YtxPlayerView videoView = ytxPlayerView;
        bindVideoCover(videoView, coverView, info); // refresh videoCover
        coverView.setPlayBtnState(YtxPlayerManager2.getInstance(activity).isPlaying());
        coverView.setCoverPlayListener(new VideoCoverView.CoverPlayListener() {
            @Override
            public void onFullScreenClicked() {
                // Leaving full screen is requested by switching to portrait. isFullScreen stays
                // set until onExitFullScreen arrives.
                if (activity != null) {
                    setPortraitOrientation();
                }
            }

            @Override
            public void onPlayClicked() {
                if (videoView != null && videoView.getController() != null) {
                    // Toggles the controller's playback directly rather than going through
                    // playVideo, so no URL is fetched or cached here.
                    videoView.getController().togglePlayback();
                }
            }

            @Override
            public void onVisibilityChanged(boolean show) {

            }
        });
    }

    public void onResume() {
        // Registered on every resume so full-screen callbacks reach this adapter.
        PlaybackController.getInstance().addFullScreenListener(this);//设置监听,全屏变向获取回调
        if (this.savedPlayState) {

        }
    }

    public void onPause() {
        // The playing state is captured before pausing; read afterwards, it would always report
        // paused.
        this.savedPlayState = YtxPlayerManager2.getInstance(this.activity).isPlaying();
        YtxPlayerManager2.getInstance(this.activity).pausePlayback();
    }

    public void onDestroy() {
        // Frees the shared player and unregisters the listener added in the constructor. Call this
        // once the host is finished with the adapter.
        YtxPlayerManager2.getInstance(this.activity).release();
        PlaybackController.getInstance().removeListener(this);
    }

    public boolean onBackPressed() {
        // Consumes back only in full screen. isFullScreen is not cleared here but in
        // onExitFullScreen.
        if (isFullScreen) {
            setPortraitOrientation();
            // Returning true tells the host that back was handled.
            return true;
        }
        return false;
    }

    /**
     * Locks the activity to portrait and hands it to PlaybackController.
     */
    private void setPortraitOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        PlaybackController.getInstance().setActivity(activity);
    }

}

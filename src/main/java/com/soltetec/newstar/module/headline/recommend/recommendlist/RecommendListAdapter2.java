/*
 * Turns a list of RecommendInfo records into RecyclerView rows: article rows, video rows and one
 * trailing footer. The row kind comes from the adapter type string and each record's dataType.
 * Video rows share one player from YtxPlayerManager2 for the activity. A play tap either plays a
 * known URL through playVideoAt or hands the row to the VideoPlayListener, and detaching rows
 * releases that player. PlaybackController callbacks drive full screen: onEnterFullScreen moves
 * the row's player under a new cover, and isFullScreen keeps detach handling and the back key in
 * step until onExitFullScreen clears it.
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
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.AppUtil;
import com.soltetec.newstar.support.util.DateUtil;
import com.soltetec.newstar.support.util.ScreenUtils;
import com.soltetec.newstar.support.widget.VideoCoverView;
import com.sina.ggt.httpprovider.data.RecommendAuthor;
import com.sina.ggt.httpprovider.data.RecommendInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the adapter and a PlaybackController listener. The constructor subscribes to
 * playback events, while full-screen events are subscribed separately through
 * registerFullScreenListener.
 */
public class RecommendListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements PlaybackController.PlaybackControllerListener, PlaybackController.PlayerFullScreenListener {
    /**
     * Data rows in display order. setItems and appendItems add the caller's records into this list
     * rather than keeping the caller's list object.
     */
    private List<RecommendInfo> items = new ArrayList<>();
    private Activity activity;
    private ItemActionListener actionListener;
    private VideoPlayListener videoListener;
    /**
     * Compared against string keys below. "adapter_type_video" and "adapter_type_video_teacher"
     * make every data row a video row using the list layout, and "adapter_type_all_teacher" hides
     * author details. Any other value leaves the row kind to each item's dataType.
     */
    private String adapterType;
    /**
     * Set by savePlayState from the player's state just before it pauses.
     */
    private boolean wasPlaying;
    /**
     * True between onEnterFullScreen and onExitFullScreen. While it is set, detached video rows
     * keep the player and the back key leaves full screen.
     */
    private boolean isFullScreen;

    public RecommendListAdapter2(Activity activity, String adapterType) {
        this.activity = activity;
        this.adapterType = adapterType;
        // Applies player-wide settings once per adapter: the manager's dialog is turned off and
        // covers may play without Wi-Fi. It then subscribes this adapter to playback events, which
        // releasePlayer removes again.
        YtxPlayerManager2.getInstance(activity).setDialogEnabled(false);
        VideoCoverView.PlayWithoutWifi.setAllowed(true);
        PlaybackController.getInstance().addPlaybackControllerListener(this);
    }

    /**
     * Returns -1 for the footer slot and 4 for a video row. Otherwise it returns the record's
     * dataType as an int, or 3 when the record, its attribute or its dataType is null. With 5
     * items, position 5 is the footer, and in the two video adapter types positions 0 to 4 are all
     * 4 whatever their data. A dataType that is not a decimal integer makes Integer.valueOf throw
     * NumberFormatException.
     */
    private int getItemType(int position) {
        if ((items.size() > 0) && (position == items.size())) {
            return -1;
        } else {
            if (adapterType.equals("adapter_type_video") || adapterType.equals("adapter_type_video_teacher"))
                return 4;
            if (items.get(position) == null || items.get(position).attribute == null ||
                    items.get(position).attribute.dataType == null) {
                return 3;
            } else {
                return Integer.valueOf(items.get(position).attribute.dataType);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds the footer slot only when there is data, so an empty list shows nothing: 0 items
        // gives 0, while 5 items gives 6.
        return items.size() > 0 ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer sits at index items.size(), so it must be filtered out before items.get,
        // which would be out of range there.
        if (holder instanceof FooterViewHolder) {
            // No content to bind
        } else {
            RecommendInfo item = items.get(position);
            if (holder instanceof ArticleViewHolder) {
                bindArticle(((ArticleViewHolder) holder), position, item);
            } else if (holder instanceof VideoViewHolder) {
                bindVideo(((VideoViewHolder) holder), position, item);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only 4 produces a video holder and only -1 a footer. Every other value, including the
        // fallback 3, becomes an article row.
        if (viewType == -1) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.home_common_footer, viewGroup, false);
            return new FooterViewHolder(view);
        }

        if (viewType == 4) {
            LayoutInflater inflater;
            int layoutId;
            // Video adapter types use the list video layout. A dataType of 4 in any other adapter
            // type uses the recommend video layout instead.
            if (adapterType.equals("adapter_type_video") || adapterType.equals("adapter_type_video_teacher")) {
                inflater = LayoutInflater.from(viewGroup.getContext());
                layoutId = R.layout.item_recommend_video_list;
            } else {
                inflater = LayoutInflater.from(viewGroup.getContext());
                layoutId = R.layout.item_recommend_video;
            }
            View view = inflater.inflate(layoutId, viewGroup, false);
            return new VideoViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_recommend_article, viewGroup, false);
            return new ArticleViewHolder(view);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The player manager is shared per activity, so losing the RecyclerView stops playback for
        // every row.
        YtxPlayerManager2.getInstance(activity).release();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof VideoViewHolder) {
            // Entering full screen can detach the row whose player was moved, and releasing here
            // would stop the video that was just enlarged.
            if (isFullScreen) {
                // Do not stop playback when entering full screen
                return;
            }

            // A holder with no adapter position can no longer be matched to a row, so the whole
            // player is released. Otherwise its position goes to releaseIfMatch, the same kind of
            // index playVideoAt gives to attachView.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                YtxPlayerManager2.getInstance(activity).release();
            } else {
                YtxPlayerManager2.getInstance(activity).releaseIfMatch(holder.getAdapterPosition());
            }
        }
    }

    /**
     * 绑定文章
     */
    private void bindArticle(final ArticleViewHolder holder, final int position, final RecommendInfo info) {

        // The first row drops its top divider and shows the leading space instead. Both are set on
        // every bind because holders are recycled and may carry the other state.
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.spaceView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // 点击文章进入详情页面
        holder.articleLayout.setOnClickListener(v -> onArticleClick(info, v));

        // 作者信息
        if (info.author != null) {
            // Three layouts follow. All-teacher lists show only the relative time. Authors with a
            // non-zero status get avatar, name and time. Status 0 hides the author row and shows
            // the source, two spaces, then the time.
            RecommendAuthor author = info.author;
            // Reset on each bind, since a recycled holder may have been hidden by the null-author
            // branch.
            holder.sourceTimeView.setVisibility(adapterType.equals("adapter_type_video")
                    ? View.GONE
                    : View.VISIBLE);
            if (adapterType.equals("adapter_type_all_teacher")) {
                holder.authorLayout.setVisibility(View.GONE);
                holder.sourceTimeView.setText(DateUtil.formatTimeAgo(info.showTime));
            } else if (author.status != 0) {
                holder.authorLayout.setVisibility(View.VISIBLE);
                holder.sourceTimeView.setText(DateUtil.formatTimeAgo(info.showTime));
                // asDrawable makes Glide deliver Drawables, which is what the cast in the raw
                // ImageViewTarget's setResource relies on. The placeholder shows while loading and
                // the error image on failure.
                Glide.with(activity)
                        .asDrawable()
                        .load(info.author == null ? "" : info.author.logo)
                        .apply(new com.bumptech.glide.request.RequestOptions()
                                .placeholder(R.mipmap.ic_login_avatar_default)
                                .error(R.mipmap.ic_login_avatar_error)
                        )
                        .into(new com.bumptech.glide.request.target.ImageViewTarget(holder.avatarView) {
                            @Override
                            protected void setResource(Object resource) {
                                showDrawable((Drawable) resource);
                            }

                            protected void showDrawable(Drawable drawable) {
                                // 圆角图像
                                holder.avatarView.setImageDrawable(drawable);
                            }
                        });
                // Avatar and name taps both reach onAuthorClick with the whole record.
                holder.avatarView.setOnClickListener(v -> onArticleAvatarClick(info, v));
                holder.authorNameView.setText(info.author == null ? "- -" : info.author.name);
                holder.authorNameView.setOnClickListener(v -> onArticleAuthorNameClick(info, v));
            } else {
                holder.authorLayout.setVisibility(View.GONE);
                holder.sourceTimeView.setText(info.source + "  " + DateUtil.formatTimeAgo(info.showTime));
            }
        } else {
            // With no author, both the author row and the source/time line are hidden.
            holder.authorLayout.setVisibility(View.GONE);
            holder.sourceTimeView.setVisibility(View.GONE);
        }

        holder.titleView.setText(info.title);

        // 加载文章封面图片
        if (info.attribute != null && !TextUtils.isEmpty(info.attribute.imageUrl)) {
            holder.coverView.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(info.attribute.imageUrl)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .placeholder(R.mipmap.home_default_news_logo)
                            .error(R.mipmap.home_default_news_logo)
                    )
                    .into(holder.coverView);
        } else {
            holder.coverView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定视频
     */
    private void bindVideo(final VideoViewHolder holder, final int position, final RecommendInfo info) {
        // Same first-row rule as articles, without a space view.
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // The share button forwards videoLayout, not the button itself, as the view passed to
        // onItemClick.
        holder.shareButton.setOnClickListener(v -> onVideoLayoutClick(info, holder, v));

        holder.timesContainer.setVisibility(View.VISIBLE);
        // All-teacher lists hide the author row. Teacher video lists also hide it but force the
        // date visible. Other types load avatar and name as articles do, showing "- -" when the
        // record has no author.
        if (adapterType.equals("adapter_type_all_teacher")) {
            holder.authorLayout.setVisibility(View.GONE);
        } else if (adapterType.equals("adapter_type_video_teacher")) {
            holder.authorLayout.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.VISIBLE);
        } else {
            holder.authorLayout.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .asDrawable()
                    .load(info.author == null ? "" : info.author.logo)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .placeholder(R.mipmap.ic_login_avatar_default)
                            .error(R.mipmap.ic_login_avatar_error)
                    )
                    .into(new com.bumptech.glide.request.target.ImageViewTarget(holder.avatarView) {
                        @Override
                        protected void setResource(Object resource) {
                            showDrawable((Drawable) resource);
                        }

                        protected void showDrawable(Drawable drawable) {
                            // 圆角图像
                            holder.avatarView.setImageDrawable(drawable);
                        }
                    });
            holder.avatarView.setOnClickListener(v -> onVideoAvatarClick(info, v));
            holder.authorNameView.setText(info.author == null ? "- -" : info.author.name);
            holder.authorNameView.setOnClickListener(v -> onVideoAuthorNameClick(info, v));
        }


        holder.titleView.setVisibility(View.VISIBLE);
        holder.titleView.setText(info.title);
        holder.titleView.setOnClickListener(v -> onTitleClick(info, v));

        holder.timesContainer.setVisibility(View.VISIBLE);
        holder.dateView.setText(DateUtil.formatTimeAgo(info.showTime));
        // Fills the video_play_times string resource with hitCount as its argument.
        holder.timesView.setText(activity.getResources().getString(R.string.video_play_times, String.valueOf(info.hitCount)));
        // Missing or empty durations keep "00:00". Otherwise the text is parsed as a float, and
        // non-numeric text throws NumberFormatException.
        String duration = "00:00";
        if (info.attribute != null && info.attribute.videoDuration != null
                && !TextUtils.isEmpty(info.attribute.videoDuration)) {
            duration = AppUtil.formatDuration(Float.valueOf(info.attribute.videoDuration));
        }
        holder.durationView.setText(duration);

        RelativeLayout videoContainer = holder.videoContainer;
        // The cast requires the container's parent to be a LinearLayout in every video layout. The
        // height is 9/16 of the full screen width for video adapter types, or of the width less
        // 29dp otherwise. Division happens before multiplying, so a 1080 px width gives 1080 / 16
        // = 67, then 67 * 9 = 603 rather than 607.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        // 16:9的高度
        params.height = ((adapterType.equals("adapter_type_video") || adapterType.equals("adapter_type_video_teacher"))
                ? ScreenUtils.getScreenSize(activity)[0]
                : (ScreenUtils.getScreenSize(activity)[0] - ScreenUtils.dp2px(activity, 29.0F))) / 16 * 9;
        videoContainer.setLayoutParams(params);

        // Listeners are rewired on every bind because they capture this row's record and holder.
        bindVideoListeners(holder, info);
    }

    private void bindVideoListeners(final VideoViewHolder holder, final RecommendInfo info) {
        // Links this row's cover to its player before the tap handler is installed.
        bindPlayerCover(holder.playerView, holder.coverView, info);
        holder.coverView.setCoverPlayListener(new VideoCoverView.CoverPlayListener() {
            @Override
            public void onPlayClicked() {
                if (null != info && info.attribute != null) {
                    // Plays at once when updateVideoUrl has already stored a URL or videoSource is
                    // "1". Otherwise it hands the record, position and player view to
                    // onVideoPlayRequested, and the host can then call the public playVideoAt. The
                    // position is read at tap time, so it reflects changes since binding.
                    if (info.isLoadedVideoUrl || info.attribute.videoSource.equals("1")) {
                        playVideoAt(holder.playerView, holder.getAdapterPosition(), info.attribute.articleVideo);
                    } else {
                        videoListener.onVideoPlayRequested(info, holder.getAdapterPosition(), holder.playerView);
                    }
                } else {
                    // A record without an attribute still attaches and plays, with an empty URL
                    // that updateVideoUrl ignores.
                    playVideoAt(holder.playerView, holder.getAdapterPosition(), "");
                }
                // videoListener must be set before any tap, because every path reaches it right
                // after the play request.
                videoListener.onVideoPlayFinished(info);
            }

            @Override
            public void onFullScreenClicked() {

            }

            @Override
            public void onVisibilityChanged(boolean isVisible) {
                // The title follows the cover's visibility, while the play-count row follows the
                // controller's visibility.
                holder.titleView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                if (holder.playerView.getController().isVisible()){
                    holder.timesContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.timesContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shared by list rows and the full-screen cover. It links cover, player and controller in both
     * directions, then reloads the background image.
     */
    private void bindPlayerCover(YtxPlayerView playerView, VideoCoverView coverView, RecommendInfo info) {
        coverView.setPlayerView(playerView);
        coverView.setVisibility(View.VISIBLE);
        coverView.setControlView(playerView.getController());
        playerView.setOnBindPlayerListener(coverView);
        loadCoverImage(playerView, info);
    }

    private void loadCoverImage(YtxPlayerView playerView, RecommendInfo info) {
        // Assumes the player's cover view is an ImageView. A record without an attribute loads the
        // empty string under the video placeholder options.
        ImageView coverView = ((ImageView) playerView.getCoverView());
        Glide.with(activity)
                .load(info.attribute == null ? "" : info.attribute.bgImageUrl)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.mipmap.home_default_video_logo)
                        .error(R.mipmap.home_default_video_logo)
                )
                .into(coverView);
    }

    /**
     * 文章点击事件
     */
    private void onArticleClick(RecommendInfo info, View view) {
        // This and the click handlers below only forward to actionListener, which must be set
        // before any tap since none checks for null.
        actionListener.onArticleClick(info);
    }

    /**
     * 文章头像点击事件
     */
    private void onArticleAvatarClick(RecommendInfo info, View view) {
        actionListener.onAuthorClick(info);
    }

    /**
     * 文章作者名字点击事件
     */
    private void onArticleAuthorNameClick(RecommendInfo info, View view) {
        actionListener.onAuthorClick(info);
    }

    /**
     * 头像点击事件
     */
    private void onVideoAvatarClick(RecommendInfo info, View view) {
        actionListener.onAuthorClick(info);
    }

    /**
     * 作者名字点击事件
     */
    private void onVideoAuthorNameClick(RecommendInfo info, View view) {
        actionListener.onAuthorClick(info);
    }

    /**
     * 分享按钮点击事件
     */
    private void onVideoLayoutClick(RecommendInfo info, VideoViewHolder holder, View view) {
        // Hands the outer video layout rather than the tapped view to the host.
        actionListener.onItemClick(info, holder.videoLayout);
    }
    /**
     * 跳转详情
     */
    private void onTitleClick(RecommendInfo info, View view) {
        actionListener.onTitleClick(info);
    }

    /**
     * 退出全屏
     */
    private void exitFullScreen() {
        // Forces portrait, then asks PlaybackController to leave full screen. isFullScreen stays
        // true until the onExitFullScreen callback arrives.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        PlaybackController.getInstance().exitFullScreen(activity);
    }

    /**
     * 进入全屏
     */
    @Override
    public void onEnterFullScreen(FrameLayout fullScreenLayout, YtxPlayerView playerView, int position) {
        // Indexes items directly, so the position must be a data row, never the footer.
        RecommendInfo info = items.get(position);
        // Set before the cover is built, so that the list row detaching afterwards does not
        // release the player.
        isFullScreen = true;

        // Add cover to the root view
        VideoCoverView fullCover = new VideoCoverView(activity, true);
        fullScreenLayout.addView(fullCover);
        fullCover.setFullScreenTitle(info.title);
        bindPlayerCover(playerView, fullCover, info);
        // Starts the play button in step with whether the shared player is currently playing.
        fullCover.setPlayBtnState(YtxPlayerManager2.getInstance(activity).isPlaying());
        fullCover.setCoverPlayListener(new VideoCoverView.CoverPlayListener() {
            @Override
            public void onPlayClicked() {
                // In full screen a play tap only reveals the controller; it does not start a new
                // video.
                if (playerView != null && playerView.getController() != null) {
                    playerView.getController().show();
                }
            }

            @Override
            public void onFullScreenClicked() {
                // The full-screen button toggles back out through exitFullScreen.
                if (activity != null)
                    exitFullScreen();
            }

            @Override
            public void onVisibilityChanged(boolean isVisible) {

            }
        });
    }

    /**
     * 退出全屏
     */
    @Override
    public void onExitFullScreen() {
        // The only place the flag is cleared, which also returns handleBackPressed to passing the
        // back key on.
        isFullScreen = false;
    }

    /**
     * Looks up views once per holder, so the bind methods only set contents and visibility.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {

        View spaceView;
        LinearLayout articleLayout;
        View divider;
        LinearLayout authorLayout;
        CircleImageView avatarView;
        TextView authorNameView;// 作者名字
        TextView titleView; //标题
        TextView sourceTimeView;//来源以及对应时间
        ImageView coverView; //文章图片

        public ArticleViewHolder(View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(com.soltetec.plutostars.R.id.space);
            articleLayout = (LinearLayout) itemView.findViewById(R.id.ll_article_layout);
            divider = itemView.findViewById(R.id.divider);
            authorLayout = (LinearLayout) itemView.findViewById(R.id.ll_author);
            avatarView = (CircleImageView) itemView.findViewById(R.id.avatar);
            authorNameView = (TextView) itemView.findViewById(com.soltetec.plutostars.R.id.tv_name);
            titleView = (TextView) itemView.findViewById(com.soltetec.plutostars.R.id.tv_title);
            sourceTimeView = (TextView) itemView.findViewById(R.id.tv_source_time);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
        }
    }

    /**
     * Holds the player, the cover laid over it and the info rows that onVisibilityChanged shows or
     * hides.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout videoLayout;//视频内容
        RelativeLayout videoContainer;
        YtxPlayerView playerView; //视频播放View
        View divider;
        LinearLayout authorLayout;//作者
        CircleImageView avatarView; //头像
        TextView authorNameView;  //作者姓名
        TextView titleView;       //标题
        VideoCoverView coverView;
        TextView dateView;
        TextView timesView;
        TextView durationView;
        RelativeLayout timesContainer;
        ImageView shareButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            shareButton = (ImageView) itemView.findViewById(R.id.iv_share);
            authorLayout = (LinearLayout) itemView.findViewById(R.id.ll_author);
            divider = itemView.findViewById(R.id.divider);
            playerView = (YtxPlayerView) itemView.findViewById(R.id.video_view);
            videoContainer = (RelativeLayout) itemView.findViewById(R.id.video_container);
            titleView = (TextView) itemView.findViewById(R.id.tv_video_title);
            coverView = (VideoCoverView) itemView.findViewById(R.id.video_controller);
            avatarView = (CircleImageView) itemView.findViewById(R.id.avatar);
            authorNameView = (TextView) itemView.findViewById(com.soltetec.plutostars.R.id.tv_name);
            dateView = (TextView) itemView.findViewById(com.soltetec.plutostars.R.id.tv_date);
            timesView = (TextView) itemView.findViewById(R.id.tv_times);
            videoLayout = (LinearLayout) itemView.findViewById(R.id.video_layout);
            durationView = (TextView) itemView.findViewById(R.id.tv_duration);
            timesContainer = (RelativeLayout) itemView.findViewById(R.id.rl_times);
        }
    }

    /**
     * Footer row; onBindViewHolder leaves it exactly as inflated.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        public ImageView refreshView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            refreshView = (ImageView) itemView.findViewById(R.id.iv_refresh_foot);
        }
    }

    /**
     * Steps run in order: store the URL on the record, attach the player to this view under the
     * position, set the URI, then play. The attached position is the one onViewDetachedFromWindow
     * later passes to releaseIfMatch. The parameter named viewHolder is the player view itself.
     */
    public void playVideoAt(YtxPlayerView viewHolder, int position, String videoUrl) {
        // 将视频和相应的播放器视图绑定并播放
        updateVideoUrl(position, videoUrl);
        YtxPlayerManager2.getInstance(activity).attachView(viewHolder, position);
        YtxPlayerManager2.getInstance(activity).setUri(videoUrl);
        YtxPlayerManager2.getInstance(activity).play();
    }

    private void updateVideoUrl(int position, String url) {
        // Does nothing for an empty URL. Otherwise it expects the record's attribute to be
        // non-null, and once isLoadedVideoUrl is set, later taps on that row play directly.
        if (!TextUtils.isEmpty(url) && items.get(position) != null) {
            RecommendInfo info = items.get(position);
            info.attribute.articleVideo = url;
            info.isLoadedVideoUrl = true;
        }
    }

    /**
     * onItemClick comes from the video share button, onAuthorClick from avatar or name in either
     * row type, onTitleClick from the video title, and onArticleClick from the article body.
     */
    public interface ItemActionListener {
        void onItemClick(RecommendInfo info, View view);

        void onAuthorClick(RecommendInfo info);

        void onTitleClick(RecommendInfo info);

        void onArticleClick(RecommendInfo info);
    }

    /**
     * onVideoPlayRequested fires when a row's URL is not yet known. onVideoPlayFinished is called
     * after every play tap.
     */
    public interface VideoPlayListener {
        void onVideoPlayRequested(RecommendInfo info, int position, YtxPlayerView playerView);

        void onVideoPlayFinished(RecommendInfo info);
    }

    public void setActionListener(ItemActionListener listener) {
        this.actionListener = listener;
    }

    public void setVideoListener(VideoPlayListener listener) {
        this.videoListener = listener;
    }

    /**
     * Replacing goes through appendItems, so a single notifyDataSetChanged rebinds every row,
     * including the footer.
     */
    public void setItems(List<RecommendInfo> items) {
        this.items.clear();
        this.appendItems(items);
    }

    public void registerFullScreenListener() {
        // Subscribes to full-screen events separately from the playback listener added in the
        // constructor.
        PlaybackController.getInstance().addFullScreenListener(this);
    }

    public void appendItems(List<RecommendInfo> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void savePlayState() {
        // Reads the state before pausing, since after the pause the player would no longer report
        // playing.
        wasPlaying = YtxPlayerManager2.getInstance(activity).isPlaying();
        YtxPlayerManager2.getInstance(activity).pausePlayback();
    }

    public void releasePlayer() {
        // Releases the shared player and removes this adapter from PlaybackController.
        YtxPlayerManager2.getInstance(activity).release();
        PlaybackController.getInstance().removeListener(this);
    }

    /*
    * 处理返回键
    * @return isHandle
    * */
    public boolean handleBackPressed() {
        // Returns true when the back press was consumed by leaving full screen, and false to let
        // the host handle it.
        if (isFullScreen) {
            exitFullScreen();
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Shows one recommended video at the top of a detail screen, with recommendation and comment child
 * fragments and an emotion-keyboard comment input below it inside a nested scroll view.
 * onViewCreated reads the video's RecommendInfo from the host activity's intent and then runs the
 * setup steps in a fixed order; every later step reads that shared object. playVideo either plays
 * the stored URL or, for a video source other than "1" whose URL has not been fetched, requests
 * the URL first and calls itself again on success. PlaybackController callbacks set the fullScreen
 * flag, which onDetach and the back event check. Keyboard callbacks send comments, toggle likes,
 * open sharing and resize the comment container, and EventBus carries the results to other
 * components.
 */
package com.soltetec.newstar.module.headline.detail;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.domain.DomainManager;
import com.nortevio.ngt.player.PlaybackController;
import com.nortevio.ngt.player.YtxPlayerManager2;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.support.core.utils.ScreenUtil;
import com.nortevio.ytxemotionkeyboard.CommentScrollEvent;
import com.nortevio.ytxemotionkeyboard.CommentSupportEvent;
import com.nortevio.ytxemotionkeyboard.listener.KeyboardInputListener;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionTextInputFragmentComment;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionTextInputHolder;
import com.bumptech.glide.Glide;
import com.lorneza.trade.d.AppInfo;
import com.lorneza.trade.d.NumberUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.detail.mvp.ContentWrapper;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.provider.event.EnabledHolder;
import com.soltetec.newstar.provider.event.QuoteMarker;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.provider.sharesdk.ShareFragment;
import com.soltetec.newstar.support.util.DateUtil;
import com.soltetec.newstar.support.util.ScreenUtils;
import com.soltetec.newstar.support.util.ToastUtil;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.newstar.support.widget.HeaderRefreshView;
import com.soltetec.newstar.support.widget.VideoCoverView;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.domain.config.PageType;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.RecommendAuthor;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.httpprovider.data.RecommendVideoUrl;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.VideoDetailCommentInfo;
import com.sina.ggt.httpprovider.data.VideoDetailLikeInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered as the playback, full-screen and keyboard-input listener; most of these callbacks
 * read recommendInfo, so they depend on bindHeaderInfo having run in onViewCreated.
 */
public class VideoDetailFragment extends NBLazyFragment
        implements PlaybackController.PlaybackControllerListener, PlaybackController.PlayerFullScreenListener, KeyboardInputListener {

    /**
     * Holds the comment fragment; its height is set again and again so that the comment list fills
     * the visible area, or the area above the keyboard while the keyboard is open.
     */
    @BindView(R.id.fl_comment_container)
    FrameLayout fl_comment_container;
    @BindView(R.id.fixednestedscrollview)
    FixedNestedScrollView fixednestedscrollview;
    private RecommendInfo recommendInfo;
    @BindView(R.id.ll_share_content)
    View llShare;
    @BindView(com.soltetec.plutostars.R.id.civ_avatar)
    CircleImageView circleImageView;
    @BindView(com.soltetec.plutostars.R.id.tv_name)
    TextView tvName;
    @BindView(com.soltetec.plutostars.R.id.tv_time)
    TextView tvTime;
    @BindView(com.soltetec.plutostars.R.id.tv_title)
    TextView courseTitle;
    @BindView(R.id.iv_back_landscape)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;
    /**
     * Portrait cover and controls over the player; full screen gets a separate cover built in
     * onEnterFullScreen.
     */
    @BindView(R.id.video_controller)
    VideoCoverView coverView;

    /**
     * Built in initCommentKeyboard and read by showCommentPanel and hideCommentPanel for keyboard
     * and send-bar heights; it is null until then.
     */
    private EmotionTextInputHolder emotionKeyboardFragment;

    private VideoCommentFragmentNew commentFragment;
    /**
     * Resized to a 16:9 box based on screen width, first by setVideoContainerSize and then by
     * initVideoLayout.
     */
    @BindView(com.soltetec.plutostars.R.id.rl_container)
    RelativeLayout videoContainer;

    @BindView(R.id.pltv_video)
    YtxPlayerView ytxPlayerView;

    /**
     * Lets showCommentPanel and hideCommentPanel ignore repeated keyboard callbacks with the same
     * visibility, so each real change posts one EnabledHolder and adds one layout listener.
     */
    private boolean commentPanelShown = false;
    /**
     * Set true in onEnterFullScreen and false in onExitFullScreen; while it is true, onDetach
     * leaves the player running and a QuoteMarker event leaves full screen.
     */
    private boolean fullScreen;

    /**
     * Links cover and player in both directions: the cover gets the player and its controller, and
     * the player reports binding to the cover. Used for both the portrait cover and the
     * full-screen cover, so recommendInfo must already be set for the image load.
     */
    private void attachPlayerAndCover(YtxPlayerView ytxPlayerView, VideoCoverView coverView) {
        coverView.setPlayerView(ytxPlayerView);
        coverView.setVisibility(View.VISIBLE);
        coverView.setControlView(ytxPlayerView.getController());
        ytxPlayerView.setOnBindPlayerListener(coverView);
        loadCoverImage(ytxPlayerView, recommendInfo);
    }

    private void loadCoverImage(YtxPlayerView ytxPlayerView, RecommendInfo recommendInfo) {
        // The player's cover view must be an ImageView, or this cast throws.
        ImageView coverImageView = (ImageView) ytxPlayerView.getCoverView();
        // A video with no attribute has no image URL and ends up with the default logo, which
        // serves as both placeholder and error image.
        Glide.with(getActivity())
                .load(recommendInfo.attribute == null ? "" : recommendInfo.attribute.bgImageUrl)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.mipmap.home_default_video_logo)
                        .error(R.mipmap.home_default_video_logo))
                .into(coverImageView);
    }

    /**
     * Finishes the host activity and then records the click for analytics; initVideoLayout
     * installs it as the landscape back button's handler.
     */
    @SensorsDataInstrumented
    private void setupStatusBar(View view) {
        getActivity().finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The argument bundle stays empty because the fragment takes its data from the activity intent
     * extra "news_info", so any host activity must supply that extra.
     */
    public static VideoDetailFragment newInstance() {
        Bundle bundle = new Bundle();
        VideoDetailFragment fragment = new VideoDetailFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Sizes the comment container to the scroll view's own height, once, so the comment list fills
     * exactly one screen when scrolled to its top. A scroll listener reports through
     * CommentScrollEvent whether the container is pinned at that top.
     */
    private void initScrollListeners() {
        fixednestedscrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = fixednestedscrollview.getHeight();
                // Global layout can fire before measurement, when the height is still 0, so the
                // listener stays registered until a real height arrives and then removes itself so
                // that later layouts do not override the resizing done by the keyboard handlers.
                if (height != 0) {
                    fl_comment_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                    // removeOnGlobalLayoutListener exists from API 16; older releases only have
                    // the removeGlobalOnLayoutListener spelling.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fixednestedscrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        fixednestedscrollview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
        fixednestedscrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Exact comparison of the container's float y with the int scroll offset: with the
                // container at y 600, scrollY 600 posts true, while 599 or 601 posts false.
                if (fl_comment_container.getY() == scrollY) {
                    EventBus.getDefault().post(new CommentScrollEvent(true));
                } else {
                    EventBus.getDefault().post(new CommentScrollEvent(false));
                }
            }
        });
    }

    /**
     * The builder reuses an input fragment that was restored under the class-name tag, and the
     * transaction runs only when no fragment has that tag, so recreating the view does not add a
     * second input fragment. setInputCallback routes keyboard events to this fragment's
     * KeyboardInputListener methods.
     */
    private void initCommentKeyboard() {
        emotionKeyboardFragment = new EmotionTextInputHolder.Builder()
                .comment()
                .restored(getChildFragmentManager().findFragmentByTag(EmotionTextInputFragmentComment.class.getSimpleName()))
                .condition(true)
                .build();
        emotionKeyboardFragment.setContentView(fl_comment_container);

        String tagName = EmotionTextInputFragmentComment.class.getSimpleName();
        Fragment inputFragment = getChildFragmentManager().findFragmentByTag(tagName);
        if (inputFragment == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_video_keyboard_container, emotionKeyboardFragment.getFragment(), EmotionTextInputFragmentComment.class.getSimpleName());
            transaction.addToBackStack(null);
            transaction.commit();
        }

        emotionKeyboardFragment.setInputCallback(this);
    }

    /**
     * Wires the back button and overwrites the height that setVideoContainerSize put on the same
     * LayoutParams, keeping its width.
     */
    private void initVideoLayout() {
        ivBack.setOnClickListener(view -> setupStatusBar(view));
        LinearLayout.LayoutParams videoLp = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        // Integer division truncates before the multiply: a first entry of 1080 gives 1080 / 16 =
        // 67, then 67 * 9 = 603 pixels, slightly under the 607 set earlier.
        videoLp.height = (ScreenUtils.getScreenSize(getActivity())[0] / 16) * 9;
        videoContainer.setLayoutParams(videoLp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_video_detail, container, false);
        ButterKnife.bind(this, contentView);
        EventBus.getDefault().register(this);
        return contentView;
    }

    /**
     * Releases the shared player and detaches this fragment from the EventBus and
     * PlaybackController singletons so they stop calling into a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        YtxPlayerManager2.getInstance(getActivity()).release();
        EventBus.getDefault().unregister(this);
        PlaybackController.getInstance().removeListener(this);
    }

    /**
     * Playback pauses whenever the fragment leaves the foreground; nothing here resumes it
     * automatically.
     */
    @Override
    public void onPause() {
        super.onPause();
        YtxPlayerManager2.getInstance(getActivity()).pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume; onEnterFullScreen and onExitFullScreen only run while this fragment
        // is the controller's full-screen listener.
        PlaybackController.getInstance().setPlayerFullScreenListener((PlaybackController.PlayerFullScreenListener) this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // While in full screen the player is not released, so playback goes on in the full-screen
        // container after the fragment detaches.
        if (fullScreen) {
            return;
        }
        YtxPlayerManager2.getInstance(getActivity()).release();
    }

    @Subscribe
    public void onVideoDetailRefresh(BooleanHolder value) {
        // This fragment posts true from its own pull-to-refresh listener; only a false value ends
        // the refresh animation, and the null check covers views that were never bound.
        if (!value.value && smartrefreshlayout != null) {
            smartrefreshlayout.finishRefresh();
        }
    }

    @Subscribe
    public void onExitBackEvent(QuoteMarker quoteMarker) {
        // Events that arrive outside full screen are ignored.
        if (fullScreen) {
            exitFullScreen();
        }
    }

    @OnClick(com.soltetec.plutostars.R.id.civ_avatar)
    void onAvatarClick() {
        // Avatar and name clicks open the same publisher page, with the author's id and name and
        // the source tag "videodetail".
        PublisherActivity.start(getActivity(), recommendInfo.author.id, recommendInfo.author.name, "videodetail");
    }

    @OnClick(R.id.iv_share)
    public void onShareClick(View view) {
        // Builds the share from the title, the introduction or "", and the cover image or "". The
        // mini-program path fills the MINI_VIDEO_DETAIL template with newsId, and the web URL
        // fills the RECOMMEND_VIDEO_DETAIL template with newsId, an empty string, the app version
        // code and the user type, in that order. showPanel builds the same share.
        Share share = new Share(recommendInfo.title, ((RecommendInfo) recommendInfo).introduction == null ? "" : ((RecommendInfo) recommendInfo).introduction);
        share.imageUrl = recommendInfo.attribute == null ? "" : recommendInfo.attribute.bgImageUrl;
        share.path = String.format((DomainManager.getUrl(PageType.MINI_VIDEO_DETAIL)), recommendInfo.newsId);
        share.url = String.format(DomainManager.getUrl(PageType.RECOMMEND_VIDEO_DETAIL), recommendInfo.newsId, "", AppInfo.getVersionCode(), UserHelper.getInstance().getUserType());
        ShareFragment.showShare(getChildFragmentManager(), share);
    }

    @OnClick(com.soltetec.plutostars.R.id.tv_name)
    void onNameClick() {
        PublisherActivity.start(getActivity(), recommendInfo.author.id, recommendInfo.author.name, "videodetail");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: it sets recommendInfo, which every later step here reads.
        bindHeaderInfo();
        RecommendAuthor author = recommendInfo.author;
        // A video without an author passes an empty publisher id to both child fragments.
        String publisherId = "";
        if (author != null) {
            publisherId = author.id;
        }
        VideoRecommendFragment fragment = VideoRecommendFragment.newInstance(recommendInfo.newsId,
                publisherId,
                circleNewsId());
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // price of the transaction being lost if the state is restored.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_recommend_container, fragment)
                .commitAllowingStateLoss();
        commentFragment = VideoCommentFragmentNew.newInstance(recommendInfo.newsId,
                publisherId,
                circleNewsId());
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_comment_container, commentFragment)
                .commitAllowingStateLoss();

        // Runs after the comment fragment is added, since the keyboard holder is given
        // fl_comment_container as its content view.
        initCommentKeyboard();

        //下拉刷新
        smartrefreshlayout.setRefreshHeader(new HeaderRefreshView(getContext()));
        // Only pull-down refresh is enabled; a pull posts BooleanHolder(true), and the refresh
        // ends when a false BooleanHolder arrives in onVideoDetailRefresh.
        smartrefreshlayout.setEnableLoadmore(false);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                EventBus.getDefault().post(new BooleanHolder(true));
            }
        });
        // Sizing and player setup come before playVideo, which attaches the player view that
        // initVideoPlayer wired to the cover.
        setVideoContainerSize();
        initVideoPlayer();
        initVideoLayout();
        playVideo();
        initScrollListeners();
    }

    //设置videoContainer的大小为宽高比16:9
    private void setVideoContainerSize() {
        // Width plus 0.1, divided by 16 and multiplied by 9, then truncated: a width of 1080 gives
        // 1080.1 / 16 * 9 = 607.55, which becomes 607 pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(getContext()), (int) ((ScreenUtil.getScreenWidth(getContext()) + 0.1F) / 16.0F * 9.0F));
        videoContainer.setLayoutParams(lp);
    }

    /**
     * Turns off the manager's dialog, globally allows playback without Wi-Fi through a static
     * flag, and releases whatever the shared manager was playing before this fragment registers as
     * playback listener and attaches its cover.
     */
    private void initVideoPlayer() {
        YtxPlayerManager2.getInstance(getActivity()).setDialogEnabled(false);
        VideoCoverView.PlayWithoutWifi.setAllowed(true);
        YtxPlayerManager2.getInstance(getActivity()).release();
        PlaybackController.getInstance().setPlaybackControllerListener((PlaybackController.PlaybackControllerListener) this);
        attachPlayerAndCover(ytxPlayerView, coverView);
        coverView.setCoverPlayListener(new VideoCoverView.CoverPlayListener() {
            @Override
            public void onPlayClicked() { //点击播放按钮
                // Tapping play on the portrait cover goes through the URL check and playback in
                // playVideo.
                playVideo();
            }

            @Override
            public void onVisibilityChanged(boolean pause) {
            }

            @Override
            public void onFullScreenClicked() { //点击全屏按钮
            }
        });
    }

    private void requestVideoUrl() {
        // Sends the login token only when logged in, otherwise null. Results come back on the main
        // thread.
        HttpApiFactory.getNewStockApi()
                .getVideoUrl(recommendInfo.newsId,
                        UserHelper.getInstance().isLogin() ? UserHelper.getInstance().getToken() : null,
                        AppInfo.getVersionCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<RecommendVideoUrl>>() {
                    @Override
                    public void onRequestError(NBApiException ex) {
                        // On error isLoadedVideoUrl stays false, so the next playVideo, for
                        // example from a play tap, requests the URL again.
                        super.onRequestError(ex);
                    }

                    @Override
                    public void onNext(Result<RecommendVideoUrl> pushVideoUrl) {
                        // Marked as loaded before the result is checked, so a failed or empty
                        // reply does not trigger another request from playVideo.
                        recommendInfo.isLoadedVideoUrl = true;
                        // attribute cannot be null here, because playVideo checks it before
                        // calling this method.
                        if (null != pushVideoUrl && pushVideoUrl.isNewSuccess() && pushVideoUrl.data != null) {
                            // Stores the fetched URL on the shared RecommendInfo, then re-enters
                            // playVideo to play it.
                            recommendInfo.attribute.articleVideo = pushVideoUrl.data.url;
                            playVideo();
                        }
                    }
                });
    }

    /** The video's comment thread; a video without attributes has none, and gets "". */
    private String circleNewsId() {
        return recommendInfo.attribute == null ? "" : recommendInfo.attribute.circleNewsId;
    }

    /**
     * Reports one view each time playVideo starts playback; both the result and any error are
     * ignored.
     */
    private void requestHitCount() {
        HttpApiFactory.getNewStockApi().getHitCount(recommendInfo.newsId, AppInfo.getPackageNameSafe(getActivity())).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
        }, throwable -> {
        });
    }

    private void bindHeaderInfo() {
        // The host activity's intent must carry a RecommendInfo under "news_info"; this is the
        // only place the field is set.
        RecommendInfo headlineInfo = getActivity().getIntent().getParcelableExtra("news_info");
        recommendInfo = headlineInfo;
        RecommendAuthor author = recommendInfo.author;
        courseTitle.setText(headlineInfo.title);
        // A missing author shows "--" and the default avatar, which Glide uses as both placeholder
        // and error image.
        final String authorName = author == null ? "--" : author.name;
        tvName.setText(authorName);
        tvTime.setText(DateUtil.formatCompactDate(recommendInfo.showTime));
        Glide.with(getActivity())
                .asDrawable()
                .load(author == null ? "" : author.logo)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.mipmap.ic_login_avatar_default)
                        .error(R.mipmap.ic_login_avatar_default))
                .into(new com.bumptech.glide.request.target.ImageViewTarget(circleImageView) {
                    @Override
                    protected void setResource(Object resource) {
                        setDrawable((Drawable) resource);
                    }

                    public void setDrawable(Drawable drawable) {
                        circleImageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * Forces portrait before asking the controller to leave full screen; fullScreen is reset only
     * when the controller calls onExitFullScreen.
     */
    private void exitFullScreen() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        PlaybackController.getInstance().exitFullScreen(getActivity());

    }

    @Override
    public void onExitFullScreen() {
        fullScreen = false;
    }

    /**
     * Adds a new full-screen cover to the controller's container, gives it the video title,
     * attaches the same player and sets the play button to match current playback. Its play button
     * resumes through the controller directly instead of playVideo, so there is no URL fetch and
     * no hit count. Its full-screen button leaves full screen.
     */
    @Override
    public void onEnterFullScreen(FrameLayout flContainer, YtxPlayerView ytxPlayerView, int frameCount) {
        fullScreen = true;
        VideoCoverView newCoverView = new VideoCoverView(getActivity(), true);
        flContainer.addView(newCoverView);
        newCoverView.setFullScreenTitle(recommendInfo.title);
        attachPlayerAndCover(ytxPlayerView, newCoverView);
        newCoverView.setPlayBtnState(YtxPlayerManager2.getInstance(getActivity()).isPlaying());

        newCoverView.setCoverPlayListener(new VideoCoverView.CoverPlayListener() {
            @Override
            public void onPlayClicked() {
                //点击播放
                if (ytxPlayerView != null && ytxPlayerView.getController() != null) {
                    ytxPlayerView.getController().play();
                }
            }

            @Override
            public void onVisibilityChanged(boolean pause) {
                //手动暂停暂不处理
            }

            @Override
            public void onFullScreenClicked() {
                exitFullScreen();
            }
        });
    }

    @Override
    public void sendText(String text) {
        // Posts the text to the comment thread given by circleNewsId, with the current token.
        HttpApiFactory.getVideoDeatilCommentApi()
                .sendOwnComment("android", UserHelper.getInstance().getToken(), circleNewsId(), text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<VideoDetailCommentInfo>>() {
                    @Override
                    public void onRequestError(NBApiException ex) {
                        super.onRequestError(ex);
                        ToastUtil.show(ex.getErrorMessage());
                    }

                    @Override
                    public void onNext(Result<VideoDetailCommentInfo> resultResult) {
                        // Code 1 means success. The reply gets the current user's nickname and
                        // avatar attached as its creator and is posted as a CommentHolder. Any
                        // other code only shows the server message.
                        if (resultResult.code == 1) {
                            ToastUtil.show(resultResult.message);
                            VideoDetailCommentInfo videoDetailCommentInfo = resultResult.data;

                            VideoDetailCommentInfo.Creator creator = new VideoDetailCommentInfo.Creator();
                            creator.nickName = UserHelper.getInstance().getUser().nickname;
                            creator.image = UserHelper.getInstance().getUser().headImage;
                            videoDetailCommentInfo.creator = creator;

                            CommentHolder commentHolder = new CommentHolder(videoDetailCommentInfo);
                            EventBus.getDefault().post(commentHolder);
                        } else {
                            ToastUtil.show(resultResult.message);
                        }
                    }
                });
        // Runs right after subscribing, not after the reply, so the input is cleared even when
        // sending fails.
        resetKeyboardAfterSend();
    }

    @Override
    public void onKeyboardVisible(boolean visible) {
        if (visible) {
            showCommentPanel();
        } else {
            hideCommentPanel();
        }
    }

    @Override
    public void onTextChanged(String text) {
    }

    /**
     * Needs login. true scrolls back to the video at the top, and false scrolls until the comment
     * container's top reaches the top of the view.
     */
    @Override
    public void setPanelVisible(boolean commentVisible) {
        if (!UserHelper.getInstance().isLogin()) {
            showLoginPrompt();
            return;
        }
        if (commentVisible) {
            fixednestedscrollview.smoothScrollTo(0, 0);
        } else {
            int height = fl_comment_container.getTop();
            fixednestedscrollview.smoothScrollTo(0, height);
        }
    }

    /**
     * Returns false for logged-out users and, as a side effect, starts the login flow.
     */
    @Override
    public boolean isEnabled() {
        if (UserHelper.getInstance().isLogin()) {
            return true;
        }
        showLoginPrompt();
        return false;
    }

    /**
     * Posts EnabledHolder(true), then on the next layout with a nonzero result sets the comment
     * container to the display height minus keyboard and send-bar heights. For example, 1920 - 700
     * - 120 gives a 1100-pixel container that fits above the keyboard.
     */
    private void showCommentPanel() {
        if (commentPanelShown) {
            return;
        }
        commentPanelShown = true;
        EventBus.getDefault().post(new EnabledHolder(commentPanelShown));
        fixednestedscrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(dm);
                int height = dm.heightPixels - emotionKeyboardFragment.getFragment().emotionKeyboard.getKeyboardHeight() - emotionKeyboardFragment.getFragment().sendLayout.getHeight();
                if (height != 0) {
                    fl_comment_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fixednestedscrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        fixednestedscrollview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
    }

    private void hideCommentPanel() {
        // getActivity is checked because keyboard callbacks can arrive after the fragment has
        // detached.
        if (!commentPanelShown || getActivity() == null) {
            return;
        }
        commentPanelShown = false;
        EventBus.getDefault().post(new EnabledHolder(commentPanelShown));
        int[] location = new int[2];
        fl_comment_container.getLocationOnScreen(location);
        // A screen y of 0 means the container sits at the very top. The scroll target is its top
        // plus keyboard and send-bar heights minus the emotion layout height, for example 640 +
        // 700 + 120 - 700 = 760.
        if (location[1] == 0) {
            //说明此时已经键盘高度变化了
            int scrollHeight = fl_comment_container.getTop() + emotionKeyboardFragment.getFragment().emotionKeyboard.getKeyboardHeight() + emotionKeyboardFragment.getFragment().sendLayout.getHeight() - emotionKeyboardFragment.getFragment().emotionLayout.getHeight();
            fixednestedscrollview.smoothScrollTo(0, scrollHeight);
        }
        // Afterwards the container goes back to the scroll view's full height, as in
        // initScrollListeners.
        fixednestedscrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = fixednestedscrollview.getHeight();
                if (height != 0) {
                    fl_comment_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fixednestedscrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        fixednestedscrollview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * Needs login; then opens the share sheet with the same fields that onShareClick uses.
     */
    @Override
    public void showPanel() {
        if (!UserHelper.getInstance().isLogin()) {
            showLoginPrompt();
            return;
        }
        Share share = new Share(recommendInfo.title, ((RecommendInfo) recommendInfo).introduction == null ? "" : ((RecommendInfo) recommendInfo).introduction);
        share.imageUrl = recommendInfo.attribute == null ? "" : recommendInfo.attribute.bgImageUrl;
        share.path = String.format((DomainManager.getUrl(PageType.MINI_VIDEO_DETAIL)), recommendInfo.newsId);
        share.url =String.format(DomainManager.getUrl(PageType.RECOMMEND_VIDEO_DETAIL), recommendInfo.newsId, "", AppInfo.getVersionCode(),  UserHelper.getInstance().getUserType());
        ShareFragment.showShare(getChildFragmentManager(), share);
    }

    /**
     * Needs login; then toggles the like based on the stored support count. 0 sends a like, 1
     * sends an unlike, and any other value does nothing.
     */
    @Override
    public void hidePanel() {
        if (!UserHelper.getInstance().isLogin()) {
            showLoginPrompt();
            return;
        }
        final int praiseCount = SupportPreferences.getSupportCount(getActivity());
        if (praiseCount == 0) {
            HttpApiFactory.getVideoDeatilCommentApi()
                    .likeVideo("android", UserHelper.getInstance().getToken(), circleNewsId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBSubscriber<Result<VideoDetailLikeInfo>>() {
                        @Override
                        public void onRequestError(NBApiException ex) {
                            super.onRequestError(ex);
                        }

                        @Override
                        public void onNext(Result<VideoDetailLikeInfo> result) {
                            if (result.code == 1) {
                                VideoDetailLikeInfo data = result.data;
                                int supportCount = data.supportCount;
                                int reviewCount = data.reviewCount;
                                int isSupport = data.newsBean.isSupport;

                                // Stores the server's isSupport, so the next tap picks like or
                                // unlike from the server state. A failed or non-1 reply leaves the
                                // stored value unchanged.
                                SupportPreferences.setSupportCount(getActivity(), isSupport);
                                // The formatted count goes out twice, as a CommentSupportEvent
                                // with type 1 and the support flag, and as a ContentWrapper.
                                CommentSupportEvent commentSupportEvent = new CommentSupportEvent(1, NumberUtils.formatVolume(supportCount) + "", isSupport);
                                EventBus.getDefault().post(commentSupportEvent);
                                EventBus.getDefault().post(new ContentWrapper(NumberUtils.formatVolume(supportCount) + ""));
                            }
                        }
                    });
        } else if (praiseCount == 1) {
            //取消点赞
            HttpApiFactory.getVideoDeatilCommentApi()
                    .disLikeVideo("android", UserHelper.getInstance().getToken(), circleNewsId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBSubscriber<Result<VideoDetailLikeInfo>>() {
                        @Override
                        public void onRequestError(NBApiException ex) {
                            super.onRequestError(ex);
                        }

                        @Override
                        public void onNext(Result<VideoDetailLikeInfo> result) {
                            if (result.code == 1) {
                                VideoDetailLikeInfo data = result.data;
                                int supportCount = data.supportCount;
                                int reviewCount = data.reviewCount;
                                int isSupport = data.newsBean.isSupport;
                                SupportPreferences.setSupportCount(getActivity(), isSupport);
                                CommentSupportEvent commentSupportEvent = new CommentSupportEvent(1, NumberUtils.formatVolume(supportCount) + "", isSupport);
                                EventBus.getDefault().post(commentSupportEvent);
                                EventBus.getDefault().post(new ContentWrapper(NumberUtils.formatVolume(supportCount) + ""));
                            }
                        }
                    });
        }
    }

    /**
     * Returns without playing when info or attribute is missing. For example, videoSource "2" with
     * no URL loaded yet sends a request and returns; a successful reply sets the flag and URL and
     * calls back here, and the flag then skips the request and plays the URL. If the reply is
     * unsuccessful, the flag is still set, so a later call plays whatever articleVideo already
     * held.
     */
    public void playVideo() {
        if (null == recommendInfo || null == recommendInfo.attribute) {
            return;
        }
        if (!recommendInfo.isLoadedVideoUrl && !recommendInfo.attribute.videoSource.equals("1")) {
            //videoSource 不为 "1" 且尚未获取过时，先请求播放地址
            requestVideoUrl();
            return;
        }
        // An empty articleVideo leaves "" as the URI handed to the player.
        String videoUrl = "";
        if (recommendInfo.attribute != null && !TextUtils.isEmpty(recommendInfo.attribute.articleVideo)) {
            videoUrl = recommendInfo.attribute.articleVideo;
        }
        YtxPlayerManager2.getInstance(getActivity()).attachView(this.ytxPlayerView, 1);
        YtxPlayerManager2.getInstance(getActivity()).setUri(videoUrl);
        YtxPlayerManager2.getInstance(getActivity()).play();
        // Runs on every call that reaches playback, including replays from the portrait cover's
        // play button.
        requestHitCount();
    }

    /**
     * Safe to call before initCommentKeyboard, when the holder is still null.
     */
    public void resetKeyboardAfterSend() {
        if (this.emotionKeyboardFragment != null) {
            this.emotionKeyboardFragment.resetAfterSend();
        }
    }

    /**
     * Every login-guarded callback above routes here, with "other" as the login source.
     */
    protected void showLoginPrompt() {
        OneKeyLoginHelper.getInstance().loginBySource(getActivity(), "other");
    }

}

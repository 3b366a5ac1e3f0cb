/*
 * Hosts a live room: a video area with cover and player controls, a title bar, a tab pager of room
 * content, line switching and a landscape comments panel. onViewCreated reads the NewLiveRoom from
 * the "live_data" argument, takes its room video, plays it (first fetching a real URL when
 * needed), builds the views and pager, and registers on EventBus. showContent subscribes to room
 * pushes and refetches room info, and a changed live mode or video replaces liveRoom and
 * roomVideo, replays and rebuilds the pager. onConfigurationChanged switches between a 16:9
 * portrait player and a full-screen landscape one with comments. onDestroyView cancels requests,
 * releases the player and unregisters.
 */
package com.soltetec.newstar.module.live.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.player.BaseControlView;
import com.nortevio.ngt.player.EmptyPlayerListener;
import com.nortevio.ngt.player.PlayerControlAdapter;
import com.nortevio.ngt.player.PlayerControlListener;
import com.nortevio.ngt.player.PlayerManager;
import com.nortevio.ngt.player.UriParam;
import com.nortevio.ngt.player.ViewSlideAnimator;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.support.core.utils.ScreenUtil;
import com.nortevio.support.core.utils.ToastUtils;
import com.nortevio.ytxemotionkeyboard.util.SoftInputAdjuster;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.module.live.BaseLiveFragment;
import com.soltetec.newstar.module.live.comments.HorCommentsFragment;
import com.soltetec.newstar.module.live.event.FlagEvent;
import com.soltetec.newstar.module.live.event.FlagStateEvent;
import com.soltetec.newstar.module.live.event.RoomVideoEvent;
import com.soltetec.newstar.module.live.support.http.LiveApiProvider;
import com.sina.ggt.httpprovider.data.LiveUrl;
import com.soltetec.newstar.module.live.support.http.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.NewRoomVideo;
import com.soltetec.newstar.module.live.support.message.LiveCommandHandler;
import com.soltetec.newstar.module.live.support.message.LiveSubscriber;
import com.soltetec.newstar.module.live.support.message.LiveSubscription;
import com.soltetec.newstar.provider.event.EnabledHolder;
import com.soltetec.newstar.provider.event.SectorMarker;
import com.soltetec.newstar.provider.event.VisibleHolder;
import com.soltetec.newstar.support.util.AppUtil;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.soltetec.newstar.support.widget.CustomScrollHorizontalViewPager;
import com.soltetec.newstar.support.widget.TouchLocationLinearLayout;
import com.soltetec.newstar.support.widget.VideoCoverView;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveRoomFragment extends BaseLiveFragment implements TouchLocationLinearLayout.TouchLocationCallback {

    @BindView(R.id.iv_back)
    ImageView back;

    @BindView(com.soltetec.newstar.R.id.video_controller)
    VideoCoverView coverView;

    @BindView(R.id.tab_layout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.view_page)
    CustomScrollHorizontalViewPager viewPager;

    @BindView(R.id.rl_container)
    RelativeLayout videoContainer;

    @BindView(com.soltetec.newstar.R.id.rl_root)
    TouchLocationLinearLayout root;

    @BindView(com.soltetec.newstar.R.id.rl_title_container)
    LinearLayout title_container;

    @BindView(com.soltetec.newstar.R.id.tv_switch_video_source)
    TextView tvSwitchVideoSource;

    @BindView(com.soltetec.newstar.R.id.pltv_video)
    YtxPlayerView ytxPlayerView;

    @BindView(com.soltetec.newstar.R.id.tv_live_type)
    TextView videoStateView;
    @BindView(com.soltetec.newstar.R.id.tv_live_title)
    TextView tvTitle;
    @BindView(com.soltetec.newstar.R.id.view_status_bar)
    View view_status_bar;

    /**
     * Not bound by annotation. setupChatCheckBox looks it up inside ytxPlayerView each time
     * loadCover runs, and onConfigurationChanged reads it.
     */
    CheckBox chatCheckBox;

    @BindView(R.id.top_shadow)
    ImageView topShadow;
    /**
     * Push subscription for room state changes, replaced by loadRoomById and cancelled in
     * onInvisible.
     */
    private LiveSubscription roomLoadTask;
    private LiveRoomPagerAdapter pagerAdapter;
    private HorCommentsFragment commentsFragment;
    private NewLiveRoom liveRoom;
    /**
     * Current room-info request. loadRoom cancels one still running before starting the next, so
     * only the latest reply is applied.
     */
    private Subscription subscription;
    /**
     * Request for the real playback URL of a text-live video, cancelled in onDestroyView.
     */
    private Subscription urlSubscription;
    /**
     * Recreated by every startPlayer call, which pauses and releases the previous instance first.
     */
    private com.nortevio.ngt.player.PlayerManager player;
    /**
     * The video being shown. It is set from liveRoom at start, from refreshed room info in
     * loadRoom, or from a RoomVideoEvent.
     */
    private NewRoomVideo roomVideo;
    /**
     * Replaced on every configuration change, after the previous helper has restored its layout.
     */
    private SoftInputAdjuster keyboardHelper;
    /**
     * True only while the landscape comments panel is meant to show. The title-bar methods read it
     * to toggle the comments input.
     */
    private boolean isLandscape = false;
    //线路切换标志 true 表示一线路 false表示二线路
    private boolean onLineOne = true;
    /**
     * Only onEnded acts, and it hides the live-type label.
     */
    private PlayerControlListener playerListener = new PlayerControlAdapter() {
        @Override
        public void onPlay() {
        }

        @Override
        public void onEnded() {
            hideVideoState();
        }
    };

    private void loadRoom() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Asks for the room by the current room id and period number.
        subscription = LiveApiProvider.getLiveApi()
        .getRoomInfo(liveRoom.getRoomId(), liveRoom.getPeriodNo())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new com.soltetec.newstar.provider.framework.NBSubscriber<Result<NewLiveRoom>>() {
            public void onRoomResult(Result<NewLiveRoom> newLiveRoomResult) {
                // In landscape, a room that flipped between video and non-video live forces the
                // screen back to portrait.
                if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        && liveRoom.isVideoLive() != newLiveRoomResult.data.isVideoLive()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                // The room, video and pager are replaced only when the live mode flips or the
                // video field differs. An identical result leaves playback untouched. The current
                // room's getVideo() must be non-null, as equals is called on it.
                if (liveRoom.isVideoLive() != newLiveRoomResult.data.isVideoLive()
                        || !liveRoom.getVideo().equals(newLiveRoomResult.data.getVideo())) {
                    liveRoom = newLiveRoomResult.data;
                    roomVideo = liveRoom.getRoomVideo();
                    resolveVideoUrlAndPlay();
                    setupViewPager();
                }
            }

            @Override
            public void onNext(Result<NewLiveRoom> newLiveRoomResult) {
                onRoomResult(newLiveRoomResult);
            }
        });
    }


    /**
     * The room travels as a Parcelable under "live_data". Without that key onViewCreated sets
     * nothing up.
     */
    public static LiveRoomFragment newInstance(NewLiveRoom liveRoom) {
        LiveRoomFragment fragment = new LiveRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("live_data", liveRoom);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindCover(YtxPlayerView videoView, final VideoCoverView coverView) {
        // Playback without Wi-Fi is allowed through a static setter, then the cover is tied to the
        // player view, its controller and its bind callback.
        VideoCoverView.PlayWithoutWifi.setAllowed(true);
        coverView.setPlayerView(videoView);
        coverView.setVisibility(View.VISIBLE);
        coverView.setControlView(videoView.getController());
        videoView.setOnBindPlayerListener(coverView);
        // The cover fills the area when there is no room video or its video field is empty.
        coverView.setFullScreenCover(roomVideo == null || TextUtils.isEmpty(roomVideo.getVideo()));
        coverView.setCoverPlayListener(new VideoCoverView.CoverPlayListener() {
            @Override
            public void onPlayClicked() {
                if (player != null) {
                    // A play tap on the cover starts the current player. Before any player exists
                    // it does nothing.
                    player.startPlayback(true);
                }
            }

            @Override
            public void onFullScreenClicked() {

            }

            @Override
            public void onVisibilityChanged(boolean visibility) {
            }
        });
    }

    /**
     * 播放直播视频
     */
    private void startPlayer(final String url) {
        // The old player is paused and released so only one instance drives ytxPlayerView.
        if (player != null) {
            player.pausePlayer();
            player.release();
        }
        player = new PlayerManager(getActivity());
        // Autoplay is off. Playback starts through coverView.checkNetworkAndPlay.
        player.setAutoPlay(false);
        player.setStateListener(playerListener);
        player.setPlayerView(ytxPlayerView);
        // With a null or empty url the player is attached but gets no source and no play attempt.
        if (!TextUtils.isEmpty(url)) {
            // roomVideo is non-null here, because playVideo leaves url null whenever roomVideo is
            // null. The flag is true for non-text-live video.
            player.setUriParam(UriParam.fromUriAndFlag(url, !roomVideo.isTextLive()));
            coverView.checkNetworkAndPlay();
        }
    }

    /**
     * 监听直播间状态变化
     */
    private void loadRoomById(String roomId) {
        // Drops the previous push subscription so a single handler is active.
        if (roomLoadTask != null) roomLoadTask.unsubscribe();
        roomLoadTask = LiveSubscriber.subscribeRoom(roomId, new LiveCommandHandler() {
            @Override
            protected void onRoom(NewLiveRoom newLiveRoom) {
                super.onRoom(newLiveRoom);
                // A room that is no longer living shows a toast. Either way the room info is
                // refetched, and loadRoom decides whether to replay.
                if (!newLiveRoom.isLivingState()) {
                    ToastUtils.show(getContext(), "视频直播已结束");
                }
                loadRoom();
            }
        });
    }

    private void showLandscapeComments(boolean shouldShow) {
        android.support.v4.app.FragmentTransaction mFragmentTransaction;
        // The non-short-circuit & evaluates both sides. The result is true only when showing was
        // asked for and the requested orientation is landscape.
        isLandscape = shouldShow & getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            // Created once and reused on later rotations.
            if (commentsFragment == null) {
                commentsFragment = HorCommentsFragment.newInstance(liveRoom);
            }
            //添加 评论 fragment
            if (!commentsFragment.isAdded()) {
                // First time, the fragment goes into the horizontal comment container, tagged with
                // its class name.
                mFragmentTransaction = getChildFragmentManager().beginTransaction().replace(com.soltetec.newstar.R.id.fl_horizontal_comment_container, commentsFragment, HorCommentsFragment.class.getName());
            } else {
                if (!commentsFragment.isHidden()) {
                    // Already visible, so there is nothing to commit.
                    return;
                }
                mFragmentTransaction = getChildFragmentManager().beginTransaction().show(commentsFragment);
            }
            mFragmentTransaction.commit();
        } else {
            //隐藏评论 fragment
            if (commentsFragment == null) {
                return;
            }
            // A fragment never added, or already hidden, needs no transaction.
            if (!commentsFragment.isAdded() || commentsFragment.isHidden()) {
                return;
            }
            mFragmentTransaction = getChildFragmentManager().beginTransaction().hide(commentsFragment);
            mFragmentTransaction.commit();
        }
    }

    private void setupStatusBar() {
        StatusBarUtil.setStatusBarTransparent(getActivity());
        StatusBarUtil.setStatusBarDarkModeAndroidM(false, true, getActivity());
        // The placeholder view is given the status-bar height so content sits below the
        // transparent bar.
        ViewGroup.LayoutParams layoutParams = view_status_bar.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getContext());
        view_status_bar.setLayoutParams(layoutParams);
    }

    /**
     * Either plays at once or fetches the real URL first. Both paths end in playVideo.
     */
    private void resolveVideoUrlAndPlay() {
        // Fetches a URL only when none is stored yet, the room is text-live and the video field
        // does not start with "http".
        if (roomVideo != null && TextUtils.isEmpty(roomVideo.getRealAliyunLubo())
                && roomVideo.isTextLive() && !roomVideo.getVideo().startsWith("http")) {
            // Sends the room number, period and the current user's roomToken and token. A fetched
            // URL is stored on roomVideo, so later calls skip this request.
            urlSubscription = LiveApiProvider.getLiveApi()
            .getVideoUrl(roomVideo.getRoomNo(), roomVideo.getPeriodNo(), UserHelper.getInstance().getUser().roomToken, UserHelper.getInstance().getUser().token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new com.soltetec.newstar.provider.framework.NBSubscriber<Result<LiveUrl>>() {
                public void onLiveUrlResult(Result<LiveUrl> liveUrlResult) {
                    // A null result or payload still plays, and playVideo then falls back to
                    // getVideo().
                    if (liveUrlResult != null && liveUrlResult.data != null) {
                        roomVideo.setRealAliyunLubo(liveUrlResult.data.getUrl());
                    }
                    playVideo();
                }

                @Override
                public void onNext(Result<LiveUrl> liveUrlResult) {
                    onLiveUrlResult(liveUrlResult);
                }
            });
        } else {
            playVideo();
        }
    }

    private void playVideo() {
        // Each call shows the container, reloads the cover and controls, and recreates the player.
        videoContainer.setVisibility(View.VISIBLE);
        loadCover();
        String video = null;
        if (roomVideo != null) {
            // Example: a text-live video with a stored real URL plays that URL. Any other case
            // plays getVideo(), including text-live whose fetch returned nothing.
            if (roomVideo.isTextLive() && !TextUtils.isEmpty(roomVideo.getRealAliyunLubo())) {
                video = roomVideo.getRealAliyunLubo();
            } else {
                video = roomVideo.getVideo();
            }
        }
        startPlayer(video);
        // The container is reset to 16:9 after every play.
        updateVideoLayout();
    }

    private void setupViewPager() {
        // A new adapter is built from the current liveRoom. This runs at start and whenever
        // refreshed room info changes the video.
        pagerAdapter = new LiveRoomPagerAdapter(getChildFragmentManager());
        pagerAdapter.setLiveRoom(liveRoom);
        viewPager.setAdapter(pagerAdapter);
        // Up to three pages on each side of the current one stay alive.
        viewPager.setOffscreenPageLimit(3);

        // Listeners are cleared so repeated rebuilds don't stack trackers.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            //埋点：点击直播室内观点tab
            //埋点：点击直播室内直播tab
            //埋点：点击直播室内问答tab
            @Override
            public void onPageSelected(int position) {
                String eventName = null;
                switch (position) {
                    case 0:
                        eventName = "点击直播室内直播tab";
                        // The line-switch button shows on tab 0 only when canSwitchLine allows it.
                        // Tabs 1 and 2 hide it.
                        if (canSwitchLine()) {
                            tvSwitchVideoSource.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        eventName = "点击直播室内观点tab";
                        tvSwitchVideoSource.setVisibility(View.GONE);
                        break;
                    case 2:
                        eventName = "点击直播室内问答tab";
                        tvSwitchVideoSource.setVisibility(View.GONE);
                        break;
                }
                // Each tab selection is tracked under the title 直播室 with the name chosen above.
                new SensorsDataHelper.SensorsDataBuilder()
                        .withTitle("直播室")
                        .withEventName(eventName)
                        .track();
            }
        });
        // Binds the tabs to the rebuilt pager and selects the first tab.
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setCurrentTab(0);
        slidingTabLayout.notifyDataSetChanged();
    }

    private String getCoverUrl() {
        // Prefers the video's own cover image and falls back to the room's period cover when it is
        // empty or there is no video.
        return roomVideo != null && !TextUtils.isEmpty(roomVideo.getCoverImage())
                ? roomVideo.getCoverImage()
                : liveRoom.getPeriodCover();
    }

    private void loadCover() {
        // The image is sized to screen width W and height (W + 0.1) / 1.67, cast to int. For W =
        // 1080 that gives 1080.1 / 1.67 ≈ 646.77, so 646.
        Glide.with(this)
        .load(getCoverUrl())
        .apply(new RequestOptions().override(ScreenUtil.getScreenWidth(getContext()),
                (int) ((ScreenUtil.getScreenWidth(getContext()) + 0.1f) / 1.67))
                .placeholder(com.soltetec.newstar.R.mipmap.home_default_video_logo)
                .error(com.soltetec.newstar.R.mipmap.home_default_video_logo)).into((ImageView) ytxPlayerView.getCoverView());

        if (roomVideo != null) {
            // The live flag is the inverse of isTextLive, the same rule startPlayer uses.
            ytxPlayerView.setLive(!roomVideo.isTextLive());
        }
        // The chat checkbox and cover are re-bound on every load, because the player view's
        // controls are set up again.
        setupChatCheckBox();
        bindCover(ytxPlayerView, coverView);
        BaseControlView controller = ytxPlayerView.getController();
        if (controller != null) {
            // Buffering shows the title bar and its end hides it. Loading start posts a
            // SectorMarker on EventBus.
            controller.setYtxControlViewListener(new EmptyPlayerListener() {
                @Override
                public void onBufferingChanged(boolean isBuffering) {
                    if (isBuffering) {
                        showControls();
                    } else {
                        hideControlsDelayed();
                    }
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    if (isLoading) EventBus.getDefault().post(new SectorMarker());
                }
            });
        }
    }

    private void setupChatCheckBox() {
        chatCheckBox = (CheckBox) ytxPlayerView.findViewById(com.soltetec.newstar.R.id.ck_video_chat);
        chatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box posts its state and turns off player gestures. Unchecking turns
                // them back on.
                EventBus.getDefault().post(new FlagStateEvent(isChecked));
                ytxPlayerView.setGestureEnable(!isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // Kept INVISIBLE, not GONE, until onConfigurationChanged shows it for landscape video.
        chatCheckBox.setVisibility(View.INVISIBLE);
    }

    private void hideControlsDelayed() {
        // The title bar stays while the cover is showing. The null check covers calls made when
        // the view is not bound.
        if (coverView.isCoverShowing()) {
            return;
        }
        if (title_container == null) return;
        if (title_container.getVisibility() == View.VISIBLE) {
            hideTitleBar();
        }
    }

    private void hideTitleBar() {
        ViewSlideAnimator.slideFromTop(title_container, false);
        if (isLandscape) {
            // commentsFragment is non-null here, because showLandscapeComments creates it in the
            // same call that sets isLandscape true.
            commentsFragment.hideBottomInput();
        }
    }

    private void showTitleBar() {
        ViewSlideAnimator.slideFromTop(title_container, true);
        if (isLandscape) {
            commentsFragment.showBottomInput();
        }
    }

    private void showControls() {
        if (title_container == null) return;
        if (title_container.getVisibility() != View.VISIBLE)
            showTitleBar();
    }

    private void initViews() {
        tvTitle.setText(liveRoom.getTitle());
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // In landscape, back returns to portrait instead of closing the activity.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    getActivity().finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //切换线路功能
        tvSwitchVideoSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomVideo != null && roomVideo.getConfig() != null) {
                    // onLineOne only drives the button label. config.switchLine changes the
                    // source, and playVideo rebuilds the player on it.
                    onLineOne = !onLineOne;
                    tvSwitchVideoSource.setText(onLineOne ? "切至线路2" : "切至线路1");
                    roomVideo.getConfig().switchLine();
                    playVideo();
                    ToastUtils.show(getContext(), "已切换线路，请继续观看");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Initial visibility uses the same rule as tab 0 in the pager listener.
        tvSwitchVideoSource.setVisibility(canSwitchLine() ? View.VISIBLE : View.GONE);
        root.setTouchLocCallBack(this);
    }

    private boolean canSwitchLine() {
        // True for non-text-live video with a non-empty video field.
        return roomVideo != null && !roomVideo.isTextLive() && !TextUtils.isEmpty(roomVideo.getVideo());
    }

    private void updateVideoLayout() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ScreenUtil.getScreenWidth(getContext()),
                (int) ((ScreenUtil.getScreenWidth(getContext()) + 0.1f) / 16.0f * 9.0f));

        videoContainer.setLayoutParams(lp);
    }

    private void hideVideoState() {
        if (videoStateView != null) {
            videoStateView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onTouchLocation(float x, float y) {
        ScreenUtil.getScreenWidth(getContext());
    }

    @Override
    protected void showContent() {
        super.showContent();
        // The push key joins room id and period number with an underscore, for example room "r1"
        // and period "p2" give "r1_p2".
        loadRoomById(liveRoom.getRoomId() + "_" + liveRoom.getPeriodNo());
        loadRoom();
        // Resumes playback through the cover's network check when the content is shown again.
        if (coverView != null) coverView.checkNetworkAndPlay();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Pauses the player and drops the room push while hidden. showContent sets both up again.
        if (player != null) player.pausePlayer();
        if (roomLoadTask != null) roomLoadTask.unsubscribe();
    }

    @Subscribe
    public void onAnimationEvent(FlagEvent event) {
        // An enabled FlagEvent slides the title bar in and shows the player controller. Otherwise
        // both are hidden.
        if (event.enabled) {
            showTitleBar();
            if (ytxPlayerView.getController() != null)
                ytxPlayerView.getController().show();
        } else {
            hideTitleBar();
            if (ytxPlayerView.getController() != null)
                ytxPlayerView.getController().hide();
        }
    }

    @Subscribe
    public void onAudioPlayEvent(VisibleHolder visibleHolder) {
        if (player == null) return;
        // An enabled VisibleHolder pauses the video. Otherwise playback resumes through the
        // cover's network check.
        if (visibleHolder.enabled) {
            player.pausePlayer();
        } else {
            coverView.checkNetworkAndPlay();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SoftInputAdjuster lastInput = null;
        // Branches on the activity's requested orientation, not on newConfig.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Portrait hides the chat box, restores the 16:9 height and hides the comments panel.
            chatCheckBox.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ScreenUtil.getScreenWidth(getContext()),
                    (int) ((ScreenUtil.getScreenWidth(getContext()) + 0.1f) / 16.0f * 9.0f));
            videoContainer.setLayoutParams(lp);

            showLandscapeComments(false);
            if (keyboardHelper != null) {
                keyboardHelper.restoreLayout();
            }
            lastInput = new SoftInputAdjuster(getActivity());
        } else {
            if (roomVideo != null && !roomVideo.isTextLive()) {
                chatCheckBox.setVisibility(View.VISIBLE);
                ytxPlayerView.setGestureEnable(!chatCheckBox.isChecked());
                // Non-text-live video shows the chat box, sets gestures from its state and posts
                // that state again 300 ms later.
                chatCheckBox.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new FlagStateEvent(chatCheckBox.isChecked()));
                    }
                }, 300);
            } else {
                ytxPlayerView.setGestureEnable(true);
            }
            // The video fills the screen in landscape.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            videoContainer.setLayoutParams(lp);
            // Comments show in landscape only for non-text-live. roomVideo decides, and liveRoom
            // is used when there is no video.
            showLandscapeComments(roomVideo != null ? !roomVideo.isTextLive() : !liveRoom.isTextLive());
            if (keyboardHelper != null) {
                keyboardHelper.restoreLayout();
            }
            // The landscape helper is given the comment container.
            lastInput = new SoftInputAdjuster(getActivity(), getView().findViewById(com.soltetec.newstar.R.id.fl_horizontal_comment_container));
        }
        // Kept so the next rotation can restore its layout before replacing it.
        keyboardHelper = lastInput;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.soltetec.newstar.R.layout.fragment_new_live, container, false);
        // Fills the @BindView fields, which onViewCreated and every later method read.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated.
        EventBus.getDefault().unregister(this);
        // Cancels pending room and URL requests and releases the player, so no callback touches
        // released views.
        if (subscription != null) subscription.unsubscribe();
        if (urlSubscription != null) urlSubscription.unsubscribe();
        if (player != null) player.release();
        if (liveRoom != null) {
            // Tracks the same enter_vip_live event as on entry, with the current time as
            // live_time.
            new SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("enter_vip_live")
                    .withParam("live_title", liveRoom.getTitle())
                    .withParam("live_status", liveRoom.isTextLive())
                    .withParam("live_time", System.currentTimeMillis())
                    .track();
        }
    }

    @Subscribe
    public void onEmojiKeyBoard(EnabledHolder enabledHolder) {
    }

    @Subscribe
    public void onPreviousClicked(RoomVideoEvent videoEvent) {
        // A RoomVideoEvent replaces the shown video, re-enables gestures and plays it through the
        // usual URL resolution.
        roomVideo = videoEvent.video;
        ytxPlayerView.setGestureEnable(true);
        resolveVideoUrlAndPlay();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without the "live_data" argument nothing below runs, including EventBus registration.
        if (getArguments() != null && getArguments().containsKey("live_data")) {
            liveRoom = getArguments().getParcelable("live_data");
            // roomVideo must be set before resolveVideoUrlAndPlay and initViews, which both read it.
            roomVideo = liveRoom.getRoomVideo();
            resolveVideoUrlAndPlay();
            initViews();
            setupViewPager();
            setupStatusBar();
            if (liveRoom != null) {
                new SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("enter_vip_live")
                        .withParam("live_title", liveRoom.getTitle())
                        .withParam("live_status", liveRoom.isTextLive())
                        .withParam("live_time", System.currentTimeMillis())
                        .track();
            }

            // Registered after setup, so events only arrive once liveRoom, roomVideo and the views
            // are ready.
            EventBus.getDefault().register(LiveRoomFragment.this);
            keyboardHelper = new SoftInputAdjuster(getActivity());
            // Keeps the screen on while the room is open.
            AppUtil.setKeepScreenOn(getActivity(), true);
        }
    }

}

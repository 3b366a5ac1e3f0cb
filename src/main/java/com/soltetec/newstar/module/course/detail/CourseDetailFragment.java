/*
 * Plays a course's videos inside the detail screen and keeps the tab panel, title bar and
 * orientation in step with the player. onCreateView reads the arguments into a CourseBean, wires
 * the player controls, builds the tab controller and registers on EventBus. showContent then picks
 * a first video from auto-play or saved history. Each playback goes through playVideo: it fetches
 * a URL on an IO thread, then on the main thread hands it to startPlayback and checkNetwork, which
 * starts playing only on Wi-Fi. EventBus events switch tabs by payment state, load the cover and
 * play a chosen section. onPause saves the position and onResume restarts playback.
 */
package com.soltetec.newstar.module.course.detail;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.logutil.LogUtil2;
import com.nortevio.ngt.player.EmptyPlayerListener;
import com.nortevio.ngt.player.PlayerManager;
import com.nortevio.ngt.player.YtxControlView;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.support.core.utils.NetworkType;
import com.nortevio.support.core.utils.NetworkUtils;
import com.nortevio.support.core.utils.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.app.PackageNames;
import com.soltetec.newstar.module.course.CourseUtils;
import com.soltetec.newstar.module.course.detail.history.CourseStudyHistory;
import com.soltetec.newstar.module.course.detail.history.CourseStudyHistoryStore;
import com.soltetec.newstar.module.course.detail.pager.BaseCourseTabPresenter;
import com.soltetec.newstar.module.course.detail.pager.CourseBuyEvent;
import com.soltetec.newstar.module.course.detail.pager.CourseIdEvent;
import com.soltetec.newstar.module.course.detail.pager.CourseStateEvent;
import com.soltetec.newstar.module.course.detail.pager.CourseVideoPlayingEvent;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.course.CourseBean;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData;
import com.sina.ggt.httpprovider.data.course.CourseVideoData;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseDetailFragment extends NBBaseFragment implements View.OnClickListener {

    private View rootView;
    private View videoContainer;
    private ImageView maskView;
    private View networkContainer;
    private YtxPlayerView playerView;
    private TextView landscapeTitle;
    private TextView portraitTitle;
    private RelativeLayout titleContainer;

    private BaseCourseTabPresenter tabPanel;
    private CourseBean courseBean;
    private String videoUrl;
    private PlayerManager player;
    /**
     * onPause sets this only when it paused a playing video, so onResume restarts only playback
     * that the pause interrupted.
     */
    private boolean resumeNeeded = false;

    /** 课程观看开始计时 */
    private static Long enterTime = 0L;

    /**
     * Saved as studyIndex when a playback record is written.
     */
    public int selectedIndex;

    /**
     * The section chosen through CourseBuyEvent. savePlaybackRecord writes nothing while this is
     * null, so a video started only from auto-play or history leaves no record.
     */
    public CourseIntroduceData.CourseSubBean currentCourse;

    /**
     * These keys must match the ones read in initArguments. The title is shown in the two title
     * views but is not stored in the CourseBean.
     */
    public static CourseDetailFragment newInstance(String courseId, String coverUrl, int type, String title, CourseIntroduceData.CourseSubBean sub, boolean autoPlay) {
        CourseDetailFragment fragment = new CourseDetailFragment();
        Bundle args = new Bundle();

        args.putString("course_id", courseId);
        args.putString("course_conver", coverUrl);
        args.putInt("type", type);
        args.putString("title", title);
        args.putParcelable("aliVideo", sub);
        args.putBoolean("auto_play", autoPlay);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Records an analytics event, then requests the section's video with the course number and the
     * section number. Nothing plays unless the result, its data and a non-empty url are present
     * and the player still exists. The player check covers a response that arrives after onDestroy
     * has released the player.
     */
    private void playVideo(CourseIntroduceData.CourseSubBean subBean) {
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName("play_video_course")
                .withParam("course_title", subBean.contentSubName)
                .track();
        HttpApiFactory.getNewStockApi()
                .getCourseVideoData(CourseUtils.getUserPhone(), PackageNames.getSuperstarsPackage(), courseBean.getCourseNo(), subBean.courseNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<CourseVideoData>>() {
                    @Override
                    public void onNext(Result<CourseVideoData> courseVideoDataResult) {
                        handleVideoResult(courseVideoDataResult);
                    }

                    private void handleVideoResult(Result<CourseVideoData> result) {
                        if (result == null) {
                            return;
                        }
                        CourseVideoData data = result.data;
                        if (data == null
                                || TextUtils.isEmpty(data.url)
                                || player == null) {
                            return;
                        }
                        videoUrl = data.url;
                        startPlayback(subBean);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_course_detail, null);
        videoContainer = rootView.findViewById(com.soltetec.plutostars.R.id.rl_container);
        playerView = rootView.findViewById(R.id.pltv_video);
        maskView = rootView.findViewById(R.id.iv_mask);
        titleContainer = rootView.findViewById(R.id.rl_title_container);
        portraitTitle = rootView.findViewById(R.id.tv_title_portrait);
        landscapeTitle = rootView.findViewById(R.id.tv_title_landscape);
        networkContainer = rootView.findViewById(R.id.ll_network_container);

        rootView.findViewById(R.id.iv_not_wifi_hint).setOnClickListener(this);
        rootView.findViewById(com.soltetec.plutostars.R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_back_landscape).setOnClickListener(this);

        // initArguments needs the title views found above, because it writes the title into them.
        // It must run before setupStatusBar and showContent, which read courseBean. The player and
        // the EventBus registration are set up before showContent starts a request.
        initArguments();
        bindPlayerListener();
        initPlayer();
        setupStatusBar(rootView);
        EventBus.getDefault().register(this);
        showContent();
        return rootView;
    }

    private void setupStatusBar(View rootView) {
        // Releases an earlier panel, if there is one, before building a new one on the child
        // fragment manager and binding it to the root view.
        if (this.tabPanel != null) {
            this.tabPanel.release();
        }
        tabPanel = UserHelper.getInstance().isLogin() ?
                new CourseTabController(null, getChildFragmentManager()) :
                new CourseTabController(null, getChildFragmentManager());
        tabPanel.setCourseBean(courseBean);
        tabPanel.bindView(rootView);

    }

    /**
     * Pauses any current video before changing the URL. The stored url is URL-decoded and trimmed,
     * checkNetwork decides whether to start it, and a CourseVideoPlayingEvent announces the
     * section.
     */
    private void startPlayback(CourseIntroduceData.CourseSubBean sub) {
        if (player.isPlaying()) {
            player.pausePlayer();
        }
        String exhUrl = URLDecoder.decode(this.videoUrl).trim();
        player.setUrl(exhUrl);
        checkNetwork();
        EventBus.getDefault().post(new CourseVideoPlayingEvent(sub));
    }

    private void bindPlayerListener() {
        getContext().getApplicationContext();
        YtxControlView controlView = (YtxControlView) playerView.getController();
        // Without a YtxControlView controller, no orientation or buffering callbacks are attached.
        if (controlView == null) {
            return;
        }
        controlView.setYtxControlViewListener(new EmptyPlayerListener() {
            @Override
            public void onStateChanged(int state) {
                if (getActivity() == null) {
                    return;
                }
                // State 0 requests landscape; any other state requests portrait.
                getActivity().setRequestedOrientation(state == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onBufferingChanged(boolean inProcess) {
                // While buffering, the mask and the title bar are shown; when buffering ends, both
                // are hidden.
                if (inProcess) {
                    maskView.setVisibility(View.VISIBLE);
                    showTitleBar();
                } else {
                    maskView.setVisibility(View.GONE);
                    hideTitleBar();
                }
            }
        });
    }

    private void hideTitleBar() {
        if (titleContainer == null) {
            return;
        }
        // The visibility check keeps repeated buffering callbacks from replaying the animation.
        // The bar slides up by its height plus 5 pixels (for example 105 pixels for a 100-pixel
        // bar) over 195 ms. It is then set INVISIBLE, so it still keeps its layout space.
        if (titleContainer.getVisibility() == View.VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -titleContainer.getHeight() - 5);
            titleContainer.setAnimation(animation);
            animation.setDuration(195);
            animation.setInterpolator(new FastOutLinearInInterpolator());
            animation.start();
            titleContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void showTitleBar() {
        if (titleContainer == null) {
            return;
        }
        // The bar is made visible before the animation so the slide down, from minus (height + 5)
        // to 0 over 225 ms, can be drawn.
        if (titleContainer.getVisibility() != View.VISIBLE) {
            titleContainer.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0, 0, -titleContainer.getHeight() - 5, 0);
            animation.setDuration(225);
            animation.setInterpolator(new LinearOutSlowInInterpolator());
            titleContainer.setAnimation(animation);
            animation.start();
        }
    }

    private void initPlayer() {
        player = new PlayerManager(getActivity());
        player.setPlayerView(playerView);
        // With auto-play off, a loaded url starts only when play is called, either from
        // checkNetwork or from the Wi-Fi hint button.
        player.setAutoPlay(false);
        player.setErrorMessage("播放异常，请检查网络或稍后重试");
        player.setShowErrorToast(true);
    }

    private void savePlaybackRecord() {
        if (currentCourse != null) {
            // Stores the course, the current player position, selectedIndex and the section
            // itself. The section's contentSubName goes into courseNo and its courseNo goes into
            // sectionName.
            CourseStudyHistory history = new CourseStudyHistory();
            history.courseBean = courseBean;
            history.courseNo = currentCourse.contentSubName;
            history.sectionName = currentCourse.courseNo;
            history.studyTime = player.getCurrentPosition();
            history.studyIndex = selectedIndex;
            history.lastSubBean = currentCourse;
            CourseStudyHistoryStore.saveHistory(getActivity().getApplicationContext(), history);
        }
    }

    /**
     * In landscape this switches back to portrait and reports the back key as handled. In portrait
     * it finishes the activity and returns false.
     */
    private boolean exitFullscreenOrFinish() {
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        } else {
            getActivity().finish();
            return false;
        }
    }

    protected void updatePaymentTab(CoursePaymentHelper.CoursePayState state) {
        if (tabPanel == null) {
            return;
        }
        // Free or unexpired courses select tab 1, and every other state selects tab 0. Which page
        // each index shows is set by CoursePagerAdapter.
        if (CoursePaymentHelper.isAccessible(state)) {
            this.tabPanel.selectTab(1);
        } else {
            this.tabPanel.selectTab(0);
        }
    }

    /**
     * 更新页面可见性
     *
     * @param visible 页面是否可见
     */
    public void trackVisibility(Boolean visible) {
        // Showing the page stores the start time; hiding it sends the elapsed milliseconds. For
        // example, shown at 1000 and hidden at 6000 reports 5000. The start is then reset to 0, so
        // a second hide without a show sends nothing. Because the start time is static, all
        // instances share it.
        if (visible) {
            enterTime = System.currentTimeMillis();
        } else {
            if (enterTime <= 0) {
                return;
            }
            new SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("play_video_course")
                    .withParam("enter_video_course_time", System.currentTimeMillis() - enterTime)
                    .track();
            enterTime = 0L;
        }
    }

    public void loadCoverImage(String url, Context applicationContext) {
        // The size is the screen width by (width + 0.1) / 1.67, truncated. A 1080-pixel width
        // gives 1080.1 / 1.67 ≈ 646.8, so the height is 646 pixels. The same image is used as the
        // placeholder and on error.
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.home_default_video_logo)
                        .override(ScreenUtil.getScreenWidth(applicationContext), (int) ((double) (ScreenUtil.getScreenWidth(applicationContext) + 0.1F) / 1.67))
                        .error(R.mipmap.home_default_video_logo))
                .into((ImageView) playerView.getCoverView());
    }

    protected void initArguments() {
        courseBean = new CourseBean();
        // Without arguments, courseBean stays empty and the titles are left unset.
        if (getArguments() != null) {
            Bundle args = getArguments();
            courseBean.setCourseNo(args.getString("course_id"));
            courseBean.setCoverImage(args.getString("course_conver"));
            courseBean.setCourseType(args.getInt("type"));
            courseBean.setAliVideo(args.getParcelable("aliVideo"));
            courseBean.setAutoPlay(args.getBoolean("auto_play"));
            String title = args.getString("title");
            portraitTitle.setText(title);
            landscapeTitle.setText(title);
        }
    }

    protected void showContent() {
        // With auto-play, the section passed in the arguments plays. Otherwise the last section
        // saved for this course number is resumed, and nothing plays when there is no history.
        if (courseBean != null && courseBean.getAutoPlay()) {
            playVideo(courseBean.getAliVideo());
            LogUtil2.debug("CourseDetailFragment", "-----从其他地方调用，需要播放视频");
        } else {
            CourseStudyHistory history = CourseStudyHistoryStore.loadHistory(getActivity().getApplicationContext(), courseBean.getCourseNo());
            if (history != null) {
                playVideo(history.lastSubBean);
                LogUtil2.debug("CourseDetailFragment", "-----从上一次的播放记录播放");
            }
        }
    }

    protected void checkNetwork() {
        Context context = getActivity().getApplicationContext();
        // On Wi-Fi the hint is hidden and playback starts. On any other connected network the hint
        // is shown and playback waits for its button. With no connection nothing changes and the
        // video stays stopped.
        if (NetworkUtils.getNetworkType(context) == NetworkType.TYPE_WIFI) {
            networkContainer.setVisibility(View.GONE);
            player.play();
        } else if (NetworkUtils.isNetworkConnected(context)) {
            networkContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onInterceptBack() {
        return exitFullscreenOrFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back buttons share the same logic: return from landscape to portrait, or finish
            // the activity.
            case com.soltetec.plutostars.R.id.iv_back:
            case R.id.iv_back_landscape:
                if (getActivity() == null) {
                    break;
                }
                exitFullscreenOrFinish();
                break;

            case R.id.iv_not_wifi_hint:
                // Dismissing the hint starts playback unless it is already running. Any exception
                // is only logged.
                try {
                    networkContainer.setVisibility(View.GONE);
                    if (player != null && !player.isPlaying()) {
                        player.play();
                    }
                } catch (Exception e) {
                    LogUtil2.printException(e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();

        // Branches on the requested orientation, not on newConfig. Portrait uses the fixed video
        // height dimension; otherwise the container takes the full display height.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            lp.height = getResources().getDimensionPixelSize(R.dimen.video_height_portrait);
        } else {
            lp.height = getResources().getDisplayMetrics().heightPixels;
        }
        videoContainer.setLayoutParams(lp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseStateChanged(CourseStateEvent event) {
        // Events without a state are ignored.
        if (event.state == null) {
            return;
        }
        updatePaymentTab(event.state);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName("enter_video_course")
                .withParam("course_series", "series")
                .track();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register in onCreateView and releases the player. Setting the
        // field to null makes late video responses in playVideo stop at their null check.
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadVideoConverImage(CourseIdEvent bean) {
        // The event's courseId is used as the cover image url. Empty values are ignored, as are
        // events that arrive when the fragment is detached.
        if (TextUtils.isEmpty(bean.courseId) || getActivity() == null) {
            return;
        }
        loadCoverImage(bean.courseId, getActivity().getApplicationContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Only a video that is actually playing is recorded and paused, and only then is
            // resumeNeeded set.
            if (player != null && player.isPlaying()) {
                savePlaybackRecord();
                player.pausePlayer();
                resumeNeeded = true;
            }
        } catch (Exception e) {
            LogUtil2.error(e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The flag is cleared first so a later resume does not restart playback again. On a
            // network other than Wi-Fi, the hint is shown instead of playing.
            if (player != null && resumeNeeded) {
                resumeNeeded = false;
                checkNetwork();
            }
        } catch (Exception e) {
            LogUtil2.error(e.getMessage());
        }
    }

    /**
     * Runs on a background thread. It stores the chosen section as currentCourse, which
     * savePlaybackRecord needs, and starts fetching its video.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void playVideoEvent(CourseBuyEvent event) {
        if (courseBean == null || event.subBean == null) {
            return;
        }
        currentCourse = event.subBean;
        playVideo(event.subBean);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visibility change feeds the viewing-time analytics in trackVisibility.
        trackVisibility(isVisibleToUser);
    }
}

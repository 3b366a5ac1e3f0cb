/*
 * Shows a publisher's profile page. start records an analytics event and opens the page with the
 * publisher id and name. onCreate reads them and asks the presenter for the publisher and its live
 * room, and the presenter answers through showPublisher, showLiveRoom, showCourses and
 * showPublisherError. A successful showPublisher starts the course request and builds the header,
 * the course strip and the tab pager from publisherData, while liveroomData feeds the live-room
 * card and its click. A scroll listener switches the title bar between transparent and white, and
 * a one-time layout listener sizes the pager area to fill the screen below the title bar.
 */
package com.soltetec.newstar.module.headline.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.mvp.framework.presenter.ActivityPresenter;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.course.detail.CourseDetailActivity;
import com.soltetec.newstar.module.headline.HeadlineApi;
import com.soltetec.newstar.module.headline.detail.adapter.CourseAdapter;
import com.soltetec.newstar.module.headline.detail.adapter.PublisherPagerAdapter;
import com.soltetec.newstar.module.live.LiveActivity;
import com.soltetec.newstar.provider.event.QuoteMarker;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.PublisherAttribute;
import com.sina.ggt.httpprovider.data.PublisherCourseData;
import com.sina.ggt.httpprovider.data.PublisherData;
import com.sina.ggt.httpprovider.data.PublisherLiveroomData;
import com.sina.ggt.httpprovider.data.course.CourseBean;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublisherActivity extends NBBaseActivity implements PublisherView {

    /**
     * Wraps the page content; showPublisher switches it to content and showPublisherError switches
     * it to the error view, whose retry is set up in initProgressContent.
     */
    @BindView(R.id.pc_dynamic)
    ProgressContent dynamicPc;

    private PublisherPagerAdapter pagerAdapter;
    private PublisherPresenter publisherPresenter;

    /**
     * Filled from the intent extras in initIntentData; it stays an empty string if no intent is
     * present.
     */
    private String authorId = "";
    private String authorName = "";
    /**
     * Stays null until showLiveRoom arrives, and the live-card click returns early while it is
     * null.
     */
    private PublisherLiveroomData liveroomData;
    /**
     * Replaced by the server response in showPublisher; initPublisherView and initViewPager read
     * it only after that point.
     */
    private PublisherData publisherData;

    @BindView(com.soltetec.plutostars.R.id.iv_back)
    ImageView ivBack;
    @BindView(com.soltetec.plutostars.R.id.iv_info_more)
    ImageView ivInfoMore;
    @BindView(com.soltetec.plutostars.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_avatar_container)
    RelativeLayout llAvatarContainer;
    @BindView(R.id.iv_liveroom_bg)
    ImageView ivLiveroomBg;
    ImageView ivMask;
    @BindView(R.id.iv_play_signal)
    ImageView ivPlaySignal;
    @BindView(R.id.tv_teacher_num)
    TextView tvTeacherNum;
    @BindView(R.id.tv_teacher_position)
    TextView tvTeacherPosition;
    @BindView(R.id.tv_live_title)
    TextView tvLiveTitle;
    @BindView(R.id.tv_single_title)
    TextView tvSingleTitle;
    @BindView(R.id.tl_publisher)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp_publisher)
    ViewPager viewPager;
    @BindView(R.id.civ_avatar_top)
    CircleImageView avatarTop;
    @BindView(R.id.rv_course)
    RecyclerView rvCourse;
    @BindView(com.soltetec.plutostars.R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.tv_name_top)
    TextView tvNameTop;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(com.soltetec.plutostars.R.id.tv_name)
    TextView tvName;
    @BindView(com.soltetec.plutostars.R.id.civ_avatar)
    CircleImageView civAvatar;
    @BindView(com.soltetec.plutostars.R.id.scroll_view)
    FixedNestedScrollView nestedScrollView;
    @BindView(R.id.top_divider)
    View topDivider;
    @BindView(R.id.ll_live_layout)
    LinearLayout rlLiveLayout;
    @BindView(R.id.tv_course_title)
    TextView tvCourseTitle;
    @BindView(R.id.tv_certification)
    TextView tvtCertification;
    @BindView(com.soltetec.plutostars.R.id.ll_view_page_container)
    RelativeLayout viewPageContainerView;

    /**
     * Created with the activity; showCourses adds to it, and initPublisherView attaches it to
     * rvCourse.
     */
    private CourseAdapter courseAdapter = new CourseAdapter();
    /**
     * The back icon as the layout defines it, saved so onScrollChange can restore it after
     * swapping in the black icon.
     */
    private Drawable backIcon;

    /**
     * The analytics event is tracked before the launch, and eventType is used only as its source
     * parameter.
     */
    public static void start(Context context, String publisherId, String publisherName, String eventType){
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName("click_publisher")
                .withParam("click_publisher_source", eventType)
                .withParam("publisher_id", publisherId)
                .withParam("publisher_name", publisherName)
                .track();
        Intent intent = new Intent(context, PublisherActivity.class);
        // The id goes under "intent_author" and the name under "INTENT_AUTHOR_NAME";
        // initIntentData reads the same keys.
        intent.putExtra("intent_author", publisherId);
        intent.putExtra("INTENT_AUTHOR_NAME", publisherName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, because createPublisherPresenter passes authorId to the
        // presenter and so needs it already set.
        initIntentData();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publisher);
        ButterKnife.bind(this);
        // Read after ButterKnife.bind, because ivBack is null before binding.
        backIcon = ivBack.getDrawable();
        StatusBarUtil.setStatusBarTransparent(this);
        ((PublisherPresenter) presenter).loadPublisher(authorId);
        ((PublisherPresenter) presenter).loadLiveRoom(authorId);
        // Both requests start before the listeners are attached; their callbacks come later and in
        // either order.
        initScrollView();
        initProgressContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initIntentData() {
        if (getIntent() != null){
            publisherData = getIntent().getParcelableExtra("intent_author");
            // authorName is used only as the teacher name in the live-room analytics event.
            authorId = getIntent().getStringExtra("intent_author");
            authorName = getIntent().getStringExtra("INTENT_AUTHOR_NAME");
        }
    }

    private void initPublisherView(){
        // The introduction is shown in tvTitle, which onInfoMoreClick then treats as the expand or
        // collapse state.
        tvTitle.setText(!TextUtils.isEmpty(publisherData.getIntroduction()) ? publisherData.getIntroduction() : "");

        // Attached again each time showPublisher runs; the new listener replaces the old one.
        ivInfoMore.setOnClickListener(this::onInfoMoreClick);

        // Each attribute text is set only when it is non-empty, so missing values leave the
        // layout's own text in place; the certification view is made visible only when there is
        // text for it.
        PublisherAttribute attribute = publisherData.getAttribute();
        if (attribute != null){
            if (!TextUtils.isEmpty(attribute.getQualification())){
                tvTeacherNum.setText(attribute.getQualification());
            }
            if (!TextUtils.isEmpty(attribute.getShortIntroduction())){
                tvTeacherPosition.setText(attribute.getShortIntroduction());
            }
            if (!TextUtils.isEmpty(attribute.getCertification())){
                tvtCertification.setVisibility(View.VISIBLE);
                tvtCertification.setText(attribute.getCertification());
            }
        }

        // "- -" stands in for a missing name in both the large name view and the title-bar name.
        tvName.setText(!TextUtils.isEmpty(publisherData.getName()) ? publisherData.getName() : "- -");
        tvNameTop.setText(!TextUtils.isEmpty(publisherData.getName()) ? publisherData.getName() : "- -");
        // The same logo goes into two views: the large avatar here and the title-bar avatar below.
        // Each shows the default image while loading and the error image if loading fails.
        Glide.with(this).asDrawable().load(TextUtils.isEmpty(publisherData.getLogo()) ? "" : publisherData.getLogo())
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_login_avatar_default)
                        .error(R.mipmap.ic_login_avatar_error)).into(civAvatar);

        Glide.with(this).asDrawable().load(TextUtils.isEmpty(publisherData.getLogo()) ? "" : publisherData.getLogo())
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_login_avatar_default)
                        .error(R.mipmap.ic_login_avatar_error)).into(avatarTop);

        // A horizontal list of courses.
        rvCourse.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));
        rvCourse.setAdapter(courseAdapter);
        // A click copies five fields into a new CourseBean and opens course detail with it;
        // returning null satisfies the listener's declared return type.
        courseAdapter.setOnItemClickListener((publisherCourseData, integer) -> {
            CourseBean course = new CourseBean();
            course.setCourseType(publisherCourseData.getCourseType());
            course.setIntroductionImage(publisherCourseData.getIntroductionImage());
            course.setCourseNo(publisherCourseData.getCourseNo());
            course.setName(publisherCourseData.getName());
            course.setPayment(publisherCourseData.getPayment());
            startActivity(CourseDetailActivity.createIntent(PublisherActivity.this, course));
            return null;
        });

    }

    private void initProgressContent(){
        // Guards against the view being absent from the layout.
        if (dynamicPc == null){return;}
        dynamicPc.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onEmptyClick() {

            }

            @Override
            public void onErrorClick() {
                ((PublisherPresenter) presenter).loadPublisher(authorId);
                ((PublisherPresenter) presenter).loadLiveRoom(authorId);
            }
        });
    }

    private void initViewPager(){
        // The adapter is built from the publisherData just received, so each successful
        // showPublisher replaces the pager's pages.
        pagerAdapter = new PublisherPagerAdapter(getSupportFragmentManager(), publisherData);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setViewPager(viewPager);
    }

    /**
     * 显示出版社
     */
    @Override
    public void showPublisher(PublisherData data) {
        dynamicPc.showContent();
        publisherData = data;

        ((PublisherPresenter) presenter).loadCourses(publisherData.getId());

        initPublisherView();
        initViewPager();
    }

    @Override
    public void showLiveRoom(PublisherLiveroomData data) {
        liveroomData = data;
        // The animated play marker shows only when the room has a video bean whose
        // getVideoActive() returns 1; any other value, or a missing bean, hides it.
        if (data.getRoomVideoBean() != null && data.getRoomVideoBean().getVideoActive() == 1){
            com.bumptech.glide.Glide.with(NBApplication.getInstance()).asGif().load(Integer.valueOf(R.mipmap.video_play_logo)).into(ivPlaySignal);
            ivPlaySignal.setVisibility(View.VISIBLE);
        }else{
            ivPlaySignal.setVisibility(View.GONE);
        }
        // Any live-room response makes the card visible; its title is the room name only when a
        // period bean exists, and the card's click handler needs that bean too.
        if (rlLiveLayout != null){
            rlLiveLayout.setVisibility(View.VISIBLE);
            tvLiveTitle.setText(data.getPeriodBean() != null ? data.getRoomName() : "");
            Glide.with(this).asDrawable().load(data.getHeadImage())
                    .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.home_default_video_live).error(R.mipmap.home_default_video_live)).into(ivLiveroomBg);
        }
    }

    @Override
    public void showCourses(List<PublisherCourseData> datas) {
        // Only courses whose payment equals 1 are kept, and a null payment is skipped. For
        // example, payments [1, null, 0, 1] keep two courses. addData is used, so a second
        // response adds to the courses already shown instead of replacing them.
        List<PublisherCourseData> s = new ArrayList<>();
        for (PublisherCourseData data : datas){
            if (data.getPayment() != null && data.getPayment() == 1){
                s.add(data);
            }
        }
        // If no course qualifies, the course title stays hidden and the adapter is not touched.
        if (s.size() > 0){
            tvCourseTitle.setVisibility(View.VISIBLE);
            courseAdapter.addData(s);
        }
    }

    @Override
    protected ActivityPresenter createPresenter() {
        // The presenter is also kept in publisherPresenter; the base class's presenter field is
        // what onCreate casts and uses.
        return createPublisherPresenter();
    }

    @Override
    public void goBack() {
        // In landscape a QuoteMarker event is posted on EventBus and the page does not close; in
        // any other orientation the normal back behaviour runs.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            //横屏时发送事件，不直接返回
            EventBus.getDefault().post(new QuoteMarker());
        }else{
            super.goBack();
        }
    }

    protected PublisherPresenter createPublisherPresenter() {
        publisherPresenter = new PublisherPresenter(this, authorId, "", new HeadlineApi(), this);
        return publisherPresenter;
    }

    @Override
    public void showPublisherError() {
        // The error view's retry is handled in initProgressContent.
        dynamicPc.showError();
    }

    @SensorsDataInstrumented
    private void onInfoMoreClick(View v){
        // The current visibility of tvTitle decides which way to toggle. When it is visible, the
        // header collapses to the short background with a down arrow and hides the title and both
        // teacher lines. When it is hidden, the header expands, and each teacher line shows only
        // if it has text.
        boolean isShort = tvTitle.getVisibility() == View.VISIBLE;
        rlContainer.setBackgroundResource(isShort ? R.mipmap.bg_publish_header_short : R.mipmap.bg_publish_header);
        ivInfoMore.setImageResource(isShort ? R.mipmap.ic_publish_arrow_dwon : R.mipmap.ic_publish_arrow_up);
        tvTitle.setVisibility(isShort ? View.GONE : View.VISIBLE);
        tvTeacherNum.setVisibility(isShort ? View.GONE : (TextUtils.isEmpty(tvTeacherNum.getText()) ? View.GONE : View.VISIBLE));
        tvTeacherPosition.setVisibility(isShort ? View.GONE : (TextUtils.isEmpty(tvTeacherPosition.getText()) ? View.GONE : View.VISIBLE));
        // The analytics click is reported after the view changes.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @OnClick(com.soltetec.plutostars.R.id.iv_back)
    void onBackClick(){
        // Closes the page directly, without going through goBack.
        finish();
    }

    /**
     * click 直播
     */
    @OnClick(R.id.ll_live_layout)
    void onLiveCardClick(){
        //拿不到房间号数据不让跳转
        if (liveroomData == null || TextUtils.isEmpty(liveroomData.getRoomNo()) || liveroomData.getPeriodBean() == null){return;}
        //神策 ---  进入直播房间
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName("enter_liveroom")
                .withParam("liveroom_name", liveroomData.getRoomName())
                .withParam("teacher_name", authorName)
                .withParam("teacher_id", authorId)
                .withParam("enter_liveroom_source", "home_card")
                .track();
        //跳转至房间
        startActivity(LiveActivity.newIntent(this, liveroomData.getRoomNo(), liveroomData.getPeriodBean().getPeriodNo()));
    }

    /**
     * Sets up two listeners on the scroll view: a layout listener that sizes the pager area once,
     * and a scroll listener for the title bar.
     */
    private void initScrollView(){
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int nestedScrollHeight = nestedScrollView.getHeight();
                int titleSpan = llTitle.getHeight();
                // Gives the pager area whatever height is left below the title bar. For example, a
                // 1800 px scroll view with a 150 px title bar gives a 1650 px pager area, so the
                // pager fills the screen once the header has scrolled away.
                int realHeight = nestedScrollHeight - titleSpan;
                //给底部pageViewer 设置高
                if (realHeight != 0) {
                    // The listener removes itself only after it has applied a non-zero height, so
                    // layout passes that measure zero are skipped and it keeps listening until it
                    // gets a real height.
                    LinearLayout.LayoutParams pageViewParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            realHeight);
                    viewPageContainerView.setLayoutParams(pageViewParams);
                    // removeOnGlobalLayoutListener needs API 16; older versions use the earlier
                    // method name.
                    if (Build.VERSION.SDK_INT >= 16) {
                        nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        nestedScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
        nestedScrollView.setOnScrollChangeListener(this::onScrollChange);
    }

    private void onScrollChange(NestedScrollView scrollView, int x, int y, int oldX, int oldY) {
        // The switch point is half the header height minus the title-bar height. For example, with
        // a 600 px header and a 150 px title bar, scrolling 150 px or more gives a white bar with
        // a divider, the black back icon, the top avatar and name, and dark status bar icons.
        if (y >= (rlContainer.getHeight() / 2 - llTitle.getHeight())) {
            llTitle.setBackgroundColor(getResources().getColor(R.color.color_white));
            topDivider.setVisibility(View.VISIBLE);
            ivBack.setImageResource(R.mipmap.ic_back_black);
            avatarTop.setVisibility(View.VISIBLE);
            tvNameTop.setVisibility(View.VISIBLE);
            StatusBarUtil.setStatusBarDarkMode(true, this);
        } else {
            // Below the switch point the bar is transparent again and the saved backIcon comes
            // back. This runs on every scroll event, not only when the switch point is crossed.
            llTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
            topDivider.setVisibility(View.GONE);
            ivBack.setImageDrawable(backIcon);
            avatarTop.setVisibility(View.GONE);
            tvNameTop.setVisibility(View.GONE);
            StatusBarUtil.setStatusBarDarkMode(false, this);
        }
    }
}

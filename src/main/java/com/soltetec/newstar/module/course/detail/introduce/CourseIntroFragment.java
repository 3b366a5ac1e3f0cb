/*
 * Shows a course's introduction tab, made of a progress container, a teacher header card, a list
 * of text and image cards, and a study bar at the bottom that appears only for some payment
 * states. onResume and a login event each trigger a load through the presenter, using the course
 * number from the shared tab presenter set by setCourseDetail. The result arrives in
 * showIntroduce, which fills the views and posts the payment state, cover image and full data on
 * EventBus. The fragment also subscribes to the state event, so the state it posts comes back to
 * onCourseStateChanged, which toggles the bar and stores the state in the tab presenter. Views
 * must exist before any result arrives, and EventBus registration lasts from onCreateView to
 * onDestroyView.
 */
package com.soltetec.newstar.module.course.detail.introduce;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.ytxemotionkeyboard.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.course.CourseUtils;
import com.soltetec.newstar.module.course.detail.CoursePaymentHelper;
import com.soltetec.newstar.module.course.detail.CoursePaymentHelper.CoursePayState;
import com.soltetec.newstar.module.course.detail.pager.BaseCourseTabPresenter;
import com.soltetec.newstar.module.course.detail.pager.CourseIdEvent;
import com.soltetec.newstar.module.course.detail.pager.CourseIntroduceEvent;
import com.soltetec.newstar.module.course.detail.pager.CourseStateEvent;
import com.soltetec.newstar.provider.event.ActiveHolder;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseIntroFragment extends NBLazyFragment<CourseIntroPresenter> implements View.OnClickListener, CourseIntroView {

    /**
     * Holds the views of the teacher header card, which is inflated apart from the list and added
     * to the adapter as its header; the head image and the detail arrow both send their clicks to
     * the listener passed in.
     */
    private static class TeacherCardHolder {

        public ConstraintLayout teacherLayout;

        public TextView courseName;
        public ImageView headImage;
        public TextView teacherName;
        public TextView teacherCompany;
        public ImageView certificationIcon;
        public ImageView detailButton;

        public TeacherCardHolder(View itemView, View.OnClickListener clickListener) {

            teacherLayout = itemView.findViewById(R.id.iv_teacher_view);

            courseName = itemView.findViewById(R.id.tv_course_name);
            teacherName = itemView.findViewById(R.id.tv_teacher_name);
            headImage = itemView.findViewById(R.id.iv_teacher_head);
            teacherCompany = itemView.findViewById(R.id.tv_teacher_compony);
            certificationIcon = itemView.findViewById(R.id.iv_identification);
            detailButton = itemView.findViewById(R.id.iv_teacher_detail);

            headImage.setOnClickListener(clickListener);
            detailButton.setOnClickListener(clickListener);
        }

        /**
         * The course name is always set, while the whole teacher block is hidden when there is no
         * teacher object or the teacher name is empty, and the method then returns before touching
         * any other teacher field.
         */
        public void bind(CourseIntroduceData.CatalogData catalog){
            courseName.setText(catalog.name);
            if(catalog.teachers == null || StringUtils.isEmpty(catalog.teachers.name)){
                teacherLayout.setVisibility(View.GONE);
                return;
            }
            teacherLayout.setVisibility(View.VISIBLE);
            teacherName.setText(catalog.teachers.name);
            Resources resources = headImage.getResources();
            int headSize = resources.getDimensionPixelSize(R.dimen.course_teacher_head);
            // The corner radius is half the head size, so a square override of that size is drawn
            // as a circle; for example, a 48 px head gets 24 px corners.
            RequestOptions requestOptions = RequestOptions
                    .bitmapTransform(new RoundedCorners(headSize / 2))
                    .override(headSize, headSize);
            Glide.with(teacherName.getContext())
                    .asDrawable()
                    .apply(requestOptions)
                    .load(catalog.teachers.logo)
                    .into(headImage);
            teacherCompany.setText(catalog.teachers.certification);
            // The certification text is set even when empty, but its icon is shown only when there
            // is text.
            if(StringUtils.isEmpty(catalog.teachers.certification)){
                certificationIcon.setVisibility(View.GONE);
            }else{
                certificationIcon.setVisibility(View.VISIBLE);
            }
            // A teacher status of 0 hides the detail arrow and any other value shows it; the head
            // image stays clickable either way.
            if(catalog.teachers.status == 0){
                detailButton.setVisibility(View.GONE);
            }else{
                detailButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private RecyclerView recyclerView;

    private ProgressContent progressContent;

    /**
     * Shared tab presenter supplied by setCourseDetail; it provides the course number for loads
     * and receives the payment state, and while it is null no load happens.
     */
    private BaseCourseTabPresenter courseDetail;

    /**
     * Header view for the list, kept so the same instance is reused across loads.
     */
    private View teacherCardView;
    private TeacherCardHolder teacherCardHolder;

    private CourseIntroduceCardAdapter introAdapter;

    private View bottomBarView;
    private TextView studyButton;

    /**
     * Last response whose data was non-null; onClick reads the teacher from it and ignores clicks
     * until it is set.
     */
    private CourseIntroduceData introData;

    /**
     * True for not logged in, unpaid and expired courses, which show the study bar; every other
     * state hides it.
     */
    private boolean isAccessBlocked(CourseStateEvent event){
        return event.state == CoursePayState.NO_LOGIN
                || event.state == CoursePayState.UN_PAY_COURSE
                || event.state == CoursePayState.COURSE_OUT_DATE;
    }

    /**
     * Derives the payment state from the response and broadcasts it; nothing is posted when the
     * response or its data is null.
     */
    private void postCourseState(CourseIntroduceData introduce){
        if(introduce == null || introduce.data == null) {
            return;
        }
        CoursePayState courseState = CoursePaymentHelper.getPaymentState(introduce);
        EventBus.getDefault().post(new CourseStateEvent(courseState));
    }

    @Override
    public CourseIntroPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Until this is set, onResume and login events load nothing and state changes are not stored
     * in the tab presenter.
     */
    public void setCourseDetail(BaseCourseTabPresenter detail){
        this.courseDetail = detail;
    }

    @Override
    public void showIntroduce(CourseIntroduceData data) {
        // Codes 20126 and 20107 are handled before the data: a fixed long toast is shown, the
        // container shows empty, and listeners get an introduce event carrying null instead of
        // data.
        if (data != null && (data.code == 20126 || data.code == 20107)) {
            Toast.makeText(getActivity(), "  亲爱的学员，学习是一个循序渐进的过程，" +
                            "打好基础方能学有所成。\n" +
                            "  请先耐心学习初级及中高级课程，进阶课将在课程开通之日30天后自动开启！",
                    Toast.LENGTH_LONG).show();
            progressContent.showEmpty();
            EventBus.getDefault().post(new CourseIntroduceEvent(null));
        } else {
            // The state is posted before the null check below, but postCourseState does its own
            // check, so an empty reply only shows the empty view.
            postCourseState(data);

            if(data == null || data.data == null){
                progressContent.showEmpty();
                return;
            }

            introData = data;

            progressContent.showContent();
            // The header is attached only while the card view has no parent; every resume reloads,
            // and without this check a second load would add the same view again.
            if(teacherCardView.getParent() == null){
                introAdapter.setHeaderView(teacherCardView);
            }
            teacherCardHolder.bind(data.data);
            presenter.fillCards(introAdapter, data);
            // Other tabs get the cover image through a course id event and the full response
            // through an introduce event.
            EventBus.getDefault().post(new CourseIdEvent(data.data.coverImage));
            EventBus.getDefault().post(new CourseIntroduceEvent(data));

        }
    }

    @Override
    public void showLoading() {
        progressContent.showProgress();
    }

    @Override
    public void showContent() {
        progressContent.showContent();
    }

    @Override
    public void showError() {
        // Shows content first and switches to the error view only when the adapter holds no cards,
        // so a failed reload keeps earlier cards visible.
        progressContent.showContent();
        if(introAdapter != null && (introAdapter.getData() == null || introAdapter.getData().isEmpty())) {
            progressContent.showError();
        }
    }

    @NonNull
    public CourseIntroPresenter newPresenter() {
        // The presenter gets a null model and this fragment as its view.
        return new CourseIntroPresenter(null, this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Until a response with data has arrived, clicks are only tracked; the tracking call is
        // repeated on each exit path so every click is recorded.
        if(introData == null || introData.data == null){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The head image and the detail arrow both open the teacher's publisher page, while the
        // study button defers to the presenter, which decides by login and payment state.
        switch (v.getId()){
            case R.id.iv_teacher_head:
            case R.id.iv_teacher_detail:
                CourseUtils.openPublisherPage(activity, introData.data.teachers.teacherNo, introData.data.teachers.name);
                break;
            case R.id.tv_study:
                presenter.handleStudyClick(courseDetail, activity);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseStateChanged(CourseStateEvent event){
        if(bottomBarView == null || event.state == null){
            return; // onCreateView not executed
        }

        if(courseDetail != null) {
            courseDetail.setCourseState(event.state);
        }

        // The list's bottom margin follows the bar: it equals the study bar height while the bar
        // shows, so the last card is not covered, and is 0 otherwise. The cast expects the list to
        // sit in a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)recyclerView.getLayoutParams();
        if (isAccessBlocked(event)) {
            bottomBarView.setVisibility(View.VISIBLE);
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.course_study_height);
        } else {
            bottomBarView.setVisibility(View.GONE);
            layoutParams.bottomMargin = 0;
        }
        recyclerView.setLayoutParams(layoutParams);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_course_introduce, null);

        progressContent = rootView.findViewById(R.id.pv_container);

        // The teacher card is inflated on its own and is attached as the list header only once
        // data arrives.
        teacherCardView = inflater.inflate(R.layout.item_course_intro_teacher_card, null);
        teacherCardHolder = new TeacherCardHolder(teacherCardView, this);

        recyclerView = rootView.findViewById(R.id.rv_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        introAdapter = new CourseIntroduceCardAdapter();
        recyclerView.setAdapter(introAdapter);

        bottomBarView = rootView.findViewById(R.id.cl_bottom_view_container);
        studyButton = rootView.findViewById(R.id.tv_study);
        studyButton.setOnClickListener(this);

        // Paired with unregister in onDestroyView, so events reach the fragment only while its
        // views exist.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLoginSuccess(ActiveHolder holder){
        // The reload runs 100 ms later on the main thread through the container view's handler,
        // whatever thread the login event was posted on.
        progressContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(courseDetail == null || courseDetail.getCourseBean() == null){
                    return;
                }
                presenter.loadIntroduce(courseDetail.getCourseBean().getCourseNo());
            }
        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so the introduction and payment state are refreshed each time
        // the fragment comes back to the front.
        if(courseDetail == null || courseDetail.getCourseBean() == null){
            return;
        }
        presenter.loadIntroduce(courseDetail.getCourseBean().getCourseNo());
    }

}

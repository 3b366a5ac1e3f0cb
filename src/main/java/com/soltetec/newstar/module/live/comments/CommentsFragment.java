package com.soltetec.newstar.module.live.comments;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.mvp.framework.presenter.BasePresenter;
import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.nortevio.ytxemotionkeyboard.StringPair;
import com.nortevio.ytxemotionkeyboard.listener.InputEventListener;
import com.nortevio.ytxemotionkeyboard.util.DisplayUtils;
import com.nortevio.ytxemotionkeyboard.util.StringUtils;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionTextInputFragment;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionTextInputHolder;
import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.live.BaseLiveFragment;
import com.soltetec.newstar.module.live.LiveRepository;
import com.soltetec.newstar.module.live.event.LiveGuideHelper;
import com.soltetec.newstar.module.live.event.TeacherCommentEvent;
import com.soltetec.newstar.module.live.event.TextEvent;
import com.soltetec.newstar.module.live.event.TouchVideoEvent;
import com.soltetec.newstar.module.live.question.QuestionActivity;
import com.soltetec.newstar.module.live.support.http.data.NewLiveComment;
import com.soltetec.newstar.module.live.support.http.data.NewLiveRoom;
import com.soltetec.newstar.module.live.support.http.data.QuestionListItemInfo;
import com.soltetec.newstar.module.live.text.TextLiveFragment;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.provider.dialog.QuestionEnterGuideDialog;
import com.soltetec.newstar.provider.event.EnabledHolder;
import com.soltetec.newstar.provider.event.SectorMarker;
import com.soltetec.newstar.support.widget.OptionalView;
import com.soltetec.newstar.support.widget.PictureDialog;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.TouchLocationLinearLayout;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentsFragment extends BaseLiveFragment implements InputEventListener, CommentAdapter.CommentActionListener,
        CommentView, OptionalView.Listener {

    @BindView(R.id.rv_comments)
    RecyclerView comments;
    @BindView(R.id.ll_root_container)
    TouchLocationLinearLayout root;
    @BindView(com.soltetec.plutostars.R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.fl_live_keyboard_container)
    FrameLayout liveKeyboardContainer;

    @BindView(com.soltetec.plutostars.R.id.progress_content)
    ProgressContent progressContent;

    private NewLiveRoom room;
    private CommentAdapter commentAdapter;
    private EmotionTextInputHolder keyboardFragment;
    private OptionalView commentsPopup;
    private boolean noMoreComments;
    private boolean chromeHidden = false;
    private String roomTitle;

    @BindView(R.id.iv_comments_teacher_filter)
    ImageView teacherCommentSwitch;

    @BindView(R.id.rl_comments_question_filter)
    RelativeLayout rlCommentsQuestion;

    @BindView(R.id.tv_answer_sum)
    TextView tv_answer_sum;

    @BindView(R.id.iv_comments_question_filter)
    ImageView iv_comments_question_filter;

    private int answerCount = 0;

    private HashSet<Integer> answeredIds = new HashSet<>();

    public static CommentsFragment newInstance(NewLiveRoom room) {
        CommentsFragment result = new CommentsFragment();
        Bundle args = new Bundle();
        args.putParcelable("live_data", room);
        result.setArguments(args);
        return result;
    }


    private String stockCode;

    private void loadRoomFromArguments() {
        room = getArguments().getParcelable("live_data");
        roomTitle = room.getTitle();
    }

    private boolean teacherOnly = false;

    @OnClick(R.id.iv_comments_question_filter)
    public void onQuestionEnterClicked(View v) {
        UserHelper userHelper = UserHelper.getInstance();
        if (userHelper.isLogin()) {
            getActivity().startActivity(QuestionActivity.newIntent(getContext(),
                    room.getRoomId(), room.getPeriodNo(), room.getTitle()));
            answerCount = 0;
            answeredIds.clear();
            tv_answer_sum.setVisibility(View.GONE);
            tv_answer_sum.setText("" + answerCount);
            Glide.with(NBApplication.getInstance())
                    .load(R.mipmap.wuxiaoxi_new)
                    .into(iv_comments_question_filter);

            new SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("click_tw_live_paper")
                    .track();
        } else {
            navigateToLogin();
        }
    }

    @OnClick(R.id.iv_comments_teacher_filter)
    public void onTeacherFilterComments(View view) {
        progressContent.showProgress();
        teacherOnly = !teacherOnly;
        commentAdapter.clearComments();
        noMoreComments = false;
        teacherCommentSwitch.setImageResource(teacherOnly ? R.drawable.ic_live_comments_teacher_on : R.drawable.ic_live_comments_teacher_off);
        ((CommentPresenter) presenter).setAscendingOrder(room.getRoomId(), teacherOnly);
    }

    private void initCommentList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        commentAdapter = new CommentAdapter();
        commentAdapter.setActionListener(this);
        comments.setAdapter(commentAdapter);
        comments.setLayoutManager(layoutManager);
        comments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (commentAdapter != null && commentAdapter.getItemCount() > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isAtBottom()) {
                        clearPendingCount();
                        ((CommentPresenter) presenter).resetPendingCount();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        comments.setOnTouchListener((v, event) -> {
            return onListTouch(v, event);
        });
    }

    private boolean onListTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard();
        }
        return false;
    }

    private void scrollToBottomLater() {
        new Handler().post(this::scrollToBottomNow);
    }

    private void scrollToBottomNow() {
        int itemCount = commentAdapter.getItemCount();
        int lastPosition = itemCount - 1;
        if (lastPosition < 0) {
            return;
        }
        comments.scrollToPosition(lastPosition);

        clearPendingCount();
        ((CommentPresenter) presenter).resetPendingCount();
    }

    @Override
    public boolean isNearBottom() {
        int itemCount = comments.getAdapter().getItemCount();
        int bottomPosition = ((LinearLayoutManager) comments.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        return itemCount - bottomPosition <= 2;
    }

    private void hideChrome() {
        if (chromeHidden) {
            return;
        }
        if (commentAdapter.getItemCount() >= 1) {
            scrollToBottomLater();
        }
        chromeHidden = true;
        teacherCommentSwitch.setVisibility(View.GONE);
        rlCommentsQuestion.setVisibility(View.GONE);
        EventBus.getDefault().post(new EnabledHolder(chromeHidden));
    }

    private void showChrome() {
        if (chromeHidden && getActivity() != null) {
            chromeHidden = false;
            if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                return;
            }
            teacherCommentSwitch.setVisibility(View.VISIBLE);
            rlCommentsQuestion.setVisibility(getParentFragment() instanceof TextLiveFragment ? View.VISIBLE : View.GONE);
            EventBus.getDefault().post(new EnabledHolder(chromeHidden));
        }
    }

    private void initKeyboard() {
        keyboardFragment = new EmotionTextInputHolder.Builder()
                .normal()
                .restored(getChildFragmentManager().findFragmentByTag(EmotionTextInputFragment.class.getSimpleName()))
                .condition(true)
                .build();
        keyboardFragment.setContentView(progressContent);

        if (getChildFragmentManager().findFragmentByTag(EmotionTextInputFragment.class.getSimpleName()) == null) {
            FragmentTransaction transact = getChildFragmentManager().beginTransaction();
            transact.replace(R.id.fl_live_keyboard_container, keyboardFragment.getFragment(), EmotionTextInputFragment.class.getSimpleName());
            transact.addToBackStack(null);
            transact.commit();
        }

        keyboardFragment.setInputCallback(this);
    }

    @Override
    public CommentPresenter createPresenter() {
        return createCommentPresenter();
    }

    public CommentPresenter createCommentPresenter() {
        return new CommentPresenter(new LiveRepository(), this);
    }

    @Override
    public boolean onInterceptBack() {
        if (keyboardFragment.isKeyboardShown()) {
            hideKeyboard();
            return true;
        }
        return super.onInterceptBack();
    }

    @Override
    public void hideKeyboard() {
        if (keyboardFragment != null) {
            keyboardFragment.resetAfterSend();
        }
    }

    @Override
    public void onSendText(RecyclerView.ViewHolder holder, String type, String link, String base64Name) {
        FragmentActivity roomActivity = getActivity();
        if (roomActivity != null) {
            roomActivity.startActivity(WebViewActivityUtil.createTitledUrlIntent(roomActivity, link, getContext().getResources().getString(R.string.video_title_bar_text)));
        }
    }

    @Override
    public void onSendImage(RecyclerView.ViewHolder holder, String type, String link, String base64Name) {
        FragmentActivity activity = getActivity();
        PictureDialog pictureDialog = new PictureDialog(activity);
        pictureDialog.showImage(link);
        trackEvent("点击播放图片");
    }

    private void trackEvent(String name) {
        new SensorsDataHelper.SensorsDataBuilder()
                .withTitle("直播室")
                .withEventName(name)
                .track();
    }

    @Override
    public boolean isEnabled() {
        if (UserHelper.getInstance().isLogin()) {
            return true;
        }
        navigateToLogin();
        return false;
    }

    @Override
    public void sendText(String message) {
        ((CommentPresenter) presenter).sendComment(room.getRoomId(), message);
        hideKeyboard();
        trackEvent("点击发送评论");
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName("comment_vip_live")
                .withParam("comment_tw_role", UserHelper.getInstance().getUser().username)
                .withParam("comment_tw_stock", stockCode)
                .track();
    }

    @Override
    public void onTextChanged(String text) {
        // Shares the typed text with other input views
        EventBus.getDefault().post(new TextEvent(text));
    }

    @Override
    public void onKeyboardVisible(boolean keyboardVisible) {
        if (keyboardVisible) {
            hideChrome();
        } else {
            showChrome();
        }
    }

    public void onKeyboardDismissed() {

    }

    @Override
    public void addComments(List<NewLiveComment> comments) {
        progressContent.showContent();
        boolean isFirstLoad = false;
        if (commentAdapter.getItemCount() == 0) {
            isFirstLoad = true;
        }
        if (comments != null && !comments.isEmpty()) {
            commentAdapter.prependComments(comments);
            noMoreComments = false;
            if (isFirstLoad) {
                scrollToBottomLater();
            }
        } else {
            // An empty older page ends the history; an empty first page can still be reloaded.
            noMoreComments = commentAdapter.getItemCount() > 0;
            if (commentAdapter.getItemCount() == 0) {
                progressContent.showEmpty();
            }
        }
    }

    @Override
    public void addComment(NewLiveComment comment) {
        if (teacherOnly && !comment.isTeacherViewComment()) {
            return;
        }
        commentAdapter.addComment(comment);

        progressContent.showContent();
        if (isNearBottom() || UserHelper.getInstance().getUsername().equals(comment.getCreateUser())) {
            scrollToBottomLater();
        }
    }

    @Override
    public void showQuestion(QuestionListItemInfo answer) {
        if (StringUtils.isEmpty(answer.answer) || answeredIds.contains(answer.id)) {
            return;
        }
        answeredIds.add(answer.id);
        answerCount += 1;
        tv_answer_sum.setText("" + answerCount);
        tv_answer_sum.setVisibility(View.VISIBLE);
        Glide.with(NBApplication.getInstance())
                .asGif()
                .load(R.drawable.question_enter)
                .into(iv_comments_question_filter);
    }

    @Override
    public void updateComment(NewLiveComment comment) {
        commentAdapter.removeComment(comment);
    }

    @Override
    protected void showContent() {
        super.showContent();
        ((CommentPresenter) presenter).subscribeQuestions(room.getRoomId());
    }

    @Override
    public boolean shouldSkipCommentLoad() {
        return noMoreComments;
    }

    public boolean isAtBottom() {
        return isNearBottom();
    }

    @Override
    public void showNewCommentsTip() {
        if (commentsPopup == null) {
            commentsPopup = new OptionalView(getContext());
            commentsPopup.setListener(this);
        }
        if (!commentsPopup.isShowing() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && !keyboardFragment.isKeyboardShown()) {
            float offsetXPx = DisplayUtils.getScreenWidth(getContext()) / 2 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, getContext().getResources().getDisplayMetrics());
            float offsetYPx = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92, getContext().getResources().getDisplayMetrics());
            commentsPopup.showAsDropDown(liveKeyboardContainer, (int) offsetXPx, (int) offsetYPx);
        }

        int unRead = ((CommentPresenter) presenter).getPendingCount();
        commentsPopup.setUnreadText(String.valueOf(unRead));

    }

    @Override
    public void clearPendingCount() {
        if (commentsPopup == null) {
            return;
        }
        if (commentsPopup.isShowing()) {
            commentsPopup.dismiss();
        }
    }

    @Override
    public void resetTips() {
    }

    @Override
    public void scrollToBottom() {
        scrollToBottomLater();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            hideKeyboard();
            clearPendingCount();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_comments, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadRoomFromArguments();
        initCommentList();
        ((CommentPresenter) presenter).subscribeComments(room.getRoomId(), room.getPeriodNo());
        ((CommentPresenter) presenter).subscribeQuestions(room.getRoomId());
        ((CommentPresenter) presenter).loadComments(room.getRoomId(), Integer.MAX_VALUE);
        ((CommentPresenter) presenter).loadDisclaimer();


        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (null != commentAdapter && commentAdapter.getItemCount() > 0) {
                    ((CommentPresenter) presenter).loadComments(room.getRoomId(),
                            commentAdapter.getFirstSequenceNo());
                } else {
                    ((CommentPresenter) presenter).loadComments(room.getRoomId(),
                            Integer.MAX_VALUE);
                }
                refreshLayout.postDelayed(() -> finishRefresh(refreshLayout), 2000);
            }

            private void finishRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishRefreshing();
            }
        });
        initKeyboard();

        rlCommentsQuestion.setVisibility(getParentFragment() instanceof TextLiveFragment ? View.VISIBLE : View.GONE);
        EventBus.getDefault().register(this);
        //问答引导
        boolean questionGuide = LiveGuideHelper.isGuideShown(getActivity());
        if ((getParentFragment() instanceof TextLiveFragment) && !questionGuide) {
            QuestionEnterGuideDialog questionEnterGuideDialog = new QuestionEnterGuideDialog(getContext());
            questionEnterGuideDialog.setActivity(getActivity());
            questionEnterGuideDialog.setListener(() -> startQuestion(questionEnterGuideDialog));
            questionEnterGuideDialog.show();
            LiveGuideHelper.setGuideShown(getActivity(), true);
        }

        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onErrorClick() {
                hideKeyboard();
            }

            @Override
            public void onEmptyClick() {
                hideKeyboard();
            }
        });
    }

    private void startQuestion(QuestionEnterGuideDialog questionEnterGuideDialog) {
        getActivity().startActivity(QuestionActivity.newIntent(getContext(), room.getRoomId(), room.getPeriodNo(), room.getTitle()));
        questionEnterGuideDialog.dismiss();
    }

    @Subscribe
    public void onStockSeleted(StringPair stockCode) {
        this.stockCode = stockCode.first;
    }

    @Subscribe
    public void onInputTextSync(TextEvent event) {
        keyboardFragment.getFragment().setText(event.message);
    }

    @Subscribe
    public void onMainTeacher(TeacherCommentEvent event) {
        if (commentAdapter != null) {
            commentAdapter.setCurrentUserId(event.message);
        }
    }

    @Subscribe
    public void onTouchVideoEvent(TouchVideoEvent event) {
        hideKeyboard();
    }

    @Subscribe
    public void onVideoPlayEvent(SectorMarker event) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((CommentPresenter) presenter).cancelQuestionSubscription();
    }
}

/*
 * Runs the live-room question screen: it reads the room arguments, asks QuestionPresenter for the
 * first page of questions and the remaining question quota, subscribes to question updates, and
 * shows results in a RecyclerView inside a pull-to-refresh layout. Paging state lives in
 * nextPageId and loadMoreFlag, which refreshQuestions resets and the load-more listener sets;
 * showQuestionPage reads them to either replace or append rows. Text from the embedded emotion
 * keyboard goes through sendText to the presenter, and handleSendResult updates the remaining
 * count or asks for login. Keyboard visibility changes are broadcast on EventBus as EnabledHolder
 * events.
 */
package com.soltetec.newstar.module.live.question;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.appframework.LazyFragment;
import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.nortevio.ytxemotionkeyboard.listener.InputEventListener;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionTextInputFragmentQuestion;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionTextInputHolder;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.live.comments.CommentPrefs;
import com.soltetec.newstar.module.live.event.LiveGuideHelper;
import com.soltetec.newstar.module.live.support.http.data.QuestionListItemInfo;
import com.soltetec.newstar.provider.finder.FinderEventTracker;
import com.soltetec.newstar.provider.dialog.QuestionGuideDialog;
import com.soltetec.newstar.provider.dialog.QuestionHelpDialog;
import com.soltetec.newstar.provider.event.EnabledHolder;
import com.soltetec.newstar.support.util.ToastUtil;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuestionFragment extends LazyFragment implements InputEventListener, QuestionAdapter.QuestionListener, QuestionContract {
    public static QuestionFragment newInstance(String roomNo, String periodNo, String roomName) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle arguments = new Bundle();
        arguments.putString("roomNo", roomNo);
        arguments.putString("periodNo", periodNo);
        arguments.putString("roomName", roomName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @BindView(R.id.iv_question_back)
    ImageView ivQuestionBack;
    @BindView(R.id.iv_question_help)
    ImageView ivQuestionHelp;
    @BindView(R.id.tv_live_question_num)
    TextView tvLiveQuestionNum;
    @BindView(R.id.ll_conversation_container)
    LinearLayout llConversationContainer;
    @BindView(R.id.ll_question_title)
    LinearLayout llQuestionTitle;
    @BindView(com.soltetec.plutostars.R.id.progress_content)
    ProgressContent progressContent;
    @BindView(com.soltetec.plutostars.R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rv_question_conversation)
    RecyclerView rvQuestionConversation;
    @BindView(R.id.fl_live_question_keyboard_container)
    FrameLayout flLiveQuestionKeyboardContainer;
    @BindView(R.id.fl_three_time_over)
    RelativeLayout flThreeTimeOver;
    private QuestionAdapter adapter;
    //布局加载文本输入框
    private EmotionTextInputHolder emotionKeyboardFragment;
    private String roomNo;
    private String periodNo;
    private String roomName;
    /**
     * Last keyboard state broadcast; lets the notify methods post an EnabledHolder only when the
     * state actually changes.
     */
    private Boolean keyboardVisible = false;
    private QuestionHelpDialog helpDialog;
    /**
     * Remaining question quota; set from the server value by setQuestionCount and decremented
     * locally on each successful send.
     */
    private int questionCount = 0;
    /**
     * -1 means no further page is known: refreshQuestions resets it, and onLoadMore stops at once
     * while it holds -1.
     */
    private int nextPageId = -1;//page id
    /**
     * Starts empty, which showQuestionPage treats like a refresh, so the first load started in
     * readArguments replaces the list.
     */
    private String loadMoreFlag = ""; //"0"：刷新，"1"：加载更多


    /**
     * Any touch-down on the list resets the input keyboard; returning false leaves the event to
     * the RecyclerView so scrolling still works.
     */
    private boolean onConversationTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            resetKeyboardAfterSend();
        }
        return false;
    }

    /**
     * Shows the loading state, then reloads from the first page through refreshQuestions, which
     * also resets paging.
     */
    public void refreshAfterQuestion(QuestionListItemInfo itemInfo) {
        showLoading();
        refreshQuestions();
    }

    private void trackQuestionSent(String content) {
        Map<String, String> properties = new HashMap<>();
        properties.put("uid", UserHelper.getInstance().getUser().username);
        properties.put("question_times", "0");
        properties.put("question_content", content);
        properties.put("liveroom_name", roomName);
        // Errors from the tracker are caught and printed, so a failure inside registerEvent does
        // not propagate into sendText.
        try {
            FinderEventTracker.registerEvent("sent_question", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载进度条 不同状态的不同布局显示以及点击切换操作
    private void initProgressContent() {
        // Tapping the empty state only closes the keyboard; tapping the error state shows the
        // spinner and retries from the first page.
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onEmptyClick() {
                resetKeyboardAfterSend();
            }

            @Override
            public void onErrorClick() {
                showLoading();
                refreshQuestions();
            }
        });
    }

    @Override
    public void sendText(String text) {
        ((QuestionPresenter) presenter).submitQuestion(roomNo, text, periodNo);
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName("sent_paper").track();
        trackQuestionSent(text);
        resetKeyboardAfterSend();
    }

    /**
     * A success decrements the local count, e.g. 2 becomes 1 and the label reads "1次机会", while 1
     * becomes 0 and switches to the used-up state; the list is then reloaded from the first page.
     * Any type other than -2, 0 or 1 only shows the message.
     */
    public void handleSendResult(String message, int type) { //type -2 未登录，0次数已用完，1成功
        if (type == -2) { //未登录
            showLoginDialog();
        } else {
            if (type == 0) { //次数用完
                ToastUtil.show(message);
                showQuotaExhausted();
            } else if (type == 1) { //提问成功
                questionCount--;
                if (questionCount == 0) {
                    showQuotaExhausted();
                } else {
                    tvLiveQuestionNum.setText(questionCount + "次机会");
                }
                ToastUtil.show(message);
                showLoading();
                refreshQuestions();
            } else {
                ToastUtil.show(message);
            }

        }
    }

    /**
     * Hides the keyboard container and shows the overlay; no method in this class makes the
     * keyboard container visible again.
     */
    private void showQuotaExhausted() {
        flThreeTimeOver.setVisibility(View.VISIBLE);
        flLiveQuestionKeyboardContainer.setVisibility(View.GONE);
        tvLiveQuestionNum.setText("已用完");
    }

    private void loadConversation() {
        // 获取之前答疑的次数
        QuestionPresenter presenter = ((QuestionPresenter) this.presenter);
        presenter.loadRemainingCount(roomNo, UserHelper.getInstance().getToken());
    }

    /**
     * 读取arguments
     */
    private void readArguments() {
        // Requires the Bundle set by newInstance, and must run before the list and quota loads
        // because roomNo is assigned here.
        Bundle arguments = getArguments();
        roomNo = arguments.getString("roomNo");
        roomName = arguments.getString("roomName");
        periodNo = arguments.getString("periodNo");
        ((QuestionPresenter) presenter).loadQuestions(roomNo);
        ((QuestionPresenter) presenter).subscribeQuestions(roomNo);
    }

    public void showQuestionPage(List<QuestionListItemInfo> itemList, int
            nextPageId) {
        // Stored first so a later onLoadMore asks for the page after this one.
        this.nextPageId = nextPageId;
        // refreshLayout is null before ButterKnife binds or after the binding is cleared, so both
        // spinners are stopped only when it exists.
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
        }
        // In load-more mode the page is appended only when it has items and nextPageId is not -1;
        // otherwise, including the initial "" flag and after refreshQuestions sets "0",
        // showQuestions replaces the whole list.
        if ("1".equals(loadMoreFlag)) {
            if (itemList.size() > 0 && this.nextPageId != -1) {// 说明还有数据需要加载
                showContent();
                adapter.addData(itemList);
            }
        } else {
            showQuestions(itemList);
        }
    }

    /**
     * 展示问答
     */
    private void showQuestions(List<QuestionListItemInfo> itemInfos) {
        // An empty result switches the progress view to its empty state without clearing the
        // adapter, so earlier rows stay in the adapter behind it.
        if (itemInfos.size() == 0) {
            showEmpty();
        } else {
            showContent();
            adapter.replaceData(itemInfos);
        }
    }

    private void initConversationList() {
        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        refreshLayout.setAutoLoadMore(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Layout id 0 is passed because QuestionAdapter inflates its own row layouts; the
        // adapter's own load-more is switched off so paging is driven only by the refresh layout's
        // onLoadMore.
        adapter = new QuestionAdapter(0);
        adapter.setListener(this);
        adapter.setEnableLoadMore(false);
        rvQuestionConversation.setAdapter(adapter);
        rvQuestionConversation.setLayoutManager(layoutManager);
        rvQuestionConversation.setOnTouchListener(this::onConversationTouch);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshQuestions();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // With no next page the footer spinner is closed at once and no request is sent.
                if (nextPageId == -1) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                // Set before the request so showQuestionPage appends the response instead of
                // replacing the list.
                loadMoreFlag = "1";
                ((QuestionPresenter) presenter).loadQuestionsAfter(roomNo, nextPageId);
            }
        });

    }

    /**
     * The tag check keeps a recreated fragment from adding a second input fragment; the holder
     * then wraps the restored one. The listener is set in both cases.
     */
    private void initKeyboard() {
        // 底部输入框
        emotionKeyboardFragment = new EmotionTextInputHolder.Builder()
                .question()
                .restored(getChildFragmentManager().findFragmentByTag(EmotionTextInputFragmentQuestion.class.getSimpleName()))
                .condition(true)
                .build();
        emotionKeyboardFragment.setContentView(progressContent);
        if (getChildFragmentManager().findFragmentByTag(EmotionTextInputFragmentQuestion.class.getSimpleName()) == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_live_question_keyboard_container, emotionKeyboardFragment.getFragment(), EmotionTextInputFragmentQuestion.class.getSimpleName());
            transaction.addToBackStack(null);
            transaction.commit();
        }
        emotionKeyboardFragment.setInputCallback(this);
    }

    /**
     * createQuestionPresenter builds the QuestionPresenter bound to this fragment.
     */
    @Override
    public QuestionPresenter createPresenter() {
        return createQuestionPresenter();
    }

    @Override
    public void onTextChanged(String whole) {

    }

    @Override
    public boolean isEnabled() {
        // Asked by the input fragment before input is allowed; a logged-out user gets the one-key
        // login flow and input is refused.
        if (UserHelper.getInstance().isLogin()) {
            return true;
        }
        showLoginDialog();
        return false;
    }

    @Override
    public void onKeyboardVisible(boolean visible) {
        if (visible) {
            notifyKeyboardShown();
        } else {
            notifyKeyboardHidden();
        }
    }

    private void notifyKeyboardHidden() {
        // The activity check skips the broadcast while detached; keyboardVisible then stays true,
        // so a later hide can still post.
        if (!keyboardVisible || getActivity() == null) {
            return;
        }
        keyboardVisible = false;
        EventBus.getDefault().post(new EnabledHolder(keyboardVisible));
    }

    private void notifyKeyboardShown() {
        if (keyboardVisible) {
            return;
        }
        keyboardVisible = true;
        EventBus.getDefault().post(new EnabledHolder(keyboardVisible));
    }

    /**
     * A count of 0 switches to the used-up state; any other value is shown as, e.g., "3次机会" for 3.
     */
    public void setQuestionCount(int remainingCount) {
        questionCount = remainingCount;
        if (questionCount == 0) {
            showQuotaExhausted();
        } else {
            tvLiveQuestionNum.setText(questionCount + "次机会");
        }
    }

    /**
     * Stops both refresh animations so the list is not left in a loading gesture, then shows the
     * message; the progress view state is left as it was.
     */
    public void showLoadError(String message) {
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefreshing();
        }
        ToastUtil.show(message);
    }

    public QuestionPresenter createQuestionPresenter() {
        return new QuestionPresenter(new QuestionModel(), this);
    }

    public void refreshQuestions() {
        // Resetting to -1 and "0" makes the next showQuestionPage replace the list and blocks
        // load-more until that response sets a new page id.
        nextPageId = -1;
        loadMoreFlag ="0";
        ((QuestionPresenter) presenter).loadQuestions(roomNo);
    }

    public void resetKeyboardAfterSend() {
        if (emotionKeyboardFragment != null) {
            emotionKeyboardFragment.resetAfterSend();
        }
    }

    /**
     * These four state switches each check for null because results can arrive while the views are
     * not bound.
     */
    public void showNetworkError() {
        if (progressContent != null) {
            progressContent.showError();
        }
    }

    public void showEmpty() {
        if (progressContent != null) {
            progressContent.showEmpty();
        }
    }

    public void showContent() {
        if (progressContent != null) {
            progressContent.showContent();
        }
    }

    public void showLoading() {
        if (progressContent != null) {
            progressContent.showProgress();
        }
    }

    protected void showLoginDialog() {
        OneKeyLoginHelper.getInstance().loginBySource(getActivity(), "other");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_question, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onViewCreated but removal only here, so a recreated view would
        // register again; the isRegistered check there keeps EventBus from rejecting a second
        // registration.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onKeyBoardShowEvent(LiveGuideHelper event) {

    }

    @OnClick({R.id.iv_question_back, R.id.iv_question_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_question_back:
                getActivity().finish();
                break;
            case R.id.iv_question_help:
                // The help dialog is created on the first tap and reused afterwards.
                if (helpDialog == null) {
                    helpDialog = new QuestionHelpDialog(getContext());
                }
                helpDialog.show();
                new SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("click_tw_live_paper_dsc").track();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: readArguments sets roomNo and starts the first load before the list,
        // keyboard and quota steps that use it.
        showLoading();
        readArguments();
        initProgressContent();
        initKeyboard();
        initConversationList();
        loadConversation();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册事件总线 用来接收发送过来的参数
        }

        // The guide dialog is shown once: the preference is set right after show, so later visits
        // skip it; its listener closes the whole screen.
        if (!CommentPrefs.isGuideEnabled(getActivity())) {
            QuestionGuideDialog dialog = new QuestionGuideDialog(getContext());
            dialog.setActivity(getActivity());
            dialog.setListener(() -> {
                finishAndDismiss(dialog);
            });
            dialog.show();
            CommentPrefs.setGuideEnabled(getContext(), true);
        }
    }

    /**
     * Finishes the activity before dismissing the dialog, so closing the guide through its
     * listener always leaves the question screen.
     */
    private void finishAndDismiss(QuestionGuideDialog dialog) {
        getActivity().finish();
        dialog.dismiss();
    }
}

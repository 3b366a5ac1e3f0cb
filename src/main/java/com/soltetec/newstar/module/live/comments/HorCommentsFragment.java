/*
 * Shows a live room's comment stream in the landscape layout, with a pull-to-refresh list and an
 * emotion keyboard for posting. onViewCreated reads the room from the arguments, builds the list,
 * subscribes to realtime comments, loads the first history page, wires up refresh and touch
 * handling, attaches the keyboard and registers on EventBus; onDestroyView undoes the
 * registration. As CommentView it receives comments from CommentPresenter and answers its scroll
 * and loading queries. As the keyboard's InputEventListener it turns send, text and visibility
 * callbacks into presenter calls and EventBus posts, through which other screens coordinate input
 * visibility, comment hiding, shared text and the selected stock.
 */
package com.soltetec.newstar.module.live.comments;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.ngt.player.ViewSlideAnimator;
import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.nortevio.ytxemotionkeyboard.StringPair;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionTextInputFragment;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionTextInputHolder;
import com.nortevio.ytxemotionkeyboard.listener.InputEventListener;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.live.BaseLiveFragment;
import com.soltetec.newstar.module.live.LiveRepository;
import com.soltetec.newstar.module.live.event.FlagEvent;
import com.soltetec.newstar.module.live.event.FlagStateEvent;
import com.soltetec.newstar.module.live.event.TextEvent;
import com.soltetec.newstar.module.live.support.http.data.NewLiveComment;
import com.soltetec.newstar.module.live.support.http.data.NewLiveRoom;
import com.soltetec.newstar.module.live.support.http.data.QuestionListItemInfo;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.provider.event.EnabledHolder;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.TouchLocationLinearLayout;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HorCommentsFragment extends BaseLiveFragment implements InputEventListener, HorCommentAdapter.CommentActionListener, CommentView {

    @BindView(R.id.rv_comments)
    RecyclerView comments;
    @BindView(R.id.fl_live_keyboard_container)
    FrameLayout liveKeyboardContainer;
    @BindView(R.id.ll_root_container)
    TouchLocationLinearLayout root;
    @BindView(com.soltetec.plutostars.R.id.progress_content)
    ProgressContent progressContent;
    @BindView(com.soltetec.plutostars.R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.v_top_gap)
    View vTopGap;
    @BindView(R.id.ll_bottom_input_layout)
    View bottomInputLayout;

    private HorCommentAdapter adapter;
    private EmotionTextInputHolder keyboardFragment;

    /**
     * Returned by shouldSkipCommentLoad. While it is true, CommentPresenter.loadComments does nothing.
     */
    private boolean loadingComments;
    /**
     * True while the keyboard holds the screen; it makes entering and leaving that mode
     * idempotent.
     */
    private boolean fullscreenInput = false;
    /**
     * Set from FlagStateEvent; while false, addComment stores comments without showing content or
     * scrolling.
     */
    private boolean commentsVisible = true;

    private NewLiveRoom room;
    private String stockCode;

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        /**
         * 点击评论任意地方，应该隐藏键盘
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A tap first closes an open keyboard. Otherwise it posts a FlagEvent carrying true
            // when the bottom input is not visible and false when it is.
            if (event.getAction() == MotionEvent.ACTION_DOWN && keyboardFragment != null) {
                if (keyboardFragment.isKeyboardShown()) {
                    hideKeyboard();
                } else {
                    EventBus.getDefault().post(new FlagEvent(bottomInputLayout.getVisibility() != View.VISIBLE));
                }
            }
            // Returning false lets the RecyclerView still handle the touch, so a tap does not
            // block scrolling.
            return false;
        }
    };

    /**
     * Defers the scroll to a later message on this thread's looper, so the adapter change just
     * made is applied before the position is set.
     */
    private void postScrollToBottom() {
        new Handler().post(() -> scrollToBottom());
    }

    private void scrollToBottom() {
        // The last index is the count minus one; an empty list gives -1 and returns without
        // touching the pending counts.
        int count = adapter.getItemCount() - 1;
        if (count < 0) {
            return;
        }
        comments.scrollToPosition(count);
        // Reaching the bottom clears both the view's and the presenter's pending counts.
        clearPendingCount();
        ((CommentPresenter) presenter).resetPendingCount();
    }

    /**
     * create fragment with livedata
     */
    public static HorCommentsFragment newInstance(NewLiveRoom liveData) {
        // The "live_data" key must match the one loadRoomFromArguments reads.
        HorCommentsFragment fragment = new HorCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("live_data", liveData);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void trackEvent(String event) {
        new SensorsDataHelper.SensorsDataBuilder()
                .withTitle("直播室")
                .withEventName(event)
                .track();
    }

    /**
     * 初始化键盘
     */
    private void initKeyboard() {
        // After recreation the keyboard fragment is restored by its class-name tag, and a new one
        // is added to the container only when no fragment with that tag exists, so recreation does
        // not add a second keyboard.
        keyboardFragment = new EmotionTextInputHolder.Builder()
                .land()
                .restored(getChildFragmentManager().findFragmentByTag(EmotionTextInputFragment.class.getSimpleName()))
                .condition(true)
                .build();
        keyboardFragment.setContentView(progressContent);
        if (getChildFragmentManager().findFragmentByTag(EmotionTextInputFragment.class.getSimpleName()) == null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_live_keyboard_container, keyboardFragment.getFragment(), EmotionTextInputFragment.class.getSimpleName());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        keyboardFragment.setInputCallback(this);
    }

    /**
     * 从arguments中加载room信息
     */
    private void loadRoomFromArguments() {
        room = getArguments().getParcelable("live_data");
    }

    private void initCommentList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new HorCommentAdapter();
        adapter.setCommentListener(this);
        comments.setAdapter(adapter);
        comments.setLayoutManager(layoutManager);
        comments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // An empty list has nothing to clear. Once scrolling settles near the bottom, both
                // pending counts reset, which marks unseen comments as seen without a
                // scroll-to-bottom call.
                if (adapter == null || adapter.getItemCount() <= 0) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isNearBottom()) {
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
    }

    /**
     * Hides the top gap, jumps to the newest comment when there is one, and posts
     * EnabledHolder(true) to tell other subscribers the input is open.
     */
    private void enterFullscreenInput() {
        if (fullscreenInput) {
            return;
        }
        vTopGap.setVisibility(View.GONE);
        int count = adapter.getItemCount();
        if (count >= 1) {
            postScrollToBottom();
        }

        fullscreenInput = true;
        EventBus.getDefault().post(new EnabledHolder(fullscreenInput));
    }

    /**
     * Does nothing when not in input mode or when detached. Past that guard the top gap and flag
     * revert, but EnabledHolder(false) is posted only while the activity requests portrait; in any
     * other requested orientation, listeners keep the last enabled state.
     */
    private void exitFullscreenInput() {
        if (!fullscreenInput || getActivity() == null) {
            return;
        }
        vTopGap.setVisibility(View.VISIBLE);
        fullscreenInput = false;

        int requestedOrientation = getActivity().getRequestedOrientation();
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return;
        }
        EventBus.getDefault().post(new EnabledHolder(fullscreenInput));
    }

    /**
     * Near means the last completely visible index is within two of the item count. With 50 items,
     * index 48 gives 2 (near) and index 47 gives 3 (not near). When no item is fully visible the
     * index is -1, so only lists of zero or one item count as near.
     */
    private boolean isNearLastItem() {
        RecyclerView.Adapter adapter = comments.getAdapter();
        int itemCount = adapter.getItemCount();
        LinearLayoutManager layoutManager = ((LinearLayoutManager) comments.getLayoutManager());
        int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        return itemCount - lastItemPosition <= 2;
    }

    @Override
    public CommentPresenter createPresenter() {
        // The presenter is built by createCommentPresenter. Every "(CommentPresenter) presenter" cast in
        // this class relies on that.
        return createCommentPresenter();
    }

    @Override
    public void onCommentAction(RecyclerView.ViewHolder viewHolder,
                                String content,
                                String targetUrl,
                                String commentType) {
        // Opens the comment's target URL in a titled web page; nothing happens once the fragment
        // is detached from its activity.
        if (getActivity() != null) {
            getActivity().startActivity(WebViewActivityUtil.createTitledUrlIntent(getActivity(), targetUrl, getContext().getResources().getString(R.string.video_title_bar_text)));
        }
    }

    @Override
    public void clearPendingCount() {
    }

    @Override
    public void resetTips() {
    }

    @Override
    public boolean isNearBottom() {
        return isNearLastItem();
    }

    @Override
    public void showNewCommentsTip() {
    }

    @Override
    public void addComment(NewLiveComment comment) {
        adapter.addComment(comment);
        // The near-end check runs after the add, so the new item counts. With 50 items and index
        // 48 fully shown, the add makes 51 and a gap of 3, so only a comment whose createUser
        // equals the logged-in username would still scroll.
        if (commentsVisible) {
            progressContent.showContent();
            if (isNearLastItem() || UserHelper.getInstance().getUsername().equals(comment.getCreateUser())) {
                postScrollToBottom();
            }
        }
    }

    @Override
    public void showQuestion(QuestionListItemInfo info) {
    }

    @Override
    public void sendText(String text) {
        ((CommentPresenter) presenter).sendComment(room.getRoomId(), text);
        hideKeyboard();
        trackEvent("点击发送评论");
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName("comment_vip_live")
                .withParam("comment_tw_role", UserHelper.getInstance().getUser().username)
                .withParam("comment_tw_stock", stockCode)
                .track();
    }

    @Override
    public void addComments(List<NewLiveComment> result) {
        // Runs before the empty check, so a null or empty page still switches the container to its
        // content state.
        progressContent.showContent();
        // Decided before adding, so only a page landing in an empty list scrolls to the end; later
        // pages are prepended above existing comments without a scroll.
        boolean scrollToBottom = adapter.getItemCount() == 0;
        if (result == null || result.isEmpty()) {
            return;
        }
        adapter.prependComments(result);

        // loadingComments is cleared only after a non-empty page.
        loadingComments = false;

        if (scrollToBottom) {
            postScrollToBottom();
        }
    }

    @Override
    public void onKeyboardVisible(boolean visible) {
        if (visible) {
            enterFullscreenInput();
        } else {
            exitFullscreenInput();
        }
    }

    @Override
    public void updateComment(NewLiveComment comment) {
        // A deleted comment arrives through updateComment and is removed from the adapter rather
        // than redrawn.
        adapter.removeComment(comment);
    }

    @Override
    public void onTextChanged(String text) {
        // Each text change is broadcast as a TextEvent; onInputTextSync copies such events into
        // the keyboard field.
        EventBus.getDefault().post(new TextEvent(text));
    }

    @Override
    public boolean isEnabled() {
        // This is the gate for the input: logged-out users are sent to login and the input is
        // refused.
        if (UserHelper.getInstance().isLogin()) {
            return true;
        }

        navigateToLogin();
        return false;
    }

    @Override
    public boolean onInterceptBack() {
        // Back first closes an open keyboard and is consumed; otherwise the base class decides.
        if (keyboardFragment.isKeyboardShown()) {
            hideKeyboard();
            return true;
        }
        return super.onInterceptBack();
    }

    public CommentPresenter createCommentPresenter() {
        LiveRepository repository = new LiveRepository();
        return new CommentPresenter(repository, this);
    }

    @Override
    public boolean shouldSkipCommentLoad() {
        return loadingComments;
    }

    /**
     * 隐藏输入栏
     */
    @Override
    public void hideKeyboard() {
        if (keyboardFragment != null) {
            keyboardFragment.resetAfterSend();
        }
    }

    public void showBottomInput() {
        // When the holder or its fragment is missing, or the keyboard is open, the call only
        // resets the keyboard and the bottom bar does not slide in.
        if (keyboardFragment == null || keyboardFragment.getFragment() == null || keyboardFragment.getFragment().isKeyboardShown()) {
            hideKeyboard();
            return;
        }

        ViewSlideAnimator.slideFromBottom(bottomInputLayout, true);
    }

    public void hideBottomInput() {
        // Same guard as showBottomInput, but the bar slides out instead.
        if (keyboardFragment == null || keyboardFragment.getFragment() == null || keyboardFragment.getFragment().isKeyboardShown()) {
            hideKeyboard();
            return;
        }

        ViewSlideAnimator.slideFromBottom(bottomInputLayout, false);
    }

    @Subscribe
    public void onCommentHide(FlagStateEvent event) {
        // Events arriving without a view, or while detached, are ignored.
        if (getView() == null || !isAdded()) {
            return;
        }

        commentsVisible = event.enabled;
        // INVISIBLE rather than GONE keeps the list's space in the layout.
        refreshLayout.setVisibility(event.enabled ? View.VISIBLE : View.INVISIBLE);
    }

    //切换横竖屏调用
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int requestedOrientation = getActivity().getRequestedOrientation();
        // 切换为横屏直接隐藏输入框
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            hideKeyboard();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_comments_land, container, false);
        // Fields are bound through ButterKnife; the returned unbinder is not kept.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call at the end of onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onInputTextSync(TextEvent textEvent) {
        // Text events can arrive before initKeyboard has created the holder.
        if (keyboardFragment == null) {
            return;
        }
        keyboardFragment.getFragment().setText(textEvent.message);
    }

    @Subscribe
    public void onStockSeleted(StringPair roomInfo) {
        // Kept only for the send analytics in sendText.
        stockCode = roomInfo.first;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The room must be loaded before the presenter calls below, which read its ids, and the
        // list must exist before loadComments can deliver into the adapter.
        loadRoomFromArguments();
        initCommentList();

        ((CommentPresenter) presenter).subscribeComments(room.getRoomId(), room.getPeriodNo());
        ((CommentPresenter) presenter).loadComments(room.getRoomId(), (long) Integer.MAX_VALUE);
        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pulling down requests the page keyed by the first shown comment's sequence
                // number, or Integer.MAX_VALUE when the list is empty. For example, a first number
                // of 1200 calls loadComments(roomId, 1200), and the result is prepended.
                if (adapter != null && adapter.getItemCount() > 0) {
                    ((CommentPresenter) presenter).loadComments(room.getRoomId(), adapter.getFirstSequenceNo());
                } else {
                    ((CommentPresenter) presenter).loadComments(room.getRoomId(), (long) Integer.MAX_VALUE);
                }

                // The spinner stops after a fixed 2000 ms, regardless of when or whether the
                // request answers.
                refreshLayout.postDelayed(() -> finishRefreshing(refreshLayout), 2000);
            }

            private void finishRefreshing(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishRefreshing();
            }
        });

        comments.setOnTouchListener(touchListener);
        initKeyboard();
        // Registering last means events posted earlier during setup are not received.
        EventBus.getDefault().register(this);
    }
}

/*
 * Hosts a comment input with a swappable emoji panel, a send button and a character counter, and
 * reports typing, sending and keyboard visibility to an InputEventListener. initView binds the
 * views, and onViewCreated builds the EmotionKeyboard from them and from the content view supplied
 * from outside. It then wires listeners and the emoji pager and registers for EventBus events,
 * which onDestroyView unregisters. Keyboard visibility and input focus both feed
 * updateLayoutState, which flips keyboardShown only on real transitions and calls showSendLayout
 * or hideSendLayout, hooks that subclasses override. setInputCallback and setContentView must come
 * before onViewCreated, because both values are used there and later without null checks.
 */
package com.nortevio.ytxemotionkeyboard.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nortevio.ytxemotionkeyboard.CommentReviewCountEvent;
import com.nortevio.ytxemotionkeyboard.CommentScrollEvent;
import com.nortevio.ytxemotionkeyboard.CommentSupportEvent;
import com.nortevio.ytxemotionkeyboard.EmotionKeyboard;
import com.nortevio.ytxemotionkeyboard.R;
import com.nortevio.ytxemotionkeyboard.StringPair;
import com.nortevio.ytxemotionkeyboard.adapter.FragmentListAdapter;
import com.nortevio.ytxemotionkeyboard.keyboard.KeyboardVisibilityHelper;
import com.nortevio.ytxemotionkeyboard.keyboard.KeyboardVisibilityListener;
import com.nortevio.ytxemotionkeyboard.listener.InputEventListener;
import com.nortevio.ytxemotionkeyboard.listener.KeyboardInputListener;
import com.nortevio.ytxemotionkeyboard.model.EmotionActionType;
import com.nortevio.ytxemotionkeyboard.util.EmojiCounter;
import com.nortevio.ytxemotionkeyboard.util.EmojiSpanHelper;
import com.nortevio.ytxemotionkeyboard.util.StringUtils;
import com.nortevio.ytxemotionkeyboard.widget.InterceptLinearLayout;
import com.nortevio.ytxemotionkeyboard.widget.NoHorizontalScrollerViewPager;
import com.soltetec.superstar.routerService.AppRouterService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Des:公用的键盘+文字输入框
 */
public class EmotionTextInputFragment extends EmojiBaseFragment implements KeyboardVisibilityListener,
        EmotionKeyboard.KeyboardStateListener, EmotionComplateFragment.OnEmotionClickListener, InterceptLinearLayout.KeyboardShowCondition {
    /**
     * Backing list for the emoji pager adapter; setupEmotionAdapter clears and refills it.
     */
    private List<Fragment> fragments = new ArrayList<>();
    protected EditText commentEditText;
    private EmotionComplateFragment complateFragment;
    protected NoHorizontalScrollerViewPager emotionPager;
    public LinearLayout emotionLayout;
    private String emotionMapType = "1";// 表情map类型，默认1

    protected ImageView emojiChangeIcon;
    protected ImageView stockSelectIcon;
    protected TextView limitCountView;
    private TextView maxCountView;
    protected TextView submitView;
    public RelativeLayout sendLayout;
    public InterceptLinearLayout containerLayout;
    protected FrameLayout iconContainer;
    protected FrameLayout iconContainerBottom;
    private View contentView;
    //下方图标布局
    protected LinearLayout commentIconLayout;
    protected RelativeLayout commentLayout;
    protected RelativeLayout shareLayout;
    protected RelativeLayout likeLayout;
    protected ViewGroup directEditContainer;
    protected View iconContainerView;
    private TextView commentCountView;
    private TextView likeCountView;
    private ImageView likeIcon;
    private ImageView commentIcon;
    private TextView commentLabel;
    /**
     * True while the comment button shows its "视频" state; clicks toggle it and CommentScrollEvent
     * sets it directly.
     */
    private boolean commentMode = false;

    // 键盘是否弹出
    private boolean keyboardVisibleFlag;
    // 输入框是否获取焦点
    private boolean focusFlag;
    // 当前UI是否已显示键盘
    private boolean keyboardShown;

    /**
     * Null until onViewCreated builds it; resetAfterSend checks for null, but appendText with
     * show=true does not.
     */
    public EmotionKeyboard emotionKeyboard;
    /**
     * Must be set before the first edit or visibility change, since the text watcher and
     * updateLayoutState call it without a null check.
     */
    protected InputEventListener inputCallback;// 回调方法，作用：1.发送事件 2.键盘状态监听


    /**
     * Only binds views here; listeners wait for onViewCreated because they need emotionKeyboard.
     */
    @Override
    protected void initView(View rootView) {
        bindViews(rootView);
    }

    // 初始化Listeners
    private void initListeners() {
        // 设置输入文字数监听
        addTextWatcher();
        // 设置键盘状态变化监听
        registerVisibilityListener();
        // 绑定输入监听
        bindKeyboard();
        // 绑定状态条件监听
        setupKeyboardCondition();
    }

    /**
     * 监听输入框的字数变化
     */
    private void addTextWatcher() {
        // afterTextChanged enables the submit button only when the text has a non-whitespace
        // character; onTextChanged refreshes the counter and forwards the text.
        commentEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // 控制按钮背景
                int len = s.length();
                // All whitespace is stripped, so input such as "  \n" leaves an empty string and
                // keeps submit disabled and unclickable.
                String talking = s.toString().replaceAll("\\s", "");
                boolean isEmpty = (len == 0 || talking.length() == 0);
                if (isEmpty) {
                    submitView.setClickable(false);
                    submitView.setBackgroundResource(R.drawable.bg_import_text_send_disable);
                } else if(len>0) {
                    submitView.setClickable(true);
                    submitView.setBackgroundResource(R.drawable.bg_import_text_send);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // 控制输入总数字/原自定义的可输入字数
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows EmojiCounter's length of the whole text rather than
                // String.length, and every edit, including setText(""), is forwarded to
                // inputCallback.
                String talking = commentEditText.getText().toString();
                Log.d("emo", "onTextChanged: " + talking);
                // 计算当前字数
                limitCountView.setText(EmojiCounter.countLength(talking) + "");
                // 回调监听
                inputCallback.onTextChanged(talking);
            }
        });
    }

    private void registerVisibilityListener() {
        // Activity-level soft keyboard show and hide events arrive through onVisibilityChanged.
        KeyboardVisibilityHelper.observe(getActivity(), this);
    }

    private void bindKeyboard() {
        // EmotionKeyboard reports focus and panel state through onStateChanged.
        emotionKeyboard.setListener(this);
    }

    // 通知InterceptLinearLayout按钮点击时键盘是否已弹起
    private void setupKeyboardCondition() {
        // The condition is registered only if the callback is already set at this point; a
        // callback set later leaves containerLayout without one.
        if (inputCallback != null && containerLayout != null) {
            containerLayout.setKeyboardShowCondition(this);
        }
    }

    // 初始化ViewPager
    private void initEmotionPager() {
        setupEmotionAdapter();
    }

    // 设置表情viewpager的adapter
    private void setupEmotionAdapter() {
        // Map type 1 is passed, and the pager holds just this single emoji fragment.
        complateFragment = (EmotionComplateFragment) EmotionComplateFactory.getInstance().createFragment(1);
        // Clearing first keeps a repeated call from stacking duplicate pages.
        fragments.clear();
        // 设置表情点击监听
        complateFragment.setOnEmotionClickListener(this);

        // 添加表情fragment
        fragments.add(complateFragment);

        // Uses the child fragment manager, so the emoji pages are nested under this fragment.
        FragmentListAdapter adapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        emotionPager.setAdapter(adapter);
    }

    // 更新键盘弹出状态
    private void updateLayoutState() {
        // Shows when either focus or keyboard is true, and hides only when both are false; e.g.
        // focus gained with keyboard still closed shows once, and the later keyboard event is
        // ignored because keyboardShown is already true.
        if ((focusFlag || keyboardVisibleFlag) && !keyboardShown) {
            inputCallback.onKeyboardVisible(true);
            keyboardShown = true;

            showSendLayout();
        } else if (!focusFlag && !keyboardVisibleFlag && keyboardShown) {
            inputCallback.onKeyboardVisible(false);
            keyboardShown = false;

            hideSendLayout();
        }

        // While hidden, the content view is reset to fill the remaining space with height 0 and
        // weight 1, which requires its layout params to be LinearLayout.LayoutParams.
        if (!keyboardShown) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.weight = 1;
            contentView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onEmotionClick(EmotionActionType actionType, int pos, String key) {
        // DELATE sends a DEL key down, so the EditText deletes just as a backspace would.
        if (actionType == EmotionActionType.DELATE) {
            // 按下删除键
            commentEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else if (actionType == EmotionActionType.EMOJI) {
            // 按下表情
            String text = commentEditText.getEditableText().toString();
            // Length cap: e.g. 297 characters gives 297 + 4 = 301 > 300 and the emoji is dropped;
            // empty text always passes.
            if (!TextUtils.isEmpty(text) && text.length() + 4 > 300) {
                return;
            }
            // The key is inserted at the selection start into plain text, then the whole string is
            // rebuilt into spans by EmojiSpanHelper.
            int selectionIndex = commentEditText.getSelectionStart();
            StringBuilder sb = new StringBuilder(commentEditText.getText().toString());
            sb.insert(selectionIndex, key);
            // setText replaces the content and resets the cursor, which is why the selection is
            // set again below.
            commentEditText.setText(EmojiSpanHelper.buildEmojiText(pos, getActivity().getApplicationContext(), commentEditText, sb.toString()));
            // e.g. selection 10 and a 4-character key put the cursor at 14; the position is capped
            // at 1500.
            commentEditText.setSelection(Math.min(selectionIndex + key.length(), 1500));// 修改光标位置，加上表情所占字符数，最大不超过1500

        }
    }

    /**
     * Call before onViewCreated so setupKeyboardCondition sees a non-null callback.
     */
    public void setInputCallback(InputEventListener callback) {
        this.inputCallback = callback;
    }

    public void setText(String s) {
        // Skips empty strings, unbound views and text that is already identical, so the text
        // watcher does not fire for nothing.
        if (!StringUtils.isEmpty(s) && commentEditText != null && !getInputText().equals(s)) {
            commentEditText.setText(s);
        }
    }

    // 外部控制追加文案
    public void appendText(String s, boolean show) {
        if (!StringUtils.isEmpty(s) && commentEditText != null) {
            commentEditText.append(s);
        }
        // When show is true, commentEditText and emotionKeyboard must already exist; the text
        // keyboard opens 300 ms later.
        if (show) { // 需要弹键盘，延时弹出
            commentEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emotionKeyboard.showTextKeyboard();
                }
            }, 300);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        Log.d("bindToEmotionButton", "------------onVisibilityChanged-->" + visible);
        // Only the keyboard flag changes here; focusFlag keeps its last value from onStateChanged.
        keyboardVisibleFlag = visible;
        updateLayoutState();
    }

    @Override
    public void onStateChanged(boolean focusChanged, boolean show) {
        // Both flags are overwritten together from the EmotionKeyboard state.
        focusFlag = focusChanged;
        keyboardVisibleFlag = show;
        updateLayoutState();
    }

    /**
     * Every id looked up here must exist in the inflated layout, including the landscape one; the
     * icon row is inflated separately so it can move between containers.
     */
    protected void bindViews(View rootView) {
        commentEditText = rootView.findViewById(R.id.et_input_comment);
        emotionPager = rootView.findViewById(R.id.vp_emotionview_layout);
        emotionLayout = rootView.findViewById(R.id.ll_emotion_layout);
        containerLayout = rootView.findViewById(R.id.rl_edit_container);
        sendLayout = rootView.findViewById(R.id.rl_show_to_send);
        limitCountView = rootView.findViewById(R.id.tv_number_limit);
        maxCountView = rootView.findViewById(R.id.tv_number_max);
        submitView = rootView.findViewById(R.id.tv_submit);
        iconContainer = rootView.findViewById(R.id.fl_icon_container);
        iconContainerBottom = rootView.findViewById(R.id.fl_icon_container_bottom);
        directEditContainer = rootView.findViewById(R.id.direct_edit_container);

        // Inflated without a parent, so the mode check below and showSendLayout and hideSendLayout
        // can place it in either container.
        iconContainerView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.fragment_keyboard_icon_container, null, false);
        stockSelectIcon = iconContainerView.findViewById(R.id.iv_stock_select);
        emojiChangeIcon = iconContainerView.findViewById(R.id.iv_emoji_change);


        // Comment mode puts the icon row in the bottom container; question mode then overrides the
        // hint below.
        if (isCommentMode()) {
            iconContainerBottom.addView(iconContainerView);
            commentEditText.setHint("写评论...");
        } else {
            iconContainer.addView(iconContainerView);
        }
        if (isQuestionMode()) {
            commentEditText.setHint("给老师递个小纸条~");
        }


        // The "/200" label matches the 200-character limit enforced in sendComment.
        maxCountView.setText("/" + "200");
        // The send area stays hidden and submit disabled until the keyboard shows and real text is
        // typed.
        sendLayout.setVisibility(View.GONE);

        submitView.setClickable(false);
        submitView.setBackgroundResource(R.drawable.bg_import_text_send_disable);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                sendComment();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        stockSelectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Gets AppRouterService by its ARouter path and passes this fragment's hex
                // hashCode as a tag; onStockSeleted appends the result only when the tag matches.
                AppRouterService appRouterService = (AppRouterService) ARouter.getInstance().build("/appModule/service/appService").navigation();
                appRouterService.openLoginPage(getActivity(), Integer.toHexString(EmotionTextInputFragment.this.hashCode()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A hardware Enter sends non-blank text and is consumed even when the text is blank, so no
        // newline is inserted; IME actions arrive with a null event and fall through to return
        // false.
        commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 软键盘动作键触发时event为null
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (!StringUtils.isEmpty(commentEditText.getText().toString().trim())) {
                        sendComment();
                    }
                    return true;
                }
                return false;
            }
        });
        // Keeps the IME from switching to its full-screen extract editor, for example in
        // landscape.
        commentEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        // The comment-mode views are always bound, but they are only wired in comment mode.
        commentIconLayout = rootView.findViewById(R.id.ll_comment_icon);
        commentLayout = rootView.findViewById(R.id.rl_keyboard_comment);
        shareLayout = rootView.findViewById(R.id.rl_keyboard_share);
        likeLayout = rootView.findViewById(R.id.rl_keyboard_like);
        commentCountView = rootView.findViewById(R.id.tv_comment_num);
        likeCountView = rootView.findViewById(R.id.tv_like_num);
        likeIcon = rootView.findViewById(R.id.iv_keyboard_like);
        commentIcon = rootView.findViewById(R.id.iv_keyboard_comment);
        commentLabel = rootView.findViewById(R.id.tv_keyboard_comment);
        if (isCommentMode()) {
            initCommentButtons();
        }
    }

    /**
     * Hook overridden by the question variant to switch the hint.
     */
    protected boolean isQuestionMode() {
        return false;
    }

    /**
     * Must be set before onViewCreated; both EmotionKeyboard and updateLayoutState use it.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Hook overridden by the comment variant to move icons and wire the comment buttons.
     */
    protected boolean isCommentMode() {
        return false;
    }


    /**
     * Each click casts inputCallback to KeyboardInputListener, so in comment mode the callback
     * must implement that interface.
     */
    protected void initCommentButtons() {
        //视频评论view显示
        commentIconLayout.setVisibility(View.VISIBLE);
        // The panel is told the old mode before toggling; e.g. commentMode false switches the icon
        // to "视频", calls setPanelVisible(false), then sets commentMode to true.
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //更新状态
                if (commentMode) {
                    commentIcon.setImageResource(R.drawable.keyboard_icon_comment);
                    commentLabel.setText("评论");
                } else {
                    commentIcon.setImageResource(R.drawable.video_comment_back_top);
                    commentLabel.setText("视频");
                }
                //通知业务替换panel
                ((KeyboardInputListener) inputCallback).setPanelVisible(commentMode);
                commentMode = !commentMode;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((KeyboardInputListener) inputCallback).showPanel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((KeyboardInputListener) inputCallback).hidePanel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Moves the icon row from the top container to the bottom one; the parent check keeps a view
     * that already has a parent from being added twice.
     */
    protected void showSendLayout() {
        /**
         * 动态添加View
         */
        iconContainer.removeView(iconContainerView);
        if (iconContainerBottom != iconContainerView.getParent()) {
            iconContainerBottom.addView(iconContainerView);
        }
        sendLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showSendLayout and clears focus, so a later focus-change report can lower
     * focusFlag.
     */
    protected void hideSendLayout() {
        iconContainerBottom.removeView(iconContainerView);
        if (iconContainer != iconContainerView.getParent()) {
            iconContainer.addView(iconContainerView);
        }
        sendLayout.setVisibility(View.GONE);
        clearEditFocus();
    }

    protected void clearEditFocus() {
        if (commentEditText != null) {
            commentEditText.clearFocus();
        }
    }

    /**
     * 发送内容
     */
    protected void sendComment() {
        // Requires non-empty, non-blank text; otherwise nothing happens and the text stays.
        if (commentEditText != null
                && !StringUtils.isEmpty(commentEditText.getEditableText().toString())
                && commentEditText.length() != 0 && !StringUtils.isBlank(commentEditText.getText().toString())) {
            // 文字数量超过200字，就不允许发送
            if (commentEditText.length() > 200) {
                Toast.makeText(getContext(), "发言请勿超过200字，删减后可再次发送", Toast.LENGTH_SHORT).show();
                return;
            }

            // Sends before clearing; the setText("") below runs the text watcher, which disables
            // submit and forwards an empty string.
            inputCallback.sendText(commentEditText.getText().toString());
            Log.d("emo", "onTextChanged: " + commentEditText.getText().toString());

            commentEditText.setText("");

            resetAfterSend();
        }
    }

    @Override
    public boolean isInputVisible() {
        return inputCallback.isEnabled();
    }

    /**
     * Reflects the last transition made by updateLayoutState.
     */
    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    /**
     * Hides the emoji panel, scrolls it back to its first page and drops focus; each step is
     * null-checked, so it can run before the view exists.
     */
    public void resetAfterSend() {
        if (emotionKeyboard != null) {
            emotionKeyboard.hideEmotionKeyboard();
        }

        if (complateFragment != null) {
            complateFragment.scrollToFirstPage();
        }

        clearEditFocus();
    }

    public String getInputText() {
        return commentEditText != null ? String.valueOf(commentEditText.getText()) : "";
    }

    @Subscribe
    public void onCommentReviewCount(CommentReviewCountEvent event) {
        // Only type 0 events update the comment count.
        if (event.type == 0) {
            commentCountView.setText(event.text);
        }
    }

    @Subscribe
    public void onCommentScrollChange(CommentScrollEvent event) {
        //控制comment button的显示
        if (event.isVideo) {
            commentIcon.setImageResource(R.drawable.video_comment_back_top);
            commentLabel.setText("视频");
        } else {
            commentIcon.setImageResource(R.drawable.keyboard_icon_comment);
            commentLabel.setText("评论");
        }
        // Keeps commentMode in step with the scroll position, so the next button click toggles
        // from the shown state.
        commentMode = event.isVideo;
    }

    @Subscribe
    public void onCommentSupportClicked(CommentSupportEvent event) {
        // Only type 1 updates the like count; state 0 shows the plain icon, 1 the clicked one, and
        // any other state leaves the icon as it is.
        if (event.type == 1) {
            likeCountView.setText(event.count);
            if (event.state == 0) {
                likeIcon.setImageResource(R.drawable.keyboard_icon_like);
            } else if (event.state == 1) {
                likeIcon.setImageResource(R.drawable.keyboard_icon_like_clicked);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Icons are reset to their drawables after each configuration change.
        stockSelectIcon.setImageResource(R.drawable.ic_stock_select);
        emojiChangeIcon.setImageResource(R.drawable.change_to_emoji_keyboard);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Portrait layout; the landscape variant inflates its own.
        View view = inflater.inflate(R.layout.fragment_emoji_keyboard, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call at the end of onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onStockSeleted(StringPair stringPair) {
        // Only the instance whose hex hashCode tag was sent from the stock icon click reacts; it
        // appends the text and opens the keyboard.
        if (Integer.toHexString(this.hashCode()).equals(stringPair.second)) {
            appendText(stringPair.first, true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("EmotionInputFragment", "onViewCreated");
        // contentView must be set before this point, and the emoji button is the icon from the
        // separately inflated icon row.
        emotionKeyboard = EmotionKeyboard.create(getActivity())
                .setEmotionLayout(emotionLayout)
                .setContentView(contentView)
                .bindEditText(commentEditText)
                .bindEmotionButton(emojiChangeIcon)
                .resetSoftInput();

        // Listeners are wired after emotionKeyboard exists, because bindKeyboard sets its
        // listener.
        initListeners();
        initEmotionPager();

        // Registered last, so events arrive only after views and listeners are ready.
        EventBus.getDefault().register(this);
    }
}

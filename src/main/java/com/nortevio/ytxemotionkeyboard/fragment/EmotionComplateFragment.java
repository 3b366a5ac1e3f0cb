/*
 * Emoji panel page that splits the emoji name list into pages of GridViews shown in a ViewPager
 * with a dot indicator. The base onViewCreated calls initView, which runs findViews. findViews
 * reads the map type, switches to 11 columns on a dark background in landscape, and then builds
 * the pages. The popup is created and the page listener is attached only after that. In each grid
 * the last adapter position acts as a delete key, and taps are reported to the
 * OnEmotionClickListener. When EmotionTextInputHolder's condition is TRUE, a long press shows a
 * preview popup that closes when the finger lifts.
 */
package com.nortevio.ytxemotionkeyboard.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nortevio.ytxemotionkeyboard.R;
import com.nortevio.ytxemotionkeyboard.adapter.EmotionAdapter;
import com.nortevio.ytxemotionkeyboard.adapter.GridPagerAdapter;
import com.nortevio.ytxemotionkeyboard.model.EmotionActionType;
import com.nortevio.ytxemotionkeyboard.util.DisplayUtils;
import com.nortevio.ytxemotionkeyboard.util.EmojiCounter;
import com.nortevio.ytxemotionkeyboard.widget.EmojiIndicatorView;
import com.nortevio.ytxemotionkeyboard.widget.EmojiPopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class EmotionComplateFragment extends EmojiBaseFragment {

    private ViewPager viewPager;
    private EmojiIndicatorView indicatorView;

    /**
     * Seven columns in portrait; findViews raises this to 11 in landscape before any grid is
     * built, so the change must precede initGridViews.
     */
    private int columnCount = 7;
    private int emotionMapType;
    private GridPagerAdapter pagerAdapter;

    /**
     * May stay null; taps are then only tracked and not reported.
     */
    OnEmotionClickListener listener;
    private EmojiPopupWindow popupWindow;

    public interface OnEmotionClickListener {
        void onEmotionClick(EmotionActionType actionType, int type, String emotionName);
    }

    /**
     * 模拟富文本编辑器的效果,当加载表情出来时,可以长按表情查看大的图片
     */
    private GridView createGridView(final List<String> emojis, int screenWidth, int screenPadding, final int itemWidth, int itemHeight) {
        final GridView gridView = new GridView(getContext());

        gridView.setSelector(android.R.color.transparent);
        gridView.setNumColumns(columnCount);
        gridView.setPadding(screenPadding, screenPadding, screenPadding, screenPadding);
        gridView.setHorizontalSpacing(screenPadding);
        // Portrait rows get twice the padding between them: with 12dp padding that is 24dp in
        // portrait and 12dp in landscape.
        gridView.setVerticalSpacing(screenPadding + (isLandscape() ? 0 : screenPadding));

        // Each grid spans the full screen width and takes the page height computed in
        // initGridViews.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, itemHeight);
        gridView.setLayoutParams(params);

        final EmotionAdapter adapter = new EmotionAdapter(emojis, itemWidth, this.emotionMapType);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override @SensorsDataInstrumented public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("EmotiomComplateFragment", "onItemClick");
                if (listener == null) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }

                EmotionActionType actionType;
                int emotionType;
                String emotionName;
                // The final adapter position is the delete cell. It reports type 0 and an empty
                // name instead of an emoji from the current map.
                if (adapter.getCount() - 1 == position) {
                    actionType = EmotionActionType.DELATE;
                    emotionType = 0;
                    emotionName = "";
                } else {
                    actionType = EmotionActionType.EMOJI;
                    emotionType = emotionMapType;
                    emotionName = adapter.getEmotion(position);
                }
                listener.onEmotionClick(actionType, emotionType, emotionName);
                // Tracking runs after the callback in this branch and before returning in the
                // null-listener branch, so every tap is tracked once.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Boolean.TRUE.equals treats a null condition as false, so the previews stay off unless
        // the condition is explicitly TRUE.
        if (Boolean.TRUE.equals(EmotionTextInputHolder.getCondition())) {
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("EmotiomComplateFragment", "onItemLongClick-->view.getLeft():" + view
                        .getLeft() + " view.getTop(): " + view.getTop());
                    // No preview for the delete cell. Returning false leaves the long press
                    // unconsumed.
                    if (position == (adapter.getCount() - 1)) {
                        return false;
                    }
                    // showAsDropDown anchors below the cell, so shifting 15dp right and 92dp up
                    // places the preview above the pressed emoji.
                    float xOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        15, getContext().getResources().getDisplayMetrics());
                    float yOffset = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        92, getContext().getResources().getDisplayMetrics());
                    showPopup(view, (int) xOffset, (int) yOffset);
                    return false;
                }
            });

            gridView.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    // Returns false so the grid still handles clicks and scrolling. Lifting or
                    // cancelling the touch closes any preview opened by a long press.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                        dismissPopup();
                    }
                    return false;
                }
            });
        }
        return gridView;
    }

    private void showPopup(View presentView, int xOffset, int yOffset) {

        // Guards against calls before createPopup has run in initView.
        if (popupWindow == null) {
            return;
        }

        popupWindow.showAsDropDown(presentView, xOffset, yOffset);
    }

    private void createPopup() {
        popupWindow = new EmojiPopupWindow(getActivity());
    }

    private void dismissPopup() {
        if (popupWindow == null) {
            return;
        }

        // Dismissing only a showing popup makes repeated ACTION_UP events harmless.
        if (!popupWindow.isShowing()) {
            return;
        }
        popupWindow.dismiss();
    }

    private void initGridViews() {
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        // Padding of 12dp converted to pixels, used for grid padding, cell spacing and the page's
        // extra height.
        int screenPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
        // Worked example at density 3 on a 1080px wide portrait screen: padding 36px,
        // emotionHeight 216, itemWidth (1080 - 36 * 8) / 7 = 113 after integer division, page
        // height 113 * 3 + 216 = 555.
        int emotionHeight = screenPadding * (isLandscape() ? 4 : 6);
        final int itemWidth = (screenWidth - screenPadding * (columnCount + 1)) / columnCount;
        int gvHeight = itemWidth * 3 + emotionHeight;

        List<GridView> gridViews = new ArrayList<>();

        List<String> emotionNames = new ArrayList<>();
        ArrayList<String> emojiArrayList = EmojiCounter.getEmojiNames();
        // Pages hold columnCount * 3 - 1 names, 20 in portrait and 32 in landscape, which leaves
        // the last cell of three rows free. For example, 45 names in portrait give pages of 20, 20
        // and 5.
        for (int i = 0; i < emojiArrayList.size(); i++) {
            emotionNames.add(emojiArrayList.get(i));
            // 每 columnCount * 3 - 1 个表情作为一组,同时添加到ViewPager对应的view集合中
            if (emotionNames.size() == columnCount * 3 - 1) {
                GridView gridView = createGridView(emotionNames, screenWidth, screenPadding, itemWidth, gvHeight);
                gridViews.add(gridView);
                // 添加完一组表情,重新创建一个表情名字集合
                emotionNames = new ArrayList<>();
            }
        }
        // 判断最后是否有不足一组表情的剩余情况
        if (emotionNames.size() > 0) {
            GridView gridView = createGridView(emotionNames, screenWidth, screenPadding, itemWidth, gvHeight);
            gridViews.add(gridView);
        }
        // 初始化指示器
        indicatorView.setIndicatorCount(gridViews.size());
        // The indicator count above equals the number of pages, so each page has one dot.
        pagerAdapter = new GridPagerAdapter(gridViews);
        viewPager.setAdapter(pagerAdapter);
        LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(screenWidth, gvHeight);
        // The pager takes the same size as its grids, so every page fills it without scrolling.
        viewPager.setLayoutParams(pagerParams);
    }

    @Override protected void initView(View view) {
        findViews(view);
        // findViews builds the pages first, then the popup is created and the page listener
        // attached.
        createPopup();
        setupPageListener();
    }

    public void setOnEmotionClickListener(OnEmotionClickListener listener) {
        this.listener = listener;
    }

    // 监听viewpager切换,动态切换小圆点
    protected void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0 to match the pager's initial page; each selection moves the highlighted
            // dot from the previous page to the new one.
            int lastPosition = 0;

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {
                indicatorView.switchIndicator(lastPosition, position);
                lastPosition = position;
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected void findViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_complate_emotion_layout);
        indicatorView = (EmojiIndicatorView) view.findViewById(R.id.ll_point_group);
        // Reads the map type passed in the instantiate bundle; Bundle.getInt returns 0 when the
        // key is absent.
        emotionMapType = arguments.getInt("EMOTION_MAP_TYPE");
        if (isLandscape()) {
            getView().setBackgroundColor(Color.parseColor("#212020"));
            columnCount = 11;
        }
        initGridViews();
    }

    /**
     * Does nothing before the view is created.
     */
    public void scrollToFirstPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view; the base onViewCreated
        // then drives initView.
        return inflater.inflate(R.layout.fragment_complate_emotion, container, false);
    }
}

/*
 * Builds a tab strip from a row of equally weighted title TextViews laid over a TabLayout that
 * supplies the sliding indicator. The constructor inflates the layout and reads the styled
 * attributes. It then creates the titles and adds one empty TabLayout tab per title. A title click
 * goes to the attached ViewPager, whose page listener then marks the matching title selected;
 * without a pager it goes straight to the TabLayout tab. When a tab width is configured, margins
 * computed from the display width and that width are applied to the TabLayout's tab views after
 * layout. TabLayout selection events go to one optional external listener and are reported to the
 * Sensors Data tracker.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FixedIndicatorTabLayout extends FrameLayout implements TabLayout.OnTabSelectedListener {

  private TabLayout tabLayout;
  private FrameLayout tabContainer;
  private LinearLayout titlesContainer;

  private ViewPager viewPager;

  /**
   * Filled by applyTabMargins with the TabLayout's own tab views, in tab order. It stays null or
   * empty until that posted step runs, and until then setTabSelect falls back to selecting
   * TabLayout tabs directly.
   */
  private List<View> tabViews;

  private CharSequence[] tabTitles;
  private ColorStateList textColorState;
  private Drawable background;

  private TabLayout.OnTabSelectedListener tabSelectedListener;

  /**
   * Text size in pixels; 30 stays only when the attribute is absent, since it is passed as the
   * default.
   */
  private int textSize = 30;
  private boolean boldText;
  /**
   * Both default to -1 when unset, and setupTabLayout treats any value of zero or below as absent.
   */
  private int indicatorHeight;
  private int tabWidth;

  public FixedIndicatorTabLayout(Context context) {
    this(context, null);
  }

  public FixedIndicatorTabLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FixedIndicatorTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Views must be inflated before setup(), which fills titlesContainer and the TabLayout.
    initViews(context);

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedIndicatorTabLayout);

    // indices into R.styleable.FixedIndicatorTabLayout
    tabTitles = typedArray.getTextArray(6);
    background = typedArray.getDrawable(0);
    textColorState = typedArray.getColorStateList(4);
    boldText = typedArray.getBoolean(3, false);
    textSize = typedArray.getDimensionPixelSize(5, textSize);
    indicatorHeight = typedArray.getDimensionPixelSize(1, -1);
    tabWidth = typedArray.getDimensionPixelSize(2, -1);

    typedArray.recycle();
    // setup() reads the attribute fields, so it has to run after they are read.
    setup();
  }

  /**
   * Drives the ColorStateList selected state of the titles so that only the child at position is
   * selected; a position with no child leaves every state unchanged.
   */
  private void selectTab(int position) {
    if (titlesContainer == null || titlesContainer.getChildAt(position) == null) return;

    titlesContainer.getChildAt(position).setSelected(true);
    for (int i = 0; i < titlesContainer.getChildCount(); i++) {
      if (i != position && titlesContainer.getChildAt(i) != null) {
        titlesContainer.getChildAt(i).setSelected(false);
      }
    }
  }

  private void initViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.fixed_indicator_layout, this, true);

    tabContainer = (FrameLayout) findViewById(R.id.tab_container);
    titlesContainer = (LinearLayout) findViewById(R.id.ll_titles_container);
    tabLayout = (TabLayout) findViewById(R.id.tl);
  }

  /**
   * The tag holds the title's index, set when the title was created. With a pager, only the page
   * changes here, and the page listener added in setupWithViewPager then updates the title states.
   */
  private void onTabClick(TextView textView, View view) {
    if (viewPager != null) {
      viewPager.setCurrentItem((Integer) textView.getTag(), true);
    } else {
      setTabSelect(textView.getTag());
    }
  }

  /**
   * The tabs carry no text because the titles are drawn by the separate TextViews; only their
   * count matters.
   */
  private void addTabs(CharSequence[] titles) {
    if (titles == null || titles.length == 0 || tabLayout == null) return;

    tabLayout.removeAllTabs();

    for (int i = 0; i < titles.length; i++) {
      tabLayout.addTab(tabLayout.newTab());
    }
  }

  private boolean isValidPosition(Integer position) {
    return tabViews != null && tabViews.size() != 0 && position >= 0 && position < tabViews.size();
  }

  private void setup() {
    createTitleViews();
    setupTabLayout();
  }

  /**
   * Runs posted, after the TabLayout has built its tab strip, whose first child is the
   * LinearLayout holding the tab views.
   */
  private void applyTabMargins(TabLayout tabLayout, int left, int right) {
    try {
      LinearLayout ll_tab = (LinearLayout) tabLayout.getChildAt(0);
      for (int i = 0; i < ll_tab.getChildCount(); i++) {
        View child = ll_tab.getChildAt(i);

        Class<?> tabViewClass = child.getClass();
        // The field lookup works as a check. If a tab view's class does not declare textView, the
        // exception ends the loop at that tab and the indicator height step below is skipped.
        Field textViewField = tabViewClass.getDeclaredField("textView");
        textViewField.setAccessible(true);

        // Padding is removed so that the margins alone decide the space around each tab.
        child.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
        params.leftMargin = left;
        params.rightMargin = right;
        child.setLayoutParams(params);
        child.invalidate();

        // tabViews was cleared in layoutTabs before this was posted, so index i matches the tab
        // position.
        tabViews.add(i, child);
      }

      // setupTabLayout hid the indicator at height 0, and it becomes visible here only with a
      // positive configured height.
      if (indicatorHeight > 0) {
        tabLayout.setSelectedTabIndicatorHeight(indicatorHeight);
      }

    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    }
  }

  private void createTitleViews() {
    if (tabTitles == null || tabTitles.length == 0 || titlesContainer == null) {
      return;
    }

    if (background != null) tabContainer.setBackground(background);

    titlesContainer.removeAllViews();

    for (int i = 0; i < tabTitles.length; i++) {
      TextView textView = new TextView(getContext());
      // Width 0 with weight 1 gives every title an equal share of the row.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
      params.weight = 1f;
      textView.setGravity(Gravity.CENTER);

      textView.setLayoutParams(params);

      if (textColorState != null) textView.setTextColor(textColorState);
      if (boldText) textView.getPaint().setFakeBoldText(true);

      textView.setBackgroundColor(Color.TRANSPARENT);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      // The index tag is what onTabClick and setTabSelect read back.
      textView.setTag(i);
      textView.setOnClickListener(view -> onTabClick(textView, view));
      textView.setText(tabTitles[i]);

      titlesContainer.addView(textView);
    }

    // The first title starts selected.
    if (titlesContainer.getChildCount() != 0) {
      titlesContainer.getChildAt(0).setSelected(true);
    }
  }

  private void setupTabLayout() {
    // With a tab width, the indicator stays hidden until applyTabMargins sets the configured height.
    tabLayout.setSelectedTabIndicatorHeight(tabWidth > 0 ? 0 : Math.max(indicatorHeight, 0));
    addTabs(tabTitles);
    if (tabWidth > 0 && tabLayout != null && titlesContainer.getChildCount() > 0) {
      WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
      if (wm == null) return;
      int width = wm.getDefaultDisplay().getWidth();
      // Splits the width left after all tabs into equal margins on both sides of each tab. For
      // example, a 1080 px display with three 200 px tabs gives (1080 - 600) / 6 = 80 px per side,
      // so 3 × (200 + 160) = 1080; integer division drops any remainder.
      int margin = (width - tabWidth * titlesContainer.getChildCount()) / (titlesContainer.getChildCount() * 2);
      layoutTabs(tabLayout, margin, margin);
    }
  }

  /**
   * Only an Integer tag is acted on. With collected tab views the click goes through the tab view
   * itself, otherwise through the TabLayout tab; the titles follow in either case.
   */
  private void setTabSelect(Object o) {
    if (o instanceof Integer && tabLayout != null) {
      Integer index = (Integer) o;
      if (isValidPosition(index)) {
        tabViews.get(index).performClick();
        selectTab(index);
      } else if (index >= 0 && index < tabLayout.getTabCount()) {
        // Without laid-out tab views, the tab is selected directly.
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) tab.select();
        selectTab(index);
      }
    }
  }

  public void clearTabSelectedListener() {
    if (tabLayout != null) {
      tabLayout.removeOnTabSelectedListener(this);
      tabSelectedListener = null;
    }
  }

  /**
   * Registers this view as the TabLayout listener and keeps one delegate, so a later call replaces
   * the delegate.
   */
  public void setTabSelectedListener(TabLayout.OnTabSelectedListener onTabSelectedListener) {
    if (tabLayout != null) {
      tabLayout.addOnTabSelectedListener(this);
      this.tabSelectedListener = onTabSelectedListener;
    }
  }

  /**
   * Resets tabViews now, then defers the margin work with post so that it runs after the
   * TabLayout's tab views exist and have layout params.
   */
  public void layoutTabs(final TabLayout tl, final int left, final int right) {
    if (tabViews == null) {
      tabViews = new ArrayList<>();
    } else {
      tabViews.clear();
    }

    tl.post(() -> applyTabMargins(tl, left, right));
  }

  public int getSelectedTabPosition() {
    if (tabLayout != null) {
      return tabLayout.getSelectedTabPosition();
    } else {
      return -1;
    }
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
    if (tabSelectedListener != null) {
      tabSelectedListener.onTabReselected(tab);
    }
  }

  @Override
  @SensorsDataInstrumented
  public void onTabSelected(TabLayout.Tab tab) {
    if (tabSelectedListener != null) {
      tabSelectedListener.onTabSelected(tab);
    }
    // Tracking runs on every selection, with or without a delegate.
    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
    if (tabSelectedListener != null) {
      tabSelectedListener.onTabUnselected(tab);
    }
  }

  /**
   * Each title gets colorState when it is non-null, while the stored textColorState is replaced
   * only when one was already set.
   */
  public void setContentItemColorState(ColorStateList colorState) {
    if (textColorState != null) textColorState = colorState;

    for (int i = 0; i < titlesContainer.getChildCount(); i++) {
      View v = titlesContainer.getChildAt(i);
      if (v instanceof TextView && colorState != null) {
        ((TextView) v).setTextColor(colorState);
      }
    }
  }

  /**
   * TabLayout.setupWithViewPager rebuilds the tabs from the pager. The page listener keeps the
   * title row in step with page changes, including those started by onTabClick.
   */
  public void setupWithViewPager(ViewPager viewPager) {
    this.viewPager = viewPager;
    tabLayout.removeAllTabs();
    if (tabLayout != null && viewPager != null) {
      tabLayout.setupWithViewPager(viewPager);
      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
          selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
      });
    }
  }
}

/*
 * A FrameLayout title bar whose state lives in fields and is copied into whichever of six child
 * views the inflated layout provides. The constructor reads colours, sizes and the back icon from
 * resources and lets XML attributes override them. Then init inflates the layout, moves the
 * layout's background onto the bar itself, and pushes every stored value into the views it finds.
 * Setters update the field and the view together. Changes that can alter what is shown call
 * updateVisibility, which works out every visibility from leftShow, state, rightMode and the small
 * title fields. A view missing from the layout is skipped at every step.
 */
package com.nortevio.appframework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.appframework.R;
import com.soltetec.plutostars.R.styleable;

/**
 * The bar at the top of a screen: a back icon or text on the left, a title (and a small title
 * under it) in the centre, an icon or text on the right. Subclasses give their own layout through
 * {@link #getTitleBarLayout()}; the views this class knows are looked up by id and may be absent.
 */
public class TitleBar extends FrameLayout {

    /** right side: nothing */
    public static final int RIGHT_NONE = 0;
    /** right side: the icon */
    public static final int RIGHT_ICON = 1;
    /** right side: the text */
    public static final int RIGHT_TEXT = 2;

    /** left side: the back icon */
    public static final int STATE_ICON = 1;
    /** left side: the text */
    public static final int STATE_TEXT = 2;

    /** dark bar, light texts */
    public static final int STYLE_DARK = 1;
    /** light bar, dark texts */
    public static final int STYLE_LIGHT = 2;

    /**
     * Colour for the texts and the back-icon tint used by setStyle(STYLE_LIGHT).
     */
    private static final int LIGHT_STYLE_TEXT_COLOR = 0xFF333333;

    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvTitle;
    private TextView tvSmallTitle;

    /**
     * Values read from resources and attributes, kept so that init can apply them after inflating
     * and the setters can update them later.
     */
    private CharSequence title;
    private CharSequence smallTitle;
    private boolean smallTitleShow;
    private boolean titleBold;
    private int titleColor;
    private float titleSize;
    private int smallTitleColor;
    private float smallTitleSize;
    private Drawable leftIcon;
    /**
     * True by default, so the back icon shows unless the left_show attribute turns it off.
     */
    private boolean leftShow = true;
    private CharSequence leftText;
    private int leftTextColor;
    private float leftTextSize;
    private Drawable rightIcon;
    private boolean rightShow;
    private CharSequence rightText;
    private int rightTextColor;
    private float rightTextSize;

    /**
     * rightMode chooses which right view is shown, or none, and state chooses the left one;
     * updateVisibility is the only reader of both.
     */
    private int rightMode = RIGHT_NONE;
    private int state = STATE_ICON;

    /**
     * Stored along with the views they are set on; they are still null when init runs from the
     * constructor.
     */
    private OnClickListener leftIconAction;
    private OnClickListener leftTextAction;
    private OnClickListener rightIconAction;
    private OnClickListener rightTextAction;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, because init copies them into the inflated views.
        readAttributes(context, attrs);
        init(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Resource defaults come first so each attribute below can fall back to them. With no
        // attributes these defaults stand, and no title, small title or right action is set.
        titleColor = context.getResources().getColor(R.color.title_bar_center_text_color);
        titleSize = context.getResources().getDimension(R.dimen.title_bar_center_text_size);
        smallTitleColor = context.getResources().getColor(R.color.title_bar_small_text_color);
        smallTitleSize = context.getResources().getDimension(R.dimen.title_bar_small_text_size);
        leftTextColor = context.getResources().getColor(R.color.title_bar_left_text_color);
        leftTextSize = context.getResources().getDimension(R.dimen.title_bar_left_text_size);
        rightTextColor = context.getResources().getColor(R.color.title_bar_right_text_color);
        rightTextSize = context.getResources().getDimension(R.dimen.title_bar_right_text_size);
        leftIcon = context.getResources().getDrawable(R.mipmap.ic_back);
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, styleable.TitleBar);
        try {
            title = a.getText(styleable.TitleBar_bar_title);
            titleBold = a.getBoolean(styleable.TitleBar_bar_is_center_title_bold, false);
            titleColor = a.getColor(styleable.TitleBar_bar_title_text_color, titleColor);
            titleSize = a.getDimension(styleable.TitleBar_bar_title_text_size, titleSize);
            smallTitle = a.getText(styleable.TitleBar_bar_small_title);
            smallTitleShow = a.getBoolean(styleable.TitleBar_bar_is_show_small_title, false);
            smallTitleColor = a.getColor(styleable.TitleBar_bar_small_title_text_color, smallTitleColor);
            smallTitleSize = a.getDimension(styleable.TitleBar_bar_small_title_text_size, smallTitleSize);
            // Replaced only when the attribute is present, so without it the default back icon
            // stays.
            if (a.hasValue(styleable.TitleBar_left_icon)) {
                leftIcon = a.getDrawable(styleable.TitleBar_left_icon);
            }
            leftShow = a.getBoolean(styleable.TitleBar_left_show, true);
            leftText = a.getText(styleable.TitleBar_left_text);
            leftTextColor = a.getColor(styleable.TitleBar_left_text_color, leftTextColor);
            leftTextSize = a.getDimension(styleable.TitleBar_left_text_size, leftTextSize);
            rightIcon = a.getDrawable(styleable.TitleBar_right_icon);
            // right_show defaults to whether a right_icon was given.
            rightShow = a.getBoolean(styleable.TitleBar_right_show, rightIcon != null);
            rightText = a.getText(styleable.TitleBar_right_text);
            rightTextColor = a.getColor(styleable.TitleBar_right_text_color, rightTextColor);
            rightTextSize = a.getDimension(styleable.TitleBar_right_text_size, rightTextSize);
        } finally {
            // The TypedArray is recycled even if reading throws, because the platform requires it
            // to be given back.
            a.recycle();
        }
        // Chooses the right mode from the attributes. If right_show is on, whether given or
        // implied by an icon, the icon is used if there is one, else the text; otherwise a
        // non-empty right_text still selects text. For example, only right_text set gives
        // RIGHT_TEXT, right_show true with no icon gives RIGHT_TEXT, and nothing set leaves
        // RIGHT_NONE.
        if (rightShow) {
            rightMode = rightIcon != null ? RIGHT_ICON : RIGHT_TEXT;
        } else if (!TextUtils.isEmpty(rightText)) {
            rightMode = RIGHT_TEXT;
        }
    }

    /**
     * The layout of the bar; 0 keeps the views that are there.
     */
    protected int getTitleBarLayout() {
        // Called through init from the constructor, before a subclass's field initialisers have
        // run, so an override should not depend on the subclass's own fields.
        return R.layout.widget_title_bar;
    }

    /**
     * Inflates {@link #getTitleBarLayout()} into the bar and fills the views with what was set.
     */
    protected void init(Context context) {
        int layout = getTitleBarLayout();
        // With 0, the bar's existing children are searched for the ids below.
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, this, true);
        }
        // The layout's colour becomes the bar's own (unless the bar has one), so that setStyle and
        // setTitleBarBgColor are not hidden under it
        View container = findViewById(R.id.fl_title_bar_container);
        // A layout without this container id leaves the bar's background untouched.
        if (container != null) {
            if (getBackground() == null) {
                setBackground(container.getBackground());
            }
            container.setBackground(null);
        }
        // Any of these may be null when the layout lacks the id; every later use checks for that.
        ivLeft = (ImageView) findViewById(R.id.iv_title_left);
        ivRight = (ImageView) findViewById(R.id.iv_title_right);
        tvLeft = (TextView) findViewById(R.id.tv_title_left);
        tvRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitle = (TextView) findViewById(R.id.tv_title_center);
        tvSmallTitle = (TextView) findViewById(R.id.tv_small_title_center);
        if (tvTitle != null) {
            tvTitle.setTextColor(titleColor);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            if (titleBold) {
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // The title and the side texts are set only when given, so otherwise the text written
            // in the layout stays; the small title is always set.
            if (title != null) {
                tvTitle.setText(title);
            }
        }
        if (tvSmallTitle != null) {
            tvSmallTitle.setTextColor(smallTitleColor);
            tvSmallTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTitleSize);
            tvSmallTitle.setText(smallTitle);
        }
        // A null icon leaves the layout's own image in place.
        if (ivLeft != null && leftIcon != null) {
            ivLeft.setImageDrawable(leftIcon);
        }
        if (tvLeft != null) {
            tvLeft.setTextColor(leftTextColor);
            tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
            if (leftText != null) {
                tvLeft.setText(leftText);
            }
        }
        if (ivRight != null && rightIcon != null) {
            ivRight.setImageDrawable(rightIcon);
        }
        if (tvRight != null) {
            tvRight.setTextColor(rightTextColor);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
            if (rightText != null) {
                tvRight.setText(rightText);
            }
        }
        // Applies the stored listeners; each set...Action method below updates both the field and
        // the view.
        setClick(ivLeft, leftIconAction);
        setClick(tvLeft, leftTextAction);
        setClick(ivRight, rightIconAction);
        setClick(tvRight, rightTextAction);
        // Visibility is decided last, once every field it reads has been set.
        updateVisibility();
    }

    private static void setClick(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    private static void show(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? VISIBLE : GONE);
        }
    }

    private void updateVisibility() {
        // The back icon shows only when the left side is on and state is STATE_ICON. The left text
        // always shows in STATE_TEXT, even with leftShow false; otherwise it shows only if the
        // left side is on, there is no icon and the text is not empty. With the defaults (leftShow
        // true, back icon, STATE_ICON) the icon shows and the text is hidden.
        show(ivLeft, leftShow && state == STATE_ICON);
        show(tvLeft, state == STATE_TEXT || (leftShow && leftIcon == null && !TextUtils.isEmpty(leftText)));
        // Any rightMode other than RIGHT_ICON and RIGHT_TEXT hides both right views.
        show(ivRight, rightMode == RIGHT_ICON);
        show(tvRight, rightMode == RIGHT_TEXT);
        // The small title needs both the flag and non-empty text.
        show(tvSmallTitle, smallTitleShow && !TextUtils.isEmpty(smallTitle));
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setTitle(int resId) {
        // Resolves the string resource and passes it to setTitle(CharSequence).
        setTitle(getContext().getString(resId));
    }

    /**
     * These getters return null when the layout has no view with that id.
     */
    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public void setSmallTitle(CharSequence smallTitle) {
        this.smallTitle = smallTitle;
        if (tvSmallTitle != null) {
            tvSmallTitle.setText(smallTitle);
        }
        // Recomputed because emptying the text hides the small title even while it is switched on.
        updateVisibility();
    }

    public void setSmallTitleShow(boolean show) {
        smallTitleShow = show;
        updateVisibility();
    }

    public void setLeftIconAction(OnClickListener listener) {
        leftIconAction = listener;
        // A null listener clears the view's listener; nothing is done to the view when the layout
        // lacks it.
        setClick(ivLeft, listener);
    }

    public void setLeftTextAction(OnClickListener listener) {
        leftTextAction = listener;
        setClick(tvLeft, listener);
    }

    public void setRightIconAction(OnClickListener listener) {
        rightIconAction = listener;
        setClick(ivRight, listener);
    }

    public void setRightTextAction(OnClickListener listener) {
        rightTextAction = listener;
        setClick(tvRight, listener);
    }

    public void setRightIcon(int resId) {
        setRightIcon(getResources().getDrawable(resId));
    }

    public void setRightIcon(Drawable drawable) {
        rightIcon = drawable;
        if (ivRight != null) {
            ivRight.setImageDrawable(drawable);
        }
        // Switches to icon mode whatever the drawable is, so any right text shown before is
        // hidden.
        rightMode = RIGHT_ICON;
        updateVisibility();
    }

    public void setRightText(CharSequence text) {
        rightText = text;
        if (tvRight != null) {
            tvRight.setText(text);
        }
        // Empty or null text turns the right side off; any other text switches to text mode and
        // hides the icon.
        rightMode = TextUtils.isEmpty(text) ? RIGHT_NONE : RIGHT_TEXT;
        updateVisibility();
    }

    /**
     * @param mode {@link #RIGHT_NONE}, {@link #RIGHT_ICON} or {@link #RIGHT_TEXT}
     */
    public void setRightMode(int mode) {
        // Only changes which right view is shown; the icon and text already set are kept.
        rightMode = mode;
        updateVisibility();
    }

    public void showRightAction(int mode) {
        setRightMode(mode);
    }

    public void hideRightAction() {
        setRightMode(RIGHT_NONE);
    }

    /**
     * @param state {@link #STATE_ICON}: the back icon on the left, {@link #STATE_TEXT}: the left text
     */
    public void setState(int state) {
        // Values other than the two constants hide the back icon, and the left text then follows
        // the leftShow rule in updateVisibility.
        this.state = state;
        updateVisibility();
    }

    /**
     * @param style {@link #STYLE_DARK} or {@link #STYLE_LIGHT}
     */
    public void setStyle(int style) {
        // Any value other than STYLE_LIGHT gives the dark look, with background and text colours
        // from resources; the light look is a white background with the fixed dark grey text.
        int bg = style == STYLE_LIGHT ? Color.WHITE : getResources().getColor(R.color.title_bar_bg_color);
        int text = style == STYLE_LIGHT ? LIGHT_STYLE_TEXT_COLOR : getResources().getColor(R.color.title_bar_center_text_color);
        // Painted on the bar itself, which init gave the layout's background, so the colour is not
        // covered.
        setBackgroundColor(bg);
        // Stored in the fields too, so they match the views; the small title colour and the right
        // icon are left alone.
        titleColor = text;
        leftTextColor = text;
        rightTextColor = text;
        if (tvTitle != null) tvTitle.setTextColor(text);
        if (tvLeft != null) tvLeft.setTextColor(text);
        if (tvRight != null) tvRight.setTextColor(text);
        if (ivLeft != null) {
            // In the light style the back icon is tinted with the text colour; the dark style
            // removes any tint.
            if (style == STYLE_LIGHT) {
                ivLeft.setColorFilter(text);
            } else {
                ivLeft.clearColorFilter();
            }
        }
    }

    public void setTitleBarBgColor(int color) {
        // Replaces the bar's background, including one set by setStyle.
        setBackgroundColor(color);
    }
}

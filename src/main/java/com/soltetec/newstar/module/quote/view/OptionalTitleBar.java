/*
 * A title bar with its own layout that hands callers three of its child views: a left text view, a
 * left image view and a top radio group. Each getter looks its view up by id on every call, so
 * callers can attach their own behaviour.
 */
package com.soltetec.newstar.module.quote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nortevio.appframework.widget.TitleBar;
import com.soltetec.newstar.R;

public class OptionalTitleBar extends TitleBar{
    public OptionalTitleBar(Context context) {
        super(context);
    }

    public OptionalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTitleBarLayout() {
        return R.layout.widget_optional_title_bar;
    }

    public TextView getLeftCancelSortView() {
        return (TextView) findViewById(R.id.tv_title_left);
    }

    public ImageView getLeftSettingView() {
        // The id comes from another package's R class, and if that id is absent from the inflated
        // layout, findViewById gives null and the cast passes it through.
        return (ImageView) findViewById(com.lorneza.trade.R.id.iv_title_left);
    }

    public RadioGroup getTopRadioGroup() {
        return (RadioGroup) findViewById(R.id.radio_group);
    }
}

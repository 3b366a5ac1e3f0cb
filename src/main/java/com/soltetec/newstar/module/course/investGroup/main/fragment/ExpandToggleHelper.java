/*
 * Keeps a TextView's label and right-hand arrow icon in step with a two-state ArrowDirection. The
 * constructor only stores the view and the starting direction and draws nothing, so the view keeps
 * its old content until collapse() or toggle() runs. Both of those set the direction first and
 * then call refresh(). refresh() picks the label and the mipmap arrow from the new direction and
 * sets the arrow as the view's right compound drawable. getDirection lets callers read the current
 * state without changing it.
 */
package com.soltetec.newstar.module.course.investGroup.main.fragment;

import kotlin.Metadata;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class ExpandToggleHelper {
    @NotNull
    private final TextView arrowView;
    @NotNull
    private ArrowDirection direction;

    // Updates the label and the trailing arrow icon for the current direction.
    private final void refresh() {
        Resources resources;
        int drawableRes;
        // DOWN shows the label 更多, and any other direction shows 拉起.
        if (this.direction == ArrowDirection.DOWN) {
            this.arrowView.setText("更多");
        } else {
            this.arrowView.setText("拉起");
        }
        // Each branch reads resources from the application instance and differs only in the mipmap
        // id. The default branch cannot be reached while the enum has two values.
        switch (this.direction) {
            case DOWN:
                NBApplication instance = NBApplication.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(instance, "NBApplication.from()");
                resources = instance.getResources();
                drawableRes = R.mipmap.invest_group_main_down;
                break;
            case UP:
                NBApplication instance2 = NBApplication.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(instance2, "NBApplication.from()");
                resources = instance2.getResources();
                drawableRes = R.mipmap.invest_group_main_up;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        Drawable drawable = resources.getDrawable(drawableRes);
        Intrinsics.checkExpressionValueIsNotNull(drawable, "drawable");
        // setCompoundDrawables does not size the drawable itself, so without these bounds the
        // arrow would not be drawn. The bounds use the drawable's minimum size, with its top-left
        // corner at 0,0.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.arrowView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Sets DOWN and redraws even when the direction is already DOWN, so calling it right after
     * construction draws the initial collapsed state.
     */
    public final void collapse() {
        this.direction = ArrowDirection.DOWN;
        refresh();
    }

    @NotNull
    public final ArrowDirection getDirection() {
        return this.direction;
    }

    /**
     * Flips the direction and then redraws, so two calls in a row return the view to its starting
     * look.
     */
    public final void toggle() {
        switch (this.direction) {
            case DOWN:
                this.direction = ArrowDirection.UP;
                break;
            case UP:
                this.direction = ArrowDirection.DOWN;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        refresh();
    }

    /**
     * Throws at once if the view or the direction is null.
     */
    public ExpandToggleHelper(@NotNull TextView arrowView, @NotNull ArrowDirection direction) {
        Intrinsics.checkParameterIsNotNull(arrowView, "textView");
        Intrinsics.checkParameterIsNotNull(direction, "textViewType");
        this.arrowView = arrowView;
        this.direction = direction;
    }
}

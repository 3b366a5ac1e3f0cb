/*
 * Connects QuestionFragment's view fields to the views of its inflated layout and routes taps on
 * the back and help icons to onViewClicked. The constructor looks up every id in the source view
 * and assigns the fields directly; unbind reverses this by nulling the fields and removing the
 * click listeners, and may be called only once.
 */
package com.soltetec.newstar.module.live.question;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.ProgressContent;

public class QuestionFragment_ViewBinding implements Unbinder {
    private QuestionFragment target;

    /**
     * Kept only so unbind can remove the click listeners from these two views.
     */
    private View ivQuestionBackView;
    private View ivQuestionHelpView;

    public QuestionFragment_ViewBinding(final QuestionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description when the id is missing, so a layout
        // without either icon fails at bind time instead of later.
        view = Utils.findRequiredView(source, R.id.iv_question_back, "field 'ivQuestionBack' and method 'onViewClicked'");
        target.ivQuestionBack = Utils.castView(view, R.id.iv_question_back, "field 'ivQuestionBack'", ImageView.class);
        ivQuestionBackView = view;
        // DebouncingOnClickListener drops further taps until the main thread has processed the
        // current one, so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_question_help, "field 'ivQuestionHelp' and method 'onViewClicked'");
        target.ivQuestionHelp = Utils.castView(view, R.id.iv_question_help, "field 'ivQuestionHelp'", ImageView.class);
        ivQuestionHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The remaining fields need no listener, so findRequiredViewAsType does lookup and cast in
        // one step and fails the same way on a missing id or a wrong view type.
        target.tvLiveQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_live_question_num, "field 'tvLiveQuestionNum'", TextView.class);
        target.llConversationContainer = Utils.findRequiredViewAsType(source, R.id.ll_conversation_container, "field 'llConversationContainer'", LinearLayout.class);
        // These two ids come from the com.soltetec.plutostars R class; the inflated layout must
        // contain them.
        target.progressContent = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.rvQuestionConversation = Utils.findRequiredViewAsType(source, R.id.rv_question_conversation, "field 'rvQuestionConversation'", RecyclerView.class);
        target.flThreeTimeOver = Utils.findRequiredViewAsType(source, R.id.fl_three_time_over, "field 'flThreeTimeOver'", RelativeLayout.class);
        target.flLiveQuestionKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.fl_live_question_keyboard_container, "field 'flLiveQuestionKeyboardContainer'", FrameLayout.class);
        target.llQuestionTitle = Utils.findRequiredViewAsType(source, R.id.ll_question_title, "field 'llQuestionTitle'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        QuestionFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivQuestionBack = null;
        target.ivQuestionHelp = null;
        target.tvLiveQuestionNum = null;
        target.llConversationContainer = null;
        target.progressContent = null;
        target.refreshLayout = null;
        target.rvQuestionConversation = null;
        target.flThreeTimeOver = null;
        target.flLiveQuestionKeyboardContainer = null;
        target.llQuestionTitle = null;

        // Listeners are detached so the views no longer hold a reference back to the fragment
        // through the click handlers.
        ivQuestionBackView.setOnClickListener(null);
        ivQuestionBackView = null;
        ivQuestionHelpView.setOnClickListener(null);
        ivQuestionHelpView = null;
    }
}

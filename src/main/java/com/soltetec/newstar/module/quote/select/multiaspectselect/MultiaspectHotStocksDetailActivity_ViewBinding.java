package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.lorneza.trade.R;
import com.soltetec.newstar.support.widget.OrientationsRecyclerView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.RedCheckBox;

/**
 * Connects the activity's view fields and its question click handler to views found in a layout,
 * and undoes that on unbind. The constructor looks up each required view by id, casts it to the
 * field's type and stores it on the activity. It then hooks tv_question to onQuestionClick through
 * a debouncing listener. unbind clears the fields and the listener, and it may run only once.
 */
public class MultiaspectHotStocksDetailActivity_ViewBinding implements Unbinder {
    private MultiaspectHotStocksDetailActivity target;

    private View questionView;

    public MultiaspectHotStocksDetailActivity_ViewBinding(MultiaspectHotStocksDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type, so a layout mismatch surfaces at binding time.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.progressContent = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.pc, "field 'progressContent'", ProgressContent.class);
        target.orientationsRecyclerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.orv, "field 'orientationsRecyclerView'", OrientationsRecyclerView.class);
        target.redCheckBoxHeavyVolume = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.cb_whfl, "field 'redCheckBoxHeavyVolume'", RedCheckBox.class);
        target.redCheckBoxCapitalInflow = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.cb_zjlr, "field 'redCheckBoxCapitalInflow'", RedCheckBox.class);
        target.redCheckBoxBullMarket = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.cb_dtqs, "field 'redCheckBoxBullMarket'", RedCheckBox.class);

        questionView = Utils.findRequiredView(source, com.soltetec.newstar.R.id.tv_question, "method 'onQuestionClick'");
        // The debouncing listener ignores rapid repeat clicks, so a double tap does not call
        // onQuestionClick twice in a row.
        questionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onQuestionClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        MultiaspectHotStocksDetailActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.progressContent = null;
        target.orientationsRecyclerView = null;
        target.redCheckBoxHeavyVolume = null;
        target.redCheckBoxCapitalInflow = null;
        target.redCheckBoxBullMarket = null;

        // Removing the listener drops its hold on the activity along with the view field.
        questionView.setOnClickListener(null);
        questionView = null;
    }
}

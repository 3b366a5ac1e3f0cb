/*
 * ButterKnife.bind creates this binding object for ConceptAnalysisViewHolder, finding it by the
 * holder's class name. The constructor copies the views it finds into the holder's package-private
 * fields. unbind sets those fields, and its own target, back to null. A binding can be unbound
 * only once, and a second unbind throws IllegalStateException. The id used for each field here
 * must track the @BindView id on the same field in the holder.
 */
package com.soltetec.newstar.module.quote.detail.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

/**
 * Assigns each holder field from the item view by id. Every view is required, and a missing id
 * throws while the holder is being built. Ids come from both com.soltetec.plutostars.R and
 * com.soltetec.newstar.R, and each must match the id in item_concept_analysis.
 */
public class ConceptAnalysisAdapter$ConceptAnalysisViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private ConceptAnalysisAdapter.ConceptAnalysisViewHolder target;

  public ConceptAnalysisAdapter$ConceptAnalysisViewHolder_ViewBinding(ConceptAnalysisAdapter.ConceptAnalysisViewHolder target, View source) {
    this.target = target;

    // Only nameView takes its id from the R in the other package, mirroring its @BindView
    // annotation in the holder.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.namePercentView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_name_percent, "field 'namePercentView'", TextView.class);
    target.relativeView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_relative, "field 'relativeView'", TextView.class);
    target.quoteName1View = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_quote_name1, "field 'quoteName1View'", TextView.class);
    target.quotePrice1View = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_quote_price1, "field 'quotePrice1View'", TextView.class);
    target.quotePercent1View = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_quote_percent1, "field 'quotePercent1View'", TextView.class);
    target.quoteName2View = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_quote_name2, "field 'quoteName2View'", TextView.class);
    target.quotePrice2View = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_quote_price2, "field 'quotePrice2View'", TextView.class);
    target.quotePercent2View = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_quote_percent2, "field 'quotePercent2View'", TextView.class);
    // moreContainerView and lineView are declared as plain View, so no cast type is checked for
    // them.
    target.moreContainerView = Utils.findRequiredView(source, com.soltetec.newstar.R.id.rl_more_container, "field 'moreContainerView'");
    target.lineView = Utils.findRequiredView(source, com.soltetec.newstar.R.id.line, "field 'lineView'");
    target.stockContainer1 = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.rl_stock_container1, "field 'stockContainer1'", RelativeLayout.class);
    target.stockContainer2 = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.rl_stock_container2, "field 'stockContainer2'", RelativeLayout.class);
  }

  /**
   * Clears target before the fields, so any later unbind fails at once instead of nulling the
   * fields again.
   */
  @Override
  public void unbind() {
    ConceptAnalysisAdapter.ConceptAnalysisViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views from the holder; holder code that touches them
    // afterwards meets null.
    target.nameView = null;
    target.namePercentView = null;
    target.relativeView = null;
    target.quoteName1View = null;
    target.quotePrice1View = null;
    target.quotePercent1View = null;
    target.quoteName2View = null;
    target.quotePrice2View = null;
    target.quotePercent2View = null;
    target.moreContainerView = null;
    target.lineView = null;
    target.stockContainer1 = null;
    target.stockContainer2 = null;
  }
}

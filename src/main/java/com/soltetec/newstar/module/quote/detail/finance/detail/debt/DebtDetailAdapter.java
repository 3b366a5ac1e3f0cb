/*
 * Shows balance-sheet figures (assets, liabilities and shareholders' equity, per the existing
 * comments) in a RecyclerView, with one item_debt_detail row per Probal.Data record. RecyclerView
 * calls onCreateViewHolder, which goes through inflateHolder to build a DebtHolder whose
 * ButterKnife-bound text views come in pairs: one view for an amount and one for a percentage.
 * onBindViewHolder then calls bindHolder, which looks up the record with getItem and fills the row
 * through bindAmounts and bindPercents. Those two methods call bindAmount and bindRatio once for
 * each line item. The adapter keeps three pieces of state: dataList, which is replaced whole by
 * setDataList, and the two year-on-year flags, which together decide whether the charge container
 * is visible.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail.debt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.google.common.base.Strings;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.sina.ggt.httpprovider.data.Probal;
import com.sina.ggt.skin.IThemeResource;

import java.util.ArrayList;

/**
 * Uses the raw RecyclerView.Adapter type, so the framework callbacks at the end take the generic
 * ViewHolder and cast it to DebtHolder. The cast holds because onCreateViewHolder is the only
 * place holders are made, and it always returns a DebtHolder.
 */
public class DebtDetailAdapter extends RecyclerView.Adapter{

    /**
     * Holds the rows to display, one Probal.Data per item. It starts empty, so getItemCount is 0
     * until setDataList supplies a list.
     */
    ArrayList<Probal.Data> dataList;
    /**
     * Turns the key chosen by QuotationFormatter.getTrendColor into an actual color in
     * applyTrendColor. It must be non-null before any row is bound.
     */
    private IThemeResource themeResource;
    /**
     * Checked together with yearOnYearAvailable in bindHolder; both must be true for the
     * year-on-year container to show.
     */
    private boolean showYearOnYear;
    public DebtDetailAdapter (IThemeResource themeResource){
        // Starts with an empty list rather than null so the adapter can be attached before any
        // data arrives.
        this.dataList = new ArrayList<>();
        this.themeResource = themeResource;
    }





    /*
     * 绑定资产 负债和股东权益百分比
     * */
    private void bindRatio(TextView percentTv, Double percentValue) {
        // Sets the color and the text separately. Each of the two calls checks for null and scales
        // by 100 on its own, so a null ratio shows "--" in the zero-trend color.
        applyTrendColor(percentTv, percentValue);
        bindPercentText(percentTv, percentValue);
    }


    /**
     * Turns a numeric string into display text. Null or empty input shows "--". Any other input
     * must parse as a double, because Double.valueOf throws NumberFormatException on other text
     * and this method does not catch it.
     */
    private void bindAmount(TextView amountTv, String amount) {
        String amountText = "--";
        // Strings.isNullOrEmpty treats null and "" the same way, so either one leaves the
        // placeholder in place.
        if (Strings.isNullOrEmpty(amount)) {
            amountText = "--";
        } else {
            // Parses into a boxed Double. The comparison on the next line unboxes it, and that is
            // safe here because valueOf never returns null.
            Double amountValue = Double.valueOf(amount);
            // Zero counts as non-negative, so "0" is formatted directly and gets no sign.
            if (amountValue >= 0) {
                amountText = QuotationFormatter.formatAmount(amountValue);
            } else {
                // The sign is added by hand and formatAmount only ever sees the absolute value.
                // For example, "-1500" parses to -1500.0, formatAmount receives 1500.0, and "-" is
                // put in front of its result.
                amountText = "-" + QuotationFormatter.formatAmount(Math.abs(amountValue));
            }
        }
        // Runs on every path, so a recycled view always gets its previous amount overwritten, even
        // with "--".
        amountTv.setText(amountText);
    }

    /*
     * 绑定资产、负债和股东权益金额
     * */
    private void bindAmounts(DebtHolder holder, Probal.Data data) {
        // Each call pairs a DebtHolder text view with the Probal.Data string field of the same
        // line item. The calls do not depend on one another, so their order does not matter. A
        // line item added to the layout needs a holder field, a data field and a call here.
        bindAmount(holder.curfds, data.curfds);
        bindAmount(holder.tradfinasset, data.tradfinasset);
        bindAmount(holder.notesrece, data.notesrece);
        bindAmount(holder.accorece, data.accorece);
        bindAmount(holder.prep, data.prep);
        bindAmount(holder.interece, data.interece);
        bindAmount(holder.dividrece, data.dividrece);
        bindAmount(holder.otherrece, data.otherrece);
        bindAmount(holder.inve, data.inve);
        bindAmount(holder.expinoncurrasset, data.expinoncurrasset);
        bindAmount(holder.othercurrasse, data.othercurrasse);
        bindAmount(holder.totcurrasset, data.totcurrasset);
        bindAmount(holder.avaisellasse, data.avaisellasse);
        bindAmount(holder.holdinvedue, data.holdinvedue);
        bindAmount(holder.longrece, data.longrece);
        bindAmount(holder.equiinve, data.equiinve);
        bindAmount(holder.inveprop, data.inveprop);
        bindAmount(holder.fixedasseimmo, data.fixedassenet);
        bindAmount(holder.consprog, data.consprog);
        bindAmount(holder.engimate, data.engimate);
        bindAmount(holder.fixedasseclea, data.fixedasseclea);
        bindAmount(holder.prodasse, data.prodasse);
        bindAmount(holder.hydrasset, data.hydrasset);
        bindAmount(holder.intaasset, data.intaasset);
        bindAmount(holder.deveexpe, data.deveexpe);
        bindAmount(holder.goodwill, data.goodwill);
        bindAmount(holder.logprepexpe, data.logprepexpe);
        bindAmount(holder.defetaxasset, data.defetaxasset);
        bindAmount(holder.othernoncasse, data.othernoncasse);
        bindAmount(holder.totalnoncassets, data.totalnoncassets);
        bindAmount(holder.totasset, data.totasset);
        bindAmount(holder.shorttermborr, data.shorttermborr);
        bindAmount(holder.tradfinliab, data.tradfinliab);
        bindAmount(holder.notespaya, data.notespaya);
        bindAmount(holder.accopaya, data.accopaya);
        bindAmount(holder.advapaym, data.advapaym);
        bindAmount(holder.copeworkersal, data.copeworkersal);
        bindAmount(holder.taxespaya, data.taxespaya);
        bindAmount(holder.intepaya, data.intepaya);
        bindAmount(holder.divipaya, data.divipaya);
        bindAmount(holder.otherfeepaya, data.otherpay);
        bindAmount(holder.duenoncliab, data.duenoncliab);
        bindAmount(holder.othercurreliabi, data.othercurreliabi);
        bindAmount(holder.totalcurrliab, data.totalcurrliab);
        bindAmount(holder.longborr, data.longborr);
        bindAmount(holder.bdspaya, data.bdspaya);
        bindAmount(holder.longpaya, data.longpaya);
        bindAmount(holder.specpaya, data.specpaya);
        bindAmount(holder.defeincotaxliab, data.defeincotaxliab);
        bindAmount(holder.othernoncliabi, data.othernoncliabi);
        bindAmount(holder.totalnoncliab, data.totalnoncliab);
        bindAmount(holder.totliab, data.totliab);
        bindAmount(holder.paidincapi, data.paidincapi);
        bindAmount(holder.capisurp, data.capisurp);
        bindAmount(holder.treastk, data.treastk);
        bindAmount(holder.rese, data.rese);
        bindAmount(holder.undiprof, data.undiprof);
        bindAmount(holder.paresharrigh, data.paresharrigh);
        bindAmount(holder.minysharrigh, data.minysharrigh);
        bindAmount(holder.righaggr, data.righaggr);
        bindAmount(holder.totliabsharequi, data.totliabsharequi);

    }

    /**
     * Shows a fraction as a percentage. A null value shows "--".
     */
    private void bindPercentText(TextView textView, Double value) {
        String text = "--";
        if (value != null) {
            // The stored value is a fraction and is multiplied by 100 before formatting. For
            // example, 0.1234 becomes 12.34, which goes to formatNumber with the arguments true
            // and 2, and "%" is added after the result.
            text = QuotationFormatter.formatNumber(value * 100, true, 2) + "%";
        }
        textView.setText(text);
    }

    /**
     * The percentage counterpart of bindAmounts. Each call pairs a "...Percent" view with the
     * Double field of the same name, so every row gets both a color and text for each ratio. The
     * calls are independent, so their order does not matter.
     */
    private void bindPercents(DebtHolder holder, Probal.Data data) {
        bindRatio(holder.curfdsPercent, data.curfdsPercent);
        bindRatio(holder.tradfinassetPercent, data.tradfinassetPercent);
        bindRatio(holder.notesrecePercent, data.notesrecePercent);
        bindRatio(holder.accorecePercent, data.accorecePercent);
        bindRatio(holder.prepPercent, data.prepPercent);
        bindRatio(holder.interecePercent, data.interecePercent);
        bindRatio(holder.dividrecePercent, data.dividrecePercent);
        bindRatio(holder.otherrecePercent, data.otherrecePercent);
        bindRatio(holder.invePercent, data.invePercent);
        bindRatio(holder.expinoncurrassetPercent, data.expinoncurrassetPercent);
        bindRatio(holder.othercurrassePercent, data.othercurrassePercent);
        bindRatio(holder.totcurrassetPercent, data.totcurrassetPercent);
        bindRatio(holder.avaisellassePercent, data.avaisellassePercent);
        bindRatio(holder.holdinveduePercent, data.holdinveduePercent);
        bindRatio(holder.longrecePercent, data.longrecePercent);
        bindRatio(holder.equiinvePercent, data.equiinvePercent);
        bindRatio(holder.invepropPercent, data.invepropPercent);
        bindRatio(holder.fixedasseimmoPercent, data.fixedasseimmoPercent);
        bindRatio(holder.consprogPercent, data.consprogPercent);
        bindRatio(holder.engimatePercent, data.engimatePercent);
        bindRatio(holder.fixedassecleaPercent, data.fixedassecleaPercent);
        bindRatio(holder.prodassePercent, data.prodassePercent);
        bindRatio(holder.hydrassetPercent, data.hydrassetPercent);
        bindRatio(holder.intaassetPercent, data.intaassetPercent);
        bindRatio(holder.deveexpePercent, data.deveexpePercent);
        bindRatio(holder.goodwillPercent, data.goodwillPercent);
        bindRatio(holder.logprepexpePercent, data.logprepexpePercent);
        bindRatio(holder.defetaxassetPercent, data.defetaxassetPercent);
        bindRatio(holder.othernoncassePercent, data.othernoncassePercent);
        bindRatio(holder.totalnoncassetsPercent, data.totalnoncassetsPercent);
        bindRatio(holder.totassetPercent, data.totassetPercent);
        bindRatio(holder.shorttermborrPercent, data.shorttermborrPercent);
        bindRatio(holder.tradfinliabPercent, data.tradfinliabPercent);
        bindRatio(holder.notespayaPercent, data.notespayaPercent);
        bindRatio(holder.accopayaPercent, data.accopayaPercent);
        bindRatio(holder.advapaymPercent, data.advapaymPercent);
        bindRatio(holder.copeworkersalPercent, data.copeworkersalPercent);
        bindRatio(holder.taxespayaPercent, data.taxespayaPercent);
        bindRatio(holder.intepayaPercent, data.intepayaPercent);
        bindRatio(holder.divipayaPercent, data.divipayaPercent);
        bindRatio(holder.otherfeepayaPercent, data.otherfeepayaPercent);
        bindRatio(holder.duenoncliabPercent, data.duenoncliabPercent);
        bindRatio(holder.othercurreliabiPercent, data.othercurreliabiPercent);
        bindRatio(holder.totalcurrliabPercent, data.totalcurrliabPercent);
        bindRatio(holder.longborrPercent, data.longborrPercent);
        bindRatio(holder.bdspayaPercent, data.bdspayaPercent);
        bindRatio(holder.longpayaPercent, data.longpayaPercent);
        bindRatio(holder.specpayaPercent, data.specpayaPercent);
        bindRatio(holder.defeincotaxliabPercent, data.defeincotaxliabPercent);
        bindRatio(holder.othernoncliabiPercent, data.othernoncliabiPercent);
        bindRatio(holder.totalnoncliabPercent, data.totalnoncliabPercent);
        bindRatio(holder.totliabPercent, data.totliabPercent);
        bindRatio(holder.paidincapiPercent, data.paidincapiPercent);
        bindRatio(holder.capisurpPercent, data.capisurpPercent);
        bindRatio(holder.treastkPercent, data.treastkPercent);
        bindRatio(holder.resePercent, data.resePercent);
        bindRatio(holder.undiprofPercent, data.undiprofPercent);
        bindRatio(holder.paresharrighPercent, data.paresharrighPercent);
        bindRatio(holder.minysharrighPercent, data.minysharrighPercent);
        bindRatio(holder.righaggrPercent, data.righaggrPercent);
        bindRatio(holder.totliabsharequiPercent, data.totliabsharequiPercent);
    }




    /**
     * Colors a view by the sign trend of a ratio. The ratio is converted to a percent float before
     * QuotationFormatter.getTrendColor picks a color key, and themeResource resolves that key to
     * the theme's color.
     */
    private void applyTrendColor(TextView view, Double number) {
        // Uses the application context from NBApplication instead of the view's own context. The
        // result therefore does not depend on which screen holds the list.
        Context context = NBApplication.getInstance();
        // The null check must come first, because comparing number with 0 unboxes it and would
        // throw on null. A value of exactly 0.0 also takes the else branch.
        if (number != null && number != 0) {
            // Scaled the same way as the text. A ratio of 0.05 is passed as 5.0f, and one of -0.02
            // as -2.0f.
            view.setTextColor(themeResource.getThemeColor(QuotationFormatter.getTrendColor(context, (float) (number * 100))));
        } else {
            // Null and zero both fall back to the color QuotationFormatter gives for 0, so a
            // missing ratio is never colored as a rise or a fall.
            view.setTextColor(themeResource.getThemeColor(QuotationFormatter.getTrendColor(context, 0)));
        }
    }




    /**
     * Called only from onCreateViewHolder. viewType is ignored because every row uses the same
     * item_debt_detail layout.
     */
    public DebtHolder inflateHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot set to false lets the layout params be resolved against
        // the RecyclerView, while leaving the RecyclerView to attach the view itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_debt_detail,
                parent, false);
        return new DebtHolder(rootView);
    }

    /**
     * Returns null instead of throwing when position is at or past the end of the list. bindHolder
     * relies on this to skip binding.
     */
    public Probal.Data getItem(int position) {
        // The null check guards against a list that setDataList has replaced with null.
        if (dataList != null && dataList.size() > position) {
            return dataList.get(position);
        }
        return null;
    }

    /**
     * Fills one row. The visibility is set first, then the amount views, then the percent views.
     */
    public void bindHolder(DebtHolder holder, int position) {
        Probal.Data data = getItem(position);
        // On a missing record the method returns before touching the views, so a recycled holder
        // keeps the text and visibility from its last bind.
        if (data == null) {
            return;
        }
        // The container is shown only when the year-on-year display is switched on and the data
        // supports it. Either flag being false hides it with GONE, so it takes no space in the
        // row.
        holder.chargeYearOnYearContainer.setVisibility(showYearOnYear && yearOnYearAvailable ? View.VISIBLE : View.GONE);
        // Amounts and percents fill separate views, so calling them in the other order gives the
        // same result.
        bindAmounts(holder, data);
        bindPercents(holder, data);
    }

    /**
     * Stores the caller's list itself instead of copying it, then redraws every row. Later changes
     * the caller makes to that list appear only after another notify call.
     */
    public void setDataList(ArrayList<Probal.Data> dateArray){
        // The parameter is named dateArray but holds the rows, one Probal.Data each.
        dataList = dateArray;
        notifyDataSetChanged();
    }

    /**
     * Set from outside through setYearOnYearAvailable and read only in bindHolder.
     */
    private boolean yearOnYearAvailable;
    /**
     * Calls notifyDataSetChanged, so every visible row rebinds and shows or hides its year-on-year
     * container straight away.
     */
    public void setShowYearOnYear(boolean show) {
        showYearOnYear = show;
        notifyDataSetChanged();
    }

    /**
     * Lets callers read the current toggle state, for example to flip it by passing the opposite
     * value to setShowYearOnYear.
     */
    public boolean getShowYearOnYear() {
        return showYearOnYear;
    }

    /**
     * Unlike setShowYearOnYear, this setter does not notify the adapter. A change shows up only at
     * the next bind, so it should be set before setDataList or setShowYearOnYear triggers a
     * refresh.
     */
    public void setYearOnYearAvailable(boolean available) {
        yearOnYearAvailable = available;
    }

    /**
     * Holds every view in one item_debt_detail row. Each line item has two views: a plain-named
     * view for the amount and a "_percent" view for its ratio. The fields are package-private so
     * that ButterKnife's generated binder can assign them.
     */
    static class DebtHolder extends RecyclerView.ViewHolder{

        /**
         * This container is shown or hidden by bindHolder, based on the two year-on-year flags.
         */
        @BindView(R.id.ll_charge_year_on_year_container)
        LinearLayout chargeYearOnYearContainer;


        /**
         * The fields are not grouped by kind. Amount and percent views come in mixed order, and
         * the layout id string matches the field name, with "_percent" standing for the Percent
         * suffix.
         */
        @BindView(R.id.advapaym_percent)
        TextView advapaymPercent;
        @BindView(R.id.accopaya_percent)
        TextView accopayaPercent;
        @BindView(R.id.notespaya_percent)
        TextView notespayaPercent;
        @BindView(R.id.tradfinliab_percent)
        TextView tradfinliabPercent;
        @BindView(R.id.shorttermborr_percent)
        TextView shorttermborrPercent;
        @BindView(R.id.totasset_percent)
        TextView totassetPercent;
        @BindView(R.id.totalnoncassets_percent)
        TextView totalnoncassetsPercent;
        @BindView(R.id.othernoncasse_percent)
        TextView othernoncassePercent;
        @BindView(R.id.defetaxasset_percent)
        TextView defetaxassetPercent;
        @BindView(R.id.logprepexpe_percent)
        TextView logprepexpePercent;
        @BindView(R.id.goodwill_percent)
        TextView goodwillPercent;
        @BindView(R.id.deveexpe_percent)
        TextView deveexpePercent;
        @BindView(R.id.intaasset_percent)
        TextView intaassetPercent;
        @BindView(R.id.hydrasset_percent)
        TextView hydrassetPercent;
        @BindView(R.id.prodasse_percent)
        TextView prodassePercent;
        @BindView(R.id.fixedasseclea_percent)
        TextView fixedassecleaPercent;
        @BindView(R.id.engimate_percent)
        TextView engimatePercent;
        @BindView(R.id.consprog_percent)
        TextView consprogPercent;
        @BindView(R.id.fixedasseimmo_percent)
        TextView fixedasseimmoPercent;
        @BindView(R.id.inveprop_percent)
        TextView invepropPercent;
        @BindView(R.id.equiinve_percent)
        TextView equiinvePercent;
        @BindView(R.id.longrece_percent)
        TextView longrecePercent;
        @BindView(R.id.holdinvedue_percent)
        TextView holdinveduePercent;
        @BindView(R.id.avaisellasse_percent)
        TextView avaisellassePercent;
        @BindView(R.id.totcurrasset_percent)
        TextView totcurrassetPercent;
        @BindView(R.id.othercurrasse_percent)
        TextView othercurrassePercent;
        @BindView(R.id.expinoncurrasset_percent)
        TextView expinoncurrassetPercent;
        @BindView(R.id.inve_percent)
        TextView invePercent;
        @BindView(R.id.otherrece_percent)
        TextView otherrecePercent;
        @BindView(R.id.dividrece_percent)
        TextView dividrecePercent;
        @BindView(R.id.interece_percent)
        TextView interecePercent;
        @BindView(R.id.prep_percent)
        TextView prepPercent;
        @BindView(R.id.accorece_percent)
        TextView accorecePercent;
        @BindView(R.id.notesrece_percent)
        TextView notesrecePercent;
        @BindView(R.id.tradfinasset_percent)
        TextView tradfinassetPercent;
        @BindView(R.id.curfds_percent)
        TextView curfdsPercent;
        @BindView(R.id.defeincotaxliab_percent)
        TextView defeincotaxliabPercent;
        @BindView(R.id.specpaya_percent)
        TextView specpayaPercent;
        @BindView(R.id.longpaya_percent)
        TextView longpayaPercent;
        @BindView(R.id.bdspaya_percent)
        TextView bdspayaPercent;
        @BindView(R.id.longborr_percent)
        TextView longborrPercent;
        @BindView(R.id.totalcurrliab_percent)
        TextView totalcurrliabPercent;
        @BindView(R.id.othercurreliabi_percent)
        TextView othercurreliabiPercent;
        @BindView(R.id.duenoncliab_percent)
        TextView duenoncliabPercent;
        @BindView(R.id.otherfeepaya_percent)
        TextView otherfeepayaPercent;
        @BindView(R.id.divipaya_percent)
        TextView divipayaPercent;
        @BindView(R.id.intepaya_percent)
        TextView intepayaPercent;
        @BindView(R.id.taxespaya_percent)
        TextView taxespayaPercent;
        @BindView(R.id.copeworkersal_percent)
        TextView copeworkersalPercent;
        @BindView(R.id.advapaym)
        TextView advapaym;
        @BindView(R.id.accopaya)
        TextView accopaya;
        @BindView(R.id.notespaya)
        TextView notespaya;
        @BindView(R.id.tradfinliab)
        TextView tradfinliab;
        @BindView(R.id.shorttermborr)
        TextView shorttermborr;
        @BindView(R.id.totasset)
        TextView totasset;
        @BindView(R.id.totalnoncassets)
        TextView totalnoncassets;
        @BindView(R.id.othernoncasse)
        TextView othernoncasse;
        @BindView(R.id.defetaxasset)
        TextView defetaxasset;
        @BindView(R.id.logprepexpe)
        TextView logprepexpe;
        @BindView(R.id.goodwill)
        TextView goodwill;
        @BindView(R.id.deveexpe)
        TextView deveexpe;
        @BindView(R.id.intaasset)
        TextView intaasset;
        @BindView(R.id.hydrasset)
        TextView hydrasset;
        @BindView(R.id.prodasse)
        TextView prodasse;
        @BindView(R.id.fixedasseclea)
        TextView fixedasseclea;
        @BindView(R.id.engimate)
        TextView engimate;
        @BindView(R.id.consprog)
        TextView consprog;
        @BindView(R.id.fixedasseimmo)
        TextView fixedasseimmo;
        @BindView(R.id.inveprop)
        TextView inveprop;
        @BindView(R.id.equiinve)
        TextView equiinve;
        @BindView(R.id.longrece)
        TextView longrece;
        @BindView(R.id.holdinvedue)
        TextView holdinvedue;
        @BindView(R.id.avaisellasse)
        TextView avaisellasse;
        @BindView(R.id.totcurrasset)
        TextView totcurrasset;
        @BindView(R.id.othercurrasse)
        TextView othercurrasse;
        @BindView(R.id.expinoncurrasset)
        TextView expinoncurrasset;
        @BindView(R.id.inve)
        TextView inve;
        @BindView(R.id.otherrece)
        TextView otherrece;
        @BindView(R.id.dividrece)
        TextView dividrece;
        @BindView(R.id.interece)
        TextView interece;
        @BindView(R.id.prep)
        TextView prep;
        @BindView(R.id.accorece)
        TextView accorece;
        @BindView(R.id.notesrece)
        TextView notesrece;
        @BindView(R.id.tradfinasset)
        TextView tradfinasset;
        @BindView(R.id.curfds)
        TextView curfds;
        @BindView(R.id.specpaya)
        TextView specpaya;
        @BindView(R.id.longpaya)
        TextView longpaya;
        @BindView(R.id.bdspaya)
        TextView bdspaya;
        @BindView(R.id.longborr)
        TextView longborr;
        @BindView(R.id.totalcurrliab)
        TextView totalcurrliab;
        @BindView(R.id.othercurreliabi)
        TextView othercurreliabi;
        @BindView(R.id.duenoncliab)
        TextView duenoncliab;
        @BindView(R.id.otherfeepaya)
        TextView otherfeepaya;
        @BindView(R.id.divipaya)
        TextView divipaya;
        @BindView(R.id.intepaya)
        TextView intepaya;
        @BindView(R.id.taxespaya)
        TextView taxespaya;
        @BindView(R.id.copeworkersal)
        TextView copeworkersal;
        @BindView(R.id.defeincotaxliab)
        TextView defeincotaxliab;
        @BindView(R.id.treastk_percent)
        TextView treastkPercent;
        @BindView(R.id.rese_percent)
        TextView resePercent;
        @BindView(R.id.undiprof_percent)
        TextView undiprofPercent;
        @BindView(R.id.paresharrigh_percent)
        TextView paresharrighPercent;
        @BindView(R.id.minysharrigh_percent)
        TextView minysharrighPercent;
        @BindView(R.id.righaggr_percent)
        TextView righaggrPercent;
        @BindView(R.id.totliabsharequi_percent)
        TextView totliabsharequiPercent;
        @BindView(R.id.totliabsharequi)
        TextView totliabsharequi;
        @BindView(R.id.righaggr)
        TextView righaggr;
        @BindView(R.id.minysharrigh)
        TextView minysharrigh;
        @BindView(R.id.paresharrigh)
        TextView paresharrigh;
        @BindView(R.id.undiprof)
        TextView undiprof;
        @BindView(R.id.rese)
        TextView rese;
        @BindView(R.id.treastk)
        TextView treastk;
        @BindView(R.id.capisurp)
        TextView capisurp;
        @BindView(R.id.capisurp_percent)
        TextView capisurpPercent;
        @BindView(R.id.paidincapi)
        TextView paidincapi;
        @BindView(R.id.paidincapi_percent)
        TextView paidincapiPercent;
        @BindView(R.id.totliab)
        TextView totliab;
        @BindView(R.id.totliab_percent)
        TextView totliabPercent;
        @BindView(R.id.totalnoncliab)
        TextView totalnoncliab;
        @BindView(R.id.totalnoncliab_percent)
        TextView totalnoncliabPercent;
        @BindView(R.id.othernoncliabi)
        TextView othernoncliabi;
        @BindView(R.id.othernoncliabi_percent)
        TextView othernoncliabiPercent;

        /**
         * Binding happens once, when the holder is created. Later calls to onBindViewHolder reuse
         * the same view references.
         */
        public DebtHolder(View itemView) {
            super(itemView);
            // ButterKnife looks up every @BindView id in itemView. Each id must exist in
            // item_debt_detail, or binding fails when the holder is created.
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * One item for each Probal.Data in dataList. Each item is a full balance-sheet block, not a
     * single line.
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Hands off to bindHolder. The cast is valid because every holder comes from
     * onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(((DebtHolder)holder),position);
    }

    /**
     * Returns the DebtHolder built by inflateHolder, and viewType passes through unused.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }
}

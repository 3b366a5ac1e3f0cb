/*
 * Renders a list of cash-flow records as RecyclerView rows, one Procf.Data per row, writing sixty
 * string amounts into paired TextViews held by a ButterKnife-bound holder. onBindViewHolder always
 * fills the value views through bindValues. Only while both the expanded and showCompare flags are
 * set does it reveal a comparison container and fill it through bindCompareValues. Those views
 * show the percentage change against the next list element, and only when that element ends
 * exactly one calendar year earlier. formatChangeRate and getCompareColor parse and compute the
 * rate the same way, so a row's text and color agree. setData and toggleExpanded trigger a full
 * rebind, while setShowCompare only stores its flag until the next bind.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail.cash;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.sina.ggt.httpprovider.data.Procf;
import com.sina.ggt.skin.IThemeResource;

import java.util.List;

/**
 * The adapter never sorts dataList and never searches it for a matching period. It relies on the
 * element after each row being that row's prior-year counterpart, checks only the year of position
 * + 1, and falls back to dashes when the year does not match.
 */
public class CashDetailAdapter extends RecyclerView.Adapter {

    /**
     * Turns color resource ids into themed colors. It is used only by getCompareColor, for the
     * zero-base case and the rate-driven case.
     */
    private IThemeResource themeResource;


    /**
     * Held by reference exactly as passed to setData, and it may be null, in which case
     * getItemCount is 0 and getItem returns null. Nothing is copied, so changing the caller's list
     * without calling setData again leaves the RecyclerView unaware of the change.
     */
    private List<Procf.Data> dataList;

    /**
     * Flipped by toggleExpanded and false at start, so rows first bind with values only. Together
     * with showCompare it decides both whether the comparison container is visible and whether
     * comparison views are filled.
     */
    private boolean expanded;
    /**
     * Read only inside onBindViewHolder. Because setShowCompare does not notify, a new value
     * appears only on rows bound after the next setData, toggleExpanded or scroll-triggered
     * rebind.
     */
    private boolean showCompare;


    /**
     * Only the theme resource is kept here. No data is attached until setData is called, so the
     * adapter reports zero items until then.
     */
    public CashDetailAdapter(IThemeResource resource) {
        this.themeResource = resource;
    }

    /**
     * Turns a numeric string into display text. Null or empty input yields "--" through
     * TextUtils.isEmpty. Otherwise the string is parsed with Double.valueOf, which throws
     * NumberFormatException for non-numeric text, and nothing here catches it. Negative numbers
     * are formatted by their absolute value with a leading minus, so formatAmount only receives
     * values that compare as zero or more; for example "-2500" becomes "-" followed by
     * formatAmount(2500.0).
     */
    private String formatValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "--";
        }
        Double doubleValue = Double.valueOf(value);
        // -0.0 compares as >= 0, so it takes this branch and gets no minus sign.
        if (doubleValue >= 0) {
            return QuotationFormatter.formatAmount(doubleValue);
        } else {
            // Math.abs strips the sign so the minus is written exactly once: -0.5 becomes "-" plus
            // formatAmount(0.5).
            return "-" + QuotationFormatter.formatAmount(Math.abs(doubleValue));
        }
    }

    /**
     * Gives the percentage change from value1, the earlier figure, to value, the current one, as
     * text with a trailing percent sign. If either string is empty, or the earlier figure is zero,
     * the result is "--", which also keeps the division below from producing an infinite or NaN
     * rate.
     */
    private String formatChangeRate(String value, String value1) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value1)) {
            return "--";
        }
        // Both strings are parsed before the zero check, so a non-numeric string in either one
        // throws even when the earlier figure would have been zero.
        Double doubleValueNow = Double.valueOf(value);
        Double doubleValueBefore = Double.valueOf(value1);
        // The boxed Double is unboxed for this numeric comparison, so both 0.0 and -0.0 count as a
        // zero base here.
        if (doubleValueBefore == 0) {
            return "--";
        }
        // Dividing by the absolute earlier value keeps the sign tied to the direction of movement
        // even when the base is negative. Current 150 and earlier -100 give (150 - (-100)) / 100 *
        // 100 = 250, a rise. Current 80 and earlier 100 give (80 - 100) / 100 * 100 = -20, a fall.
        double rate = (doubleValueNow - doubleValueBefore) / Math.abs(doubleValueBefore) * 100.0D;
        // The rate goes to QuotationFormatter.formatOrDash with true and 2 as its further
        // arguments, and a percent sign is appended to whatever it returns.
        return QuotationFormatter.formatOrDash(rate, true, 2) + "%";
    }

    /**
     * Writes each of the sixty amounts of one record into its matching value view through
     * formatValue, so any empty field shows "--". It touches only the value views, never the
     * comparison ones. It runs on every bind whatever the flags, so a recycled holder always shows
     * the current record's numbers. procf must be non-null, which onBindViewHolder ensures for
     * positions below getItemCount.
     */
    private void bindValues(CashHolder holder, Procf.Data procf) {
        holder.tvLaborgetcash.setText(formatValue(procf.laborgetcash));
        holder.tvTaxrefd.setText(formatValue(procf.taxrefd));
        holder.tvReceotherbizcash.setText(formatValue(procf.receotherbizcash));
        holder.tvBizcashinfl.setText(formatValue(procf.bizcashinfl));
        holder.tvLabopayc.setText(formatValue(procf.labopayc));
        holder.tvPayworkcash.setText(formatValue(procf.payworkcash));
        holder.tvPaytax.setText(formatValue(procf.paytax));
        holder.tvPayacticash.setText(formatValue(procf.payacticash));
        holder.tvBizcashoutf.setText(formatValue(procf.bizcashoutf));
        holder.tvMananetr.setText(formatValue(procf.mananetr));
        holder.tvWithinvgetcash.setText(formatValue(procf.withinvgetcash));
        holder.tvInveretugetcash.setText(formatValue(procf.inveretugetcash));
        holder.tvFixedassetnetc.setText(formatValue(procf.fixedassetnetc));
        holder.tvSubsnetc.setText(formatValue(procf.subsnetc));
        holder.tvReceinvcash.setText(formatValue(procf.receinvcash));
        holder.tvInvcashinfl.setText(formatValue(procf.invcashinfl));
        holder.tvAcquassetcash.setText(formatValue(procf.acquassetcash));
        holder.tvInvpayc.setText(formatValue(procf.invpayc));
        holder.tvSubspaynetcash.setText(formatValue(procf.subspaynetcash));
        holder.tvPayinvecash.setText(formatValue(procf.payinvecash));
        holder.tvInvcashoutf.setText(formatValue(procf.invcashoutf));
        holder.tvInvnetcashflow.setText(formatValue(procf.invnetcashflow));
        holder.tvInvrececash.setText(formatValue(procf.invrececash));
        holder.tvRecefromloan.setText(formatValue(procf.recefromloan));
        holder.tvRecefincash.setText(formatValue(procf.recefincash));
        holder.tvFincashinfl.setText(formatValue(procf.fincashinfl));
        holder.tvDebtpaycash.setText(formatValue(procf.debtpaycash));
        holder.tvDiviprofpaycash.setText(formatValue(procf.diviprofpaycash));
        holder.tvFinrelacash.setText(formatValue(procf.finrelacash));
        holder.tvFincashoutf.setText(formatValue(procf.fincashoutf));
        holder.tvFinnetcflow.setText(formatValue(procf.finnetcflow));
        holder.tvChgexchgchgs.setText(formatValue(procf.chgexchgchgs));
        holder.tvCashnetr.setText(formatValue(procf.cashnetr));
        holder.tvInicashbala.setText(formatValue(procf.inicashbala));
        holder.tvFinalcashbala.setText(formatValue(procf.finalcashbala));
        holder.tvNetprofit.setText(formatValue(procf.netprofit));
        holder.tvAsseimpa.setText(formatValue(procf.asseimpa));
        holder.tvAssedepr.setText(formatValue(procf.assedepr));
        holder.tvIntaasseamor.setText(formatValue(procf.intaasseamor));
        holder.tvLongdefeexpenamor.setText(formatValue(procf.longdefeexpenamor));
        holder.tvDispfixedassetloss.setText(formatValue(procf.dispfixedassetloss));
        holder.tvFixedassescraloss.setText(formatValue(procf.fixedassescraloss));
        holder.tvValuechgloss.setText(formatValue(procf.valuechgloss));
        holder.tvFinexpe.setText(formatValue(procf.finexpe));
        holder.tvInveloss.setText(formatValue(procf.inveloss));
        holder.tvDefetaxassetdecr.setText(formatValue(procf.defetaxassetdecr));
        holder.tvDefetaxliabincr.setText(formatValue(procf.defetaxliabincr));
        holder.tvInveredu.setText(formatValue(procf.inveredu));
        holder.tvReceredu.setText(formatValue(procf.receredu));
        holder.tvPayaincr.setText(formatValue(procf.payaincr));
        // The view is named tvAnother but its source is procf.other. The same pairing appears in
        // bindCompareValues and in the holder's tv_another ids.
        holder.tvAnother.setText(formatValue(procf.other));
        holder.tvBiznetcflow.setText(formatValue(procf.biznetcflow));
        holder.tvDebtintocapi.setText(formatValue(procf.debtintocapi));
        holder.tvExpiconvbd.setText(formatValue(procf.expiconvbd));
        holder.tvFinfixedasset.setText(formatValue(procf.finfixedasset));
        holder.tvCashfinalbala.setText(formatValue(procf.cashfinalbala));
        holder.tvCashopenbala.setText(formatValue(procf.cashopenbala));
        holder.tvEqufinalbala.setText(formatValue(procf.equfinalbala));
        holder.tvEquopenbala.setText(formatValue(procf.equopenbala));
        holder.tvCashneti.setText(formatValue(procf.cashneti));
    }

    /**
     * Fills every comparison view with the change from last to current and colors it. When last is
     * null, as for the final list row or a row whose successor is not from the prior year, every
     * view shows "--" in the color QuotationFormatter.getPriceColor returns for a change of 0.
     * Otherwise each text comes from formatChangeRate and each color from getCompareColor. Both
     * apply the same empty and zero-base rules, so a dashed text is paired with a color for a
     * change of 0, obtained either directly or through the theme resource.
     */
    private void bindCompareValues(CashHolder holder, Procf.Data current, Procf.Data last) {
        // Each pair of lines follows this pattern. The null test on last is repeated in both the
        // text expression and the color expression, and current's field is compared with the field
        // of the same name in last.
        holder.tvLaborgetcashTb.setText(last == null ? "--" : formatChangeRate(current.laborgetcash, last.laborgetcash));
        holder.tvLaborgetcashTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.laborgetcash, last.laborgetcash));

        holder.tvTaxrefdTb.setText(last == null ? "--" : formatChangeRate(current.taxrefd, last.taxrefd));
        holder.tvTaxrefdTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.taxrefd, last.taxrefd));

        holder.tvReceotherbizcashTb.setText(last == null ? "--" : formatChangeRate(current.receotherbizcash, last.receotherbizcash));
        holder.tvReceotherbizcashTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.receotherbizcash, last.receotherbizcash));

        holder.tvBizcashinflTb.setText(last == null ? "--" : formatChangeRate(current.bizcashinfl, last.bizcashinfl));
        holder.tvBizcashinflTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.bizcashinfl, last.bizcashinfl));

        holder.tvLabopaycTb.setText(last == null ? "--" : formatChangeRate(current.labopayc, last.labopayc));
        holder.tvLabopaycTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.labopayc, last.labopayc));

        holder.tvPayworkcashTb.setText(last == null ? "--" : formatChangeRate(current.payworkcash, last.payworkcash));
        holder.tvPayworkcashTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.payworkcash, last.payworkcash));

        holder.tvPaytaxTb.setText(last == null ? "--" : formatChangeRate(current.paytax, last.paytax));
        holder.tvPaytaxTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.paytax, last.paytax));

        holder.tvPayacticashTb.setText(last == null ? "--" : formatChangeRate(current.payacticash, last.payacticash));
        holder.tvPayacticashTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.payacticash, last.payacticash));

        holder.tvBizcashoutfTb.setText(last == null ? "--" : formatChangeRate(current.bizcashoutf, last.bizcashoutf));
        holder.tvBizcashoutfTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.bizcashoutf, last.bizcashoutf));

        holder.tvMananetrTb.setText(last == null ? "--" : formatChangeRate(current.mananetr, last.mananetr));
        holder.tvMananetrTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.mananetr, last.mananetr));

        holder.tvWithinvgetcashTb.setText(last == null ? "--" : formatChangeRate(current.withinvgetcash, last.withinvgetcash));
        holder.tvWithinvgetcashTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.withinvgetcash, last.withinvgetcash));

        holder.tvInveretugetcashTb.setText(last == null ? "--" : formatChangeRate(current.inveretugetcash, last.inveretugetcash));
        holder.tvInveretugetcashTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.inveretugetcash, last.inveretugetcash));

        holder.tvFixedassetnetcTb.setText(last == null ? "--" : formatChangeRate(current.fixedassetnetc, last.fixedassetnetc));
        holder.tvFixedassetnetcTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.fixedassetnetc, last.fixedassetnetc));

        holder.tvSubsnetcTb.setText(last == null ? "--" : formatChangeRate(current.subsnetc, last.subsnetc));
        holder.tvSubsnetcTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.subsnetc, last.subsnetc));

        holder.tvReceinvcashTb.setText(last == null ? "--" : formatChangeRate(current.receinvcash, last.receinvcash));
        holder.tvReceinvcashTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.receinvcash, last.receinvcash));

        holder.tvInvcashinflTb.setText(last == null ? "--" : formatChangeRate(current.invcashinfl, last.invcashinfl));
        holder.tvInvcashinflTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.invcashinfl, last.invcashinfl));

        holder.tvAcquassetcashTb.setText(last == null ? "--" : formatChangeRate(current.acquassetcash, last.acquassetcash));
        holder.tvAcquassetcashTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.acquassetcash, last.acquassetcash));

        holder.tvInvpaycTb.setText(last == null ? "--" : formatChangeRate(current.invpayc, last.invpayc));
        holder.tvInvpaycTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.invpayc, last.invpayc));

        holder.tvSubspaynetcashTb.setText(last == null ? "--" : formatChangeRate(current.subspaynetcash, last.subspaynetcash));
        holder.tvSubspaynetcashTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.subspaynetcash, last.subspaynetcash));

        holder.tvPayinvecashTb.setText(last == null ? "--" : formatChangeRate(current.payinvecash, last.payinvecash));
        holder.tvPayinvecashTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.payinvecash, last.payinvecash));

        holder.tvInvcashoutfTb.setText(last == null ? "--" : formatChangeRate(current.invcashoutf, last.invcashoutf));
        holder.tvInvcashoutfTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.invcashoutf, last.invcashoutf));

        holder.tvInvnetcashflowTb.setText(last == null ? "--" : formatChangeRate(current.invnetcashflow, last.invnetcashflow));
        holder.tvInvnetcashflowTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.invnetcashflow, last.invnetcashflow));

        holder.tvInvrececashTb.setText(last == null ? "--" : formatChangeRate(current.invrececash, last.invrececash));
        holder.tvInvrececashTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.invrececash, last.invrececash));

        holder.tvRecefromloanTb.setText(last == null ? "--" : formatChangeRate(current.recefromloan, last.recefromloan));
        holder.tvRecefromloanTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.recefromloan, last.recefromloan));

        holder.tvRecefincashTb.setText(last == null ? "--" : formatChangeRate(current.recefincash, last.recefincash));
        holder.tvRecefincashTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.recefincash, last.recefincash));

        holder.tvFincashinflTb.setText(last == null ? "--" : formatChangeRate(current.fincashinfl, last.fincashinfl));
        holder.tvFincashinflTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.fincashinfl, last.fincashinfl));

        holder.tvDebtpaycashTb.setText(last == null ? "--" : formatChangeRate(current.debtpaycash, last.debtpaycash));
        holder.tvDebtpaycashTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.debtpaycash, last.debtpaycash));

        holder.tvDiviprofpaycashTb.setText(last == null ? "--" : formatChangeRate(current.diviprofpaycash, last.diviprofpaycash));
        holder.tvDiviprofpaycashTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.diviprofpaycash, last.diviprofpaycash));

        holder.tvFinrelacashTb.setText(last == null ? "--" : formatChangeRate(current.finrelacash, last.finrelacash));
        holder.tvFinrelacashTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.finrelacash, last.finrelacash));

        holder.tvFincashoutfTb.setText(last == null ? "--" : formatChangeRate(current.fincashoutf, last.fincashoutf));
        holder.tvFincashoutfTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.fincashoutf, last.fincashoutf));

        holder.tvFinnetcflowTb.setText(last == null ? "--" : formatChangeRate(current.finnetcflow, last.finnetcflow));
        holder.tvFinnetcflowTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.finnetcflow, last.finnetcflow));

        holder.tvChgexchgchgsTb.setText(last == null ? "--" : formatChangeRate(current.chgexchgchgs, last.chgexchgchgs));
        holder.tvChgexchgchgsTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.chgexchgchgs, last.chgexchgchgs));

        holder.tvCashnetrTb.setText(last == null ? "--" : formatChangeRate(current.cashnetr, last.cashnetr));
        holder.tvCashnetrTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.cashnetr, last.cashnetr));

        holder.tvInicashbalaTb.setText(last == null ? "--" : formatChangeRate(current.inicashbala, last.inicashbala));
        holder.tvInicashbalaTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.inicashbala, last.inicashbala));

        holder.tvFinalcashbalaTb.setText(last == null ? "--" : formatChangeRate(current.finalcashbala, last.finalcashbala));
        holder.tvFinalcashbalaTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.finalcashbala, last.finalcashbala));

        holder.tvNetprofitTb.setText(last == null ? "--" : formatChangeRate(current.netprofit, last.netprofit));
        holder.tvNetprofitTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.netprofit, last.netprofit));

        holder.tvAsseimpaTb.setText(last == null ? "--" : formatChangeRate(current.asseimpa, last.asseimpa));
        holder.tvAsseimpaTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.asseimpa, last.asseimpa));

        holder.tvAssedeprTb.setText(last == null ? "--" : formatChangeRate(current.assedepr, last.assedepr));
        holder.tvAssedeprTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.assedepr, last.assedepr));

        holder.tvIntaasseamorTb.setText(last == null ? "--" : formatChangeRate(current.intaasseamor, last.intaasseamor));
        holder.tvIntaasseamorTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.intaasseamor, last.intaasseamor));

        holder.tvLongdefeexpenamorTb.setText(last == null ? "--" : formatChangeRate(current.longdefeexpenamor, last.longdefeexpenamor));
        holder.tvLongdefeexpenamorTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.longdefeexpenamor, last.longdefeexpenamor));

        holder.tvDispfixedassetlossTb.setText(last == null ? "--" : formatChangeRate(current.dispfixedassetloss, last.dispfixedassetloss));
        holder.tvDispfixedassetlossTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.dispfixedassetloss, last.dispfixedassetloss));

        holder.tvFixedassescralossTb.setText(last == null ? "--" : formatChangeRate(current.fixedassescraloss, last.fixedassescraloss));
        holder.tvFixedassescralossTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.fixedassescraloss, last.fixedassescraloss));

        holder.tvValuechglossTb.setText(last == null ? "--" : formatChangeRate(current.valuechgloss, last.valuechgloss));
        holder.tvValuechglossTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.valuechgloss, last.valuechgloss));

        holder.tvFinexpeTb.setText(last == null ? "--" : formatChangeRate(current.finexpe, last.finexpe));
        holder.tvFinexpeTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.finexpe, last.finexpe));

        holder.tvInvelossTb.setText(last == null ? "--" : formatChangeRate(current.inveloss, last.inveloss));
        holder.tvInvelossTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.inveloss, last.inveloss));

        holder.tvDefetaxassetdecrTb.setText(last == null ? "--" : formatChangeRate(current.defetaxassetdecr, last.defetaxassetdecr));
        holder.tvDefetaxassetdecrTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.defetaxassetdecr, last.defetaxassetdecr));

        holder.tvDefetaxliabincrTb.setText(last == null ? "--" : formatChangeRate(current.defetaxliabincr, last.defetaxliabincr));
        holder.tvDefetaxliabincrTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.defetaxliabincr, last.defetaxliabincr));

        holder.tvInvereduTb.setText(last == null ? "--" : formatChangeRate(current.inveredu, last.inveredu));
        holder.tvInvereduTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.inveredu, last.inveredu));

        holder.tvRecereduTb.setText(last == null ? "--" : formatChangeRate(current.receredu, last.receredu));
        holder.tvRecereduTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.receredu, last.receredu));

        holder.tvPayaincrTb.setText(last == null ? "--" : formatChangeRate(current.payaincr, last.payaincr));
        holder.tvPayaincrTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.payaincr, last.payaincr));

        // The other field feeds tvAnotherTb, matching the value view that bindValues fills from
        // the same field.
        holder.tvAnotherTb.setText(last == null ? "--" : formatChangeRate(current.other, last.other));
        holder.tvAnotherTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.other, last.other));

        holder.tvBiznetcflowTb.setText(last == null ? "--" : formatChangeRate(current.biznetcflow, last.biznetcflow));
        holder.tvBiznetcflowTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.biznetcflow, last.biznetcflow));

        holder.tvDebtintocapiTb.setText(last == null ? "--" : formatChangeRate(current.debtintocapi, last.debtintocapi));
        holder.tvDebtintocapiTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.debtintocapi, last.debtintocapi));

        holder.tvExpiconvbdTb.setText(last == null ? "--" : formatChangeRate(current.expiconvbd, last.expiconvbd));
        holder.tvExpiconvbdTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.expiconvbd, last.expiconvbd));

        holder.tvFinfixedassetTb.setText(last == null ? "--" : formatChangeRate(current.finfixedasset, last.finfixedasset));
        holder.tvFinfixedassetTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.finfixedasset, last.finfixedasset));

        holder.tvCashfinalbalaTb.setText(last == null ? "--" : formatChangeRate(current.cashfinalbala, last.cashfinalbala));
        holder.tvCashfinalbalaTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.cashfinalbala, last.cashfinalbala));

        holder.tvCashopenbalaTb.setText(last == null ? "--" : formatChangeRate(current.cashopenbala, last.cashopenbala));
        holder.tvCashopenbalaTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.cashopenbala, last.cashopenbala));

        holder.tvEqufinalbalaTb.setText(last == null ? "--" : formatChangeRate(current.equfinalbala, last.equfinalbala));
        holder.tvEqufinalbalaTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.equfinalbala, last.equfinalbala));

        holder.tvEquopenbalaTb.setText(last == null ? "--" : formatChangeRate(current.equopenbala, last.equopenbala));
        holder.tvEquopenbalaTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.equopenbala, last.equopenbala));

        // Cashneti is the last of the sixty pairs. Adding a field means adding a line here and in
        // bindValues, plus a pair of @BindView fields in CashHolder whose ids exist in the layout.
        holder.tvCashnetiTb.setText(last == null ? "--" : formatChangeRate(current.cashneti, last.cashneti));
        holder.tvCashnetiTb.setTextColor(last == null ? QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0) : getCompareColor(current.cashneti, last.cashneti));
    }

    /**
     * Picks the text color for one comparison using the same rate formula as formatChangeRate.
     * Empty input returns QuotationFormatter.getPriceColor for 0 directly. A zero earlier value
     * resolves the color resource for 0 through themeResource. Any other input has its rate
     * narrowed to float and its resource resolved through themeResource; current 80 and earlier
     * 100 give a rate of -20, so getPriceColorRes receives -20.0f.
     */
    private int getCompareColor(String valueNow, String valueBefore) {
        if (TextUtils.isEmpty(valueNow) || TextUtils.isEmpty(valueBefore)) {
            return QuotationFormatter.getPriceColor(NBApplication.getInstance(), 0);
        }
        // As in formatChangeRate, a non-numeric string in either argument makes Double.valueOf
        // throw here.
        Double doubleValueNow = Double.valueOf(valueNow);
        Double doubleValueBefore = Double.valueOf(valueBefore);
        // Mirrors the zero-base dash in formatChangeRate: the color comes from the resource for a
        // change of 0 rather than from an infinite rate.
        if (doubleValueBefore == 0) {
            return themeResource.getThemeColor(QuotationFormatter.getPriceColorRes(NBApplication.getInstance(), 0));
        }
        // This formula must stay identical to the one in formatChangeRate, or a row could show a
        // rise in its text but a falling color.
        double rate = (doubleValueNow - doubleValueBefore) / Math.abs(doubleValueBefore) * 100.0D;
        return themeResource.getThemeColor(QuotationFormatter.getPriceColorRes(NBApplication.getInstance(), (float) rate));
    }

    /**
     * Returns null instead of throwing when the list is absent or pos is at or past its end.
     * onBindViewHolder relies on this when it looks up position + 1 for the last row: the result
     * is null, and that row's comparisons show dashes.
     */
    public Procf.Data getItem(int pos) {
        if (dataList == null || dataList.size() <= pos) {
            return null;
        }
        return dataList.get(pos);
    }

    /**
     * Flips the expanded state and rebinds every row. notifyDataSetChanged makes onBindViewHolder
     * run again, which both shows or hides the comparison container and recomputes the comparison
     * values.
     */
    public void toggleExpanded() {
        expanded = !expanded;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference, null included, and rebinds everything. A full rebind also
     * refreshes the comparisons, which depend on the neighbouring element: inserting one record
     * changes the comparison shown on the row above it too.
     */
    public void setData(List<Procf.Data> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag. Rows already on screen keep their current comparison visibility until
     * they are bound again.
     */
    public void setShowCompare(boolean showCompare) {
        this.showCompare = showCompare;
    }

    /**
     * Reports the state last set by toggleExpanded, which starts as false.
     */
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which matches the null that getItem returns.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only CashHolder instances for the
        // single view type.
        CashHolder cashHolder = (CashHolder) holder;
        // Visibility is set in both directions on every bind, so a recycled holder does not keep a
        // container shown by an earlier bind. When the container is hidden, its comparison texts
        // keep stale content, but they are not visible.
        cashHolder.tbContainerView.setVisibility(expanded && showCompare ? View.VISIBLE : View.GONE);
        // position is below getItemCount here, so cash is non-null and bindValues can dereference
        // it.
        Procf.Data cash = getItem(position);
        // The next element is treated as the previous period. For the last position getItem
        // returns null.
        Procf.Data lastCash = getItem(position + 1);
        bindValues(cashHolder, cash);
        // All comparison work is skipped unless both flags are set, matching the visibility rule
        // above.
        if (expanded && showCompare) {
            // 只与上一年度同期比较
            if (lastCash != null) {
                // Only calendar years are compared: if this row ends in year Y, the next row must
                // end in year Y - 1, whatever month or day it ends on. If it does not, lastCash is
                // cleared, so bindCompareValues shows dashes rather than comparing against an
                // unrelated period. getEndDateTime is dereferenced on both records, so both must
                // return a value.
                int lastYear = cash.getEndDateTime().minusYears(1).getYear();
                int year = lastCash.getEndDateTime().getYear();
                if (lastYear != year) {
                    lastCash = null;
                }
            }
            bindCompareValues(cashHolder, cash, lastCash);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against parent so it gets the right layout params, but with
        // attachToRoot false because RecyclerView attaches it itself. The inflated layout must
        // contain every id bound in CashHolder.
        return new CashHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash_flow_detail, parent, false));
    }

    /**
     * Holds the sixty value views, their sixty comparison counterparts and the container that
     * wraps the comparison part. The fields are package-private because ButterKnife's generated
     * binding code assigns them directly and cannot reach private fields.
     */
    static class CashHolder extends RecyclerView.ViewHolder {

        public CashHolder(View itemView) {
            super(itemView);
            // Binding happens once per holder, here in the constructor. The annotated fields below
            // are therefore set before any onBindViewHolder call uses them.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Parent of all the comparison views. onBindViewHolder shows or hides every comparison
         * view by changing only this container's visibility.
         */
        @BindView(R.id.ll_tb_container)
        ViewGroup tbContainerView;
        /**
         * Fields come in pairs. The plain id shows the formatted amount, and the _tb id shows the
         * percentage change and takes the comparison color.
         */
        @BindView(R.id.tv_acquassetcash)
        TextView tvAcquassetcash;
        @BindView(R.id.tv_acquassetcash_tb)
        TextView tvAcquassetcashTb;
        /**
         * These ids use the name another, while the data field they show is other.
         */
        @BindView(R.id.tv_another)
        TextView tvAnother;
        @BindView(R.id.tv_another_tb)
        TextView tvAnotherTb;
        @BindView(R.id.tv_assedepr)
        TextView tvAssedepr;
        @BindView(R.id.tv_assedepr_tb)
        TextView tvAssedeprTb;
        @BindView(R.id.tv_asseimpa)
        TextView tvAsseimpa;
        @BindView(R.id.tv_asseimpa_tb)
        TextView tvAsseimpaTb;
        @BindView(R.id.tv_bizcashinfl)
        TextView tvBizcashinfl;
        @BindView(R.id.tv_bizcashinfl_tb)
        TextView tvBizcashinflTb;
        @BindView(R.id.tv_bizcashoutf)
        TextView tvBizcashoutf;
        @BindView(R.id.tv_bizcashoutf_tb)
        TextView tvBizcashoutfTb;
        @BindView(R.id.tv_biznetcflow)
        TextView tvBiznetcflow;
        @BindView(R.id.tv_biznetcflow_tb)
        TextView tvBiznetcflowTb;
        @BindView(R.id.tv_cashfinalbala)
        TextView tvCashfinalbala;
        @BindView(R.id.tv_cashfinalbala_tb)
        TextView tvCashfinalbalaTb;
        @BindView(R.id.tv_cashneti)
        TextView tvCashneti;
        @BindView(R.id.tv_cashneti_tb)
        TextView tvCashnetiTb;
        @BindView(R.id.tv_cashnetr)
        TextView tvCashnetr;
        @BindView(R.id.tv_cashnetr_tb)
        TextView tvCashnetrTb;
        @BindView(R.id.tv_cashopenbala)
        TextView tvCashopenbala;
        @BindView(R.id.tv_cashopenbala_tb)
        TextView tvCashopenbalaTb;
        @BindView(R.id.tv_chgexchgchgs)
        TextView tvChgexchgchgs;
        @BindView(R.id.tv_chgexchgchgs_tb)
        TextView tvChgexchgchgsTb;
        @BindView(R.id.tv_debtintocapi)
        TextView tvDebtintocapi;
        @BindView(R.id.tv_debtintocapi_tb)
        TextView tvDebtintocapiTb;
        @BindView(R.id.tv_debtpaycash)
        TextView tvDebtpaycash;
        @BindView(R.id.tv_debtpaycash_tb)
        TextView tvDebtpaycashTb;
        @BindView(R.id.tv_defetaxassetdecr)
        TextView tvDefetaxassetdecr;
        @BindView(R.id.tv_defetaxassetdecr_tb)
        TextView tvDefetaxassetdecrTb;
        @BindView(R.id.tv_defetaxliabincr)
        TextView tvDefetaxliabincr;
        @BindView(R.id.tv_defetaxliabincr_tb)
        TextView tvDefetaxliabincrTb;
        @BindView(R.id.tv_dispfixedassetloss)
        TextView tvDispfixedassetloss;
        @BindView(R.id.tv_dispfixedassetloss_tb)
        TextView tvDispfixedassetlossTb;
        @BindView(R.id.tv_diviprofpaycash)
        TextView tvDiviprofpaycash;
        @BindView(R.id.tv_diviprofpaycash_tb)
        TextView tvDiviprofpaycashTb;
        @BindView(R.id.tv_equfinalbala)
        TextView tvEqufinalbala;
        @BindView(R.id.tv_equfinalbala_tb)
        TextView tvEqufinalbalaTb;
        @BindView(R.id.tv_equopenbala)
        TextView tvEquopenbala;
        @BindView(R.id.tv_equopenbala_tb)
        TextView tvEquopenbalaTb;
        @BindView(R.id.tv_expiconvbd)
        TextView tvExpiconvbd;
        @BindView(R.id.tv_expiconvbd_tb)
        TextView tvExpiconvbdTb;
        @BindView(R.id.tv_finalcashbala)
        TextView tvFinalcashbala;
        @BindView(R.id.tv_finalcashbala_tb)
        TextView tvFinalcashbalaTb;
        @BindView(R.id.tv_fincashinfl)
        TextView tvFincashinfl;
        @BindView(R.id.tv_fincashinfl_tb)
        TextView tvFincashinflTb;
        @BindView(R.id.tv_fincashoutf)
        TextView tvFincashoutf;
        @BindView(R.id.tv_fincashoutf_tb)
        TextView tvFincashoutfTb;
        @BindView(R.id.tv_finexpe)
        TextView tvFinexpe;
        @BindView(R.id.tv_finexpe_tb)
        TextView tvFinexpeTb;
        @BindView(R.id.tv_finfixedasset)
        TextView tvFinfixedasset;
        @BindView(R.id.tv_finfixedasset_tb)
        TextView tvFinfixedassetTb;
        @BindView(R.id.tv_finnetcflow)
        TextView tvFinnetcflow;
        @BindView(R.id.tv_finnetcflow_tb)
        TextView tvFinnetcflowTb;
        @BindView(R.id.tv_finrelacash)
        TextView tvFinrelacash;
        @BindView(R.id.tv_finrelacash_tb)
        TextView tvFinrelacashTb;
        @BindView(R.id.tv_fixedassescraloss)
        TextView tvFixedassescraloss;
        @BindView(R.id.tv_fixedassescraloss_tb)
        TextView tvFixedassescralossTb;
        @BindView(R.id.tv_fixedassetnetc)
        TextView tvFixedassetnetc;
        @BindView(R.id.tv_fixedassetnetc_tb)
        TextView tvFixedassetnetcTb;
        @BindView(R.id.tv_inicashbala)
        TextView tvInicashbala;
        @BindView(R.id.tv_inicashbala_tb)
        TextView tvInicashbalaTb;
        @BindView(R.id.tv_intaasseamor)
        TextView tvIntaasseamor;
        @BindView(R.id.tv_intaasseamor_tb)
        TextView tvIntaasseamorTb;
        @BindView(R.id.tv_invcashinfl)
        TextView tvInvcashinfl;
        @BindView(R.id.tv_invcashinfl_tb)
        TextView tvInvcashinflTb;
        @BindView(R.id.tv_invcashoutf)
        TextView tvInvcashoutf;
        @BindView(R.id.tv_invcashoutf_tb)
        TextView tvInvcashoutfTb;
        @BindView(R.id.tv_inveloss)
        TextView tvInveloss;
        @BindView(R.id.tv_inveloss_tb)
        TextView tvInvelossTb;
        @BindView(R.id.tv_inveredu)
        TextView tvInveredu;
        @BindView(R.id.tv_inveredu_tb)
        TextView tvInvereduTb;
        @BindView(R.id.tv_inveretugetcash)
        TextView tvInveretugetcash;
        @BindView(R.id.tv_inveretugetcash_tb)
        TextView tvInveretugetcashTb;
        @BindView(R.id.tv_invnetcashflow)
        TextView tvInvnetcashflow;
        @BindView(R.id.tv_invnetcashflow_tb)
        TextView tvInvnetcashflowTb;
        @BindView(R.id.tv_invpayc)
        TextView tvInvpayc;
        @BindView(R.id.tv_invpayc_tb)
        TextView tvInvpaycTb;
        @BindView(R.id.tv_invrececash)
        TextView tvInvrececash;
        @BindView(R.id.tv_invrececash_tb)
        TextView tvInvrececashTb;
        @BindView(R.id.tv_labopayc)
        TextView tvLabopayc;
        @BindView(R.id.tv_labopayc_tb)
        TextView tvLabopaycTb;
        @BindView(R.id.tv_laborgetcash)
        TextView tvLaborgetcash;
        @BindView(R.id.tv_laborgetcash_tb)
        TextView tvLaborgetcashTb;
        @BindView(R.id.tv_longdefeexpenamor)
        TextView tvLongdefeexpenamor;
        @BindView(R.id.tv_longdefeexpenamor_tb)
        TextView tvLongdefeexpenamorTb;
        @BindView(R.id.tv_mananetr)
        TextView tvMananetr;
        @BindView(R.id.tv_mananetr_tb)
        TextView tvMananetrTb;
        @BindView(R.id.tv_netprofit)
        TextView tvNetprofit;
        @BindView(R.id.tv_netprofit_tb)
        TextView tvNetprofitTb;
        @BindView(R.id.tv_payacticash)
        TextView tvPayacticash;
        @BindView(R.id.tv_payacticash_tb)
        TextView tvPayacticashTb;
        @BindView(R.id.tv_payaincr)
        TextView tvPayaincr;
        @BindView(R.id.tv_payaincr_tb)
        TextView tvPayaincrTb;
        @BindView(R.id.tv_payinvecash)
        TextView tvPayinvecash;
        @BindView(R.id.tv_payinvecash_tb)
        TextView tvPayinvecashTb;
        @BindView(R.id.tv_paytax)
        TextView tvPaytax;
        @BindView(R.id.tv_paytax_tb)
        TextView tvPaytaxTb;
        @BindView(R.id.tv_payworkcash)
        TextView tvPayworkcash;
        @BindView(R.id.tv_payworkcash_tb)
        TextView tvPayworkcashTb;
        @BindView(R.id.tv_recefincash)
        TextView tvRecefincash;
        @BindView(R.id.tv_recefincash_tb)
        TextView tvRecefincashTb;
        @BindView(R.id.tv_recefromloan)
        TextView tvRecefromloan;
        @BindView(R.id.tv_recefromloan_tb)
        TextView tvRecefromloanTb;
        @BindView(R.id.tv_receinvcash)
        TextView tvReceinvcash;
        @BindView(R.id.tv_receinvcash_tb)
        TextView tvReceinvcashTb;
        @BindView(R.id.tv_receotherbizcash)
        TextView tvReceotherbizcash;
        @BindView(R.id.tv_receotherbizcash_tb)
        TextView tvReceotherbizcashTb;
        @BindView(R.id.tv_receredu)
        TextView tvReceredu;
        @BindView(R.id.tv_receredu_tb)
        TextView tvRecereduTb;
        @BindView(R.id.tv_subsnetc)
        TextView tvSubsnetc;
        @BindView(R.id.tv_subsnetc_tb)
        TextView tvSubsnetcTb;
        @BindView(R.id.tv_subspaynetcash)
        TextView tvSubspaynetcash;
        @BindView(R.id.tv_subspaynetcash_tb)
        TextView tvSubspaynetcashTb;
        @BindView(R.id.tv_taxrefd)
        TextView tvTaxrefd;
        @BindView(R.id.tv_taxrefd_tb)
        TextView tvTaxrefdTb;
        @BindView(R.id.tv_valuechgloss)
        TextView tvValuechgloss;
        @BindView(R.id.tv_valuechgloss_tb)
        TextView tvValuechglossTb;
        /**
         * The last pair. Each pair must be written in both bindValues and bindCompareValues, or
         * its view keeps the text the layout gives it.
         */
        @BindView(R.id.tv_withinvgetcash)
        TextView tvWithinvgetcash;
        @BindView(R.id.tv_withinvgetcash_tb)
        TextView tvWithinvgetcashTb;
    }
}

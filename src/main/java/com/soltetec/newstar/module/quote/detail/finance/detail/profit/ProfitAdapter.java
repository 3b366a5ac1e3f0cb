/*
 * Shows a list of Proinc.ProincData records in a RecyclerView, one row per record, with twenty-one
 * string amounts per row and, when enabled, a matching year-over-year percentage for each. The
 * shared state is the record list and the showYoy flag, both set by setData and setShowYoy. When
 * the flag is on, these setters run computeYoy, which writes growth rates into each record's own
 * Yoy fields by pairing it with the next record in the list. onBindViewHolder only reads those
 * stored rates, so both setters compute them before calling notifyDataSetChanged. bindAmount and
 * bindPercent format the values and show "--" when one is missing.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail.profit;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.DecimalUtil;
import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.data.Proinc;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;

public class ProfitAdapter extends RecyclerView.Adapter {


    /**
     * Holds references to the records passed to setData, not copies, so the Yoy fields that
     * computeYoy writes also appear in the caller's objects. Stays null until the first setData,
     * and getItemCount reports zero until then.
     */
    private List<Proinc.ProincData> items;
    /**
     * Controls both whether rates are computed and whether llYoy is visible in each row.
     */
    private boolean showYoy;

    /**
     * Keeps one list, clearing it and copying the new references in, so later changes to the
     * caller's list do not reach this adapter. A null argument makes addAll throw. Rates are
     * computed before notifyDataSetChanged so the rebind that follows reads fresh values.
     */
    public void setData(List<Proinc.ProincData> proincDatas, boolean showYoy) {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }

        items.addAll(proincDatas);
        this.showYoy = showYoy;
        if (this.showYoy) {
            computeYoy();
        }
        notifyDataSetChanged();
    }

    /**
     * Recomputes every time the flag is set to true, so the rates match the current list. Setting
     * it to false leaves the earlier rates in the records; they are just not bound.
     */
    public void setShowYoy(boolean toggle) {
        this.showYoy = toggle;
        if (this.showYoy) {
            computeYoy();
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ProfitViewHolder instances.
        ProfitViewHolder viewHolder = (ProfitViewHolder) holder;
        Proinc.ProincData proincData = getItem(position);
        if (proincData == null) {
            return;
        }

        int visibility = this.showYoy ? View.VISIBLE : View.GONE;
        // When rates are hidden, the rate views are not rewritten and only llYoy's visibility
        // changes.
        if (showYoy) {
            bindYoy(viewHolder, proincData);
        }
        bindValues(viewHolder, proincData);
        viewHolder.llYoy.setVisibility(visibility);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater.from(parent.getContext()));
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still gives the row its layout params.
        View view = inflater.inflate(R.layout.item_profit_detail, parent, false);
        return new ProfitViewHolder(view);
    }

    private void computeYoy() {
        if (items == null || items.isEmpty()) {
            return;
        }

        // Each record's rates depend only on itself and the record right after it, so the list
        // order decides which periods are compared.
        for (int i = 0; i < items.size(); i++) {
            Proinc.ProincData item = items.get(i);
            Proinc.ProincData next = null;
            // The following entry is only compared when its end date falls in the previous year
            if (items.size() > i + 1) {
                Proinc.ProincData temp = items.get(i + 1);
                // Only years are compared, so the list is expected newest first. For example,
                // 20181231 pairs with 20171231 and 20180630 pairs with 20170331, but 20181231
                // followed by 20180930 gets no partner. The last record never has a partner.
                // enddate must match yyyyMMdd or Joda's parser throws.
                int lastYear = DateTimeFormat.forPattern("yyyyMMdd")
                        .parseDateTime(item.enddate)
                        .minusYears(1)
                        .getYear();
                int nextYear = DateTimeFormat.forPattern("yyyyMMdd")
                        .parseDateTime(temp.enddate)
                        .getYear();
                if (lastYear == nextYear) {
                    next = temp;
                }
            }

            // Called even without a partner, so a record with no match has every rate reset to NaN
            // rather than keeping a value from an earlier computation.
            computeYoyValues(item, next);
        }
    }


    /**
     * Each Yoy field gets the rate between the matching amount on current and on next. A null next
     * makes every rate NaN because calcGrowthRate treats a null last value as empty.
     */
    private void computeYoyValues(Proinc.ProincData current, Proinc.ProincData next) {
        current.bizincoYoy = calcGrowthRate(current.bizinco, next == null ? null : next.bizinco);
        current.bizcostYoy = calcGrowthRate(current.bizcost, next == null ? null : next.bizcost);
        current.biztaxYoy = calcGrowthRate(current.biztax, next == null ? null : next.biztax);
        current.salesexpeYoy = calcGrowthRate(current.salesexpe, next == null ? null : next.salesexpe);
        current.manaexpeYoy = calcGrowthRate(current.manaexpe, next == null ? null : next.manaexpe);
        current.finexpeYoy = calcGrowthRate(current.finexpe, next == null ? null : next.finexpe);
        current.asseimpalossYoy = calcGrowthRate(current.asseimpaloss, next == null ? null : next.asseimpaloss);
        current.valuechalossYoy = calcGrowthRate(current.valuechgloss, next == null ? null : next.valuechgloss);
        current.inveincoYoy = calcGrowthRate(current.inveinco, next == null ? null : next.inveinco);
        current.assoinveprofYoy = calcGrowthRate(current.assoinveprof, next == null ? null : next.assoinveprof);
        current.perprofitYoy = calcGrowthRate(current.perprofit, next == null ? null : next.perprofit);
        current.nonoreveYoy = calcGrowthRate(current.nonoreve, next == null ? null : next.nonoreve);
        current.nonoexpeYoy = calcGrowthRate(current.nonoexpe, next == null ? null : next.nonoexpe);
        current.noncassetsdislYoy = calcGrowthRate(current.noncassetsdisl, next == null ? null : next.noncassetsdisl);
        current.totprofitYoy = calcGrowthRate(current.totprofit, next == null ? null : next.totprofit);
        current.incotaxexpeYoy = calcGrowthRate(current.incotaxexpe, next == null ? null : next.incotaxexpe);
        current.netprofitYoy = calcGrowthRate(current.netprofit, next == null ? null : next.netprofit);
        current.parenetpYoy = calcGrowthRate(current.parenetp, next == null ? null : next.parenetp);
        current.minysharrighYoy = calcGrowthRate(current.minysharrigh, next == null ? null : next.minysharrigh);
        current.basicepsYoy = calcGrowthRate(current.basiceps, next == null ? null : next.basiceps);
        current.dilutedepsYoy = calcGrowthRate(current.dilutedeps, next == null ? null : next.dilutedeps);
    }


    /**
     * Percentage change from last to current, divided by the absolute last value so the sign shows
     * the direction of change even from a negative base. Example: current 150 and last 100 give
     * (150-100)*100/100 = 50.0. Current 120 and last -100 give 220*100/100 = 220.0. Text that is
     * not a number makes parseFloat throw.
     */
    private float calcGrowthRate(String current, String last) {
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(last)) {
            return Float.NaN;
        }

        float currentValue = Float.parseFloat(current);
        float lastValue = Float.parseFloat(last);
        // A zero base has no defined rate, so NaN is returned and later shows as "--" instead of
        // an infinite percentage.
        if (lastValue == 0) {
            return Float.NaN;
        }
        float v = (currentValue - lastValue) * 100 / Math.abs(lastValue);
        return (float) DecimalUtil.round(v, 2);
    }


    private void bindValues(ProfitViewHolder viewHolder, Proinc.ProincData proincData) {
        bindAmount(viewHolder.tvBizinco, proincData.bizinco);
        bindAmount(viewHolder.tvBizcost, proincData.bizcost);
        bindAmount(viewHolder.tvBiztax, proincData.biztax);
        bindAmount(viewHolder.tvSalesexpe, proincData.salesexpe);
        bindAmount(viewHolder.tvManaexpe, proincData.manaexpe);
        bindAmount(viewHolder.tvFinexpe, proincData.finexpe);
        bindAmount(viewHolder.tvAsseimpaloss, proincData.asseimpaloss);
        bindAmount(viewHolder.tvValuechgloss, proincData.valuechgloss);
        bindAmount(viewHolder.tvInveinco, proincData.inveinco);
        bindAmount(viewHolder.tvAssoinveprof, proincData.assoinveprof);
        bindAmount(viewHolder.tvPerprofit, proincData.perprofit);
        bindAmount(viewHolder.tvNonoreve, proincData.nonoreve);
        bindAmount(viewHolder.tvNonoexpe, proincData.nonoexpe);
        bindAmount(viewHolder.tvNoncassetsdisl, proincData.noncassetsdisl);
        bindAmount(viewHolder.tvTotprofit, proincData.totprofit);
        bindAmount(viewHolder.tvIncotaxexpe, proincData.incotaxexpe);
        bindAmount(viewHolder.tvNetprofit, proincData.netprofit);
        bindAmount(viewHolder.tvParenetp, proincData.parenetp);
        bindAmount(viewHolder.tvMinysharrigh, proincData.minysharrigh);
        bindAmount(viewHolder.tvBasiceps, proincData.basiceps);
        bindAmount(viewHolder.tvDilutedeps, proincData.dilutedeps);
    }


    private void bindYoy(ProfitViewHolder viewHolder, Proinc.ProincData proincData) {
        bindPercent(viewHolder.tvBizincoYoy, proincData.bizincoYoy);
        bindPercent(viewHolder.tvBizcostYoy, proincData.bizcostYoy);
        bindPercent(viewHolder.tvBiztaxYoy, proincData.biztaxYoy);
        bindPercent(viewHolder.tvSalesexpeYoy, proincData.salesexpeYoy);
        bindPercent(viewHolder.tvManaexpeYoy, proincData.manaexpeYoy);
        bindPercent(viewHolder.tvFinexpeYoy, proincData.finexpeYoy);
        bindPercent(viewHolder.tvAsseimpalossYoy, proincData.asseimpalossYoy);
        bindPercent(viewHolder.tvValuechglossYoy, proincData.valuechalossYoy);
        bindPercent(viewHolder.tvInveincoYoy, proincData.inveincoYoy);
        bindPercent(viewHolder.tvAssoinveprofYoy, proincData.assoinveprofYoy);
        bindPercent(viewHolder.tvPerprofitYoy, proincData.perprofitYoy);
        bindPercent(viewHolder.tvNonoreveYoy, proincData.nonoreveYoy);
        bindPercent(viewHolder.tvNonoexpeYoy, proincData.nonoexpeYoy);
        bindPercent(viewHolder.tvNoncassetsdislYoy, proincData.noncassetsdislYoy);
        bindPercent(viewHolder.tvTotprofitYoy, proincData.totprofitYoy);
        bindPercent(viewHolder.tvIncotaxexpeYoy, proincData.incotaxexpeYoy);
        bindPercent(viewHolder.tvNetprofitYoy, proincData.netprofitYoy);
        bindPercent(viewHolder.tvParenetpYoy, proincData.parenetpYoy);
        bindPercent(viewHolder.tvMinysharrighYoy, proincData.minysharrighYoy);
        bindPercent(viewHolder.tvBasicepsYoy, proincData.basicepsYoy);
        bindPercent(viewHolder.tvDilutedepsYoy, proincData.dilutedepsYoy);
    }

    /**
     * NaN shows as "--" in the flat color. Zero and above use the rise color, and values below
     * zero use the fall color.
     */
    private void bindPercent(TextView textView, float value) {
        int color = ChartTheme.current.quoteColors.flatColor;
        if (!Float.isNaN(value)) {
            color = value >= 0 ? ChartTheme.current.quoteColors.riseColor :
                    ChartTheme.current.quoteColors.fallColor;
        }

        // The text is Float's own string plus "%", so 50.0 becomes "50.0%".
        textView.setText(Float.isNaN(value) ? "--" : value + "%");
        textView.setTextColor(color);
    }

    /**
     * Empty or null text shows "--". The sign is split off so both formatters only see the
     * magnitude. Magnitudes below 10000 go to DecimalUtil.formatScale and larger ones to
     * QuotationFormatter.formatVolumeDigits, both with two decimals. For example, "-2500.5" gives
     * "-" plus formatScale(2500.5, 2). Non-numeric text makes parseDouble throw.
     */
    private void bindAmount(TextView textView, String value) {
        String amount;
        if (TextUtils.isEmpty(value)) {
            amount = "--";
        } else {
            double formatValue = Double.parseDouble(value);
            String sign = formatValue < 0 ? "-" : "";
            if (Math.abs(formatValue) < 10000) {
                amount = sign + DecimalUtil.formatScale(Math.abs(formatValue), 2);
            } else {
                amount = sign + QuotationFormatter.formatVolumeDigits(Math.abs(formatValue), 2);
            }
        }
        textView.setText(amount);
    }

    private Proinc.ProincData getItem(int position) {
        // A position out of range gives null, which onBindViewHolder skips without binding.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets text, colors
     * and llYoy's visibility. Each amount view has a paired rate view with the same name plus Yoy.
     */
    static class ProfitViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llYoy;
        private final TextView tvBizinco;
        private final TextView tvBizincoYoy;
        private final TextView tvBizcost;
        private final TextView tvBizcostYoy;
        private final TextView tvBiztax;
        private final TextView tvBiztaxYoy;
        private final TextView tvSalesexpe;
        private final TextView tvSalesexpeYoy;
        private final TextView tvManaexpe;
        private final TextView tvManaexpeYoy;
        private final TextView tvFinexpe;
        private final TextView tvFinexpeYoy;
        private final TextView tvAsseimpaloss;
        private final TextView tvAsseimpalossYoy;
        private final TextView tvValuechgloss;
        private final TextView tvValuechglossYoy;
        private final TextView tvInveinco;
        private final TextView tvInveincoYoy;
        private final TextView tvAssoinveprof;
        private final TextView tvAssoinveprofYoy;
        private final TextView tvPerprofit;
        private final TextView tvPerprofitYoy;
        private final TextView tvNonoreve;
        private final TextView tvNonoreveYoy;
        private final TextView tvNonoexpe;
        private final TextView tvNonoexpeYoy;
        private final TextView tvNoncassetsdisl;
        private final TextView tvNoncassetsdislYoy;
        private final TextView tvTotprofit;
        private final TextView tvTotprofitYoy;
        private final TextView tvIncotaxexpe;
        private final TextView tvIncotaxexpeYoy;
        private final TextView tvNetprofit;
        private final TextView tvNetprofitYoy;
        private final TextView tvParenetp;
        private final TextView tvParenetpYoy;
        private final TextView tvMinysharrigh;
        private final TextView tvMinysharrighYoy;
        private final TextView tvBasiceps;
        private final TextView tvBasicepsYoy;
        private final TextView tvDilutedeps;
        private final TextView tvDilutedepsYoy;

        public ProfitViewHolder(View itemView) {
            super(itemView);
            // Each id is expected in item_profit_detail with the type used in its cast, because
            // findViewById returns null for an id the row does not contain.
            llYoy = (LinearLayout) itemView.findViewById(R.id.ll_yoy);
            tvBizinco = (TextView) itemView.findViewById(R.id.tv_bizinco);
            tvBizincoYoy = (TextView) itemView.findViewById(R.id.tv_bizinco_yoy);
            tvBizcost = (TextView) itemView.findViewById(R.id.tv_bizcost);
            tvBizcostYoy = (TextView) itemView.findViewById(R.id.tv_bizcost_yoy);
            tvBiztax = (TextView) itemView.findViewById(R.id.tv_biztax);
            tvBiztaxYoy = (TextView) itemView.findViewById(R.id.tv_biztax_yoy);
            tvSalesexpe = (TextView) itemView.findViewById(R.id.tv_salesexpe);
            tvSalesexpeYoy = (TextView) itemView.findViewById(R.id.tv_salesexpe_yoy);
            tvManaexpe = (TextView) itemView.findViewById(R.id.tv_manaexpe);
            tvManaexpeYoy = (TextView) itemView.findViewById(R.id.tv_manaexpe_yoy);
            tvFinexpe = (TextView) itemView.findViewById(R.id.tv_finexpe);
            tvFinexpeYoy = (TextView) itemView.findViewById(R.id.tv_finexpe_yoy);
            tvAsseimpaloss = (TextView) itemView.findViewById(R.id.tv_asseimpaloss);
            tvAsseimpalossYoy = (TextView) itemView.findViewById(R.id.tv_asseimpaloss_yoy);
            tvValuechgloss = (TextView) itemView.findViewById(R.id.tv_valuechgloss);
            tvValuechglossYoy = (TextView) itemView.findViewById(R.id.tv_valuechgloss_yoy);
            tvInveinco = (TextView) itemView.findViewById(R.id.tv_inveinco);
            tvInveincoYoy = (TextView) itemView.findViewById(R.id.tv_inveinco_yoy);
            tvAssoinveprof = (TextView) itemView.findViewById(R.id.tv_assoinveprof);
            tvAssoinveprofYoy = (TextView) itemView.findViewById(R.id.tv_assoinveprof_yoy);
            tvPerprofit = (TextView) itemView.findViewById(R.id.tv_perprofit);
            tvPerprofitYoy = (TextView) itemView.findViewById(R.id.tv_perprofit_yoy);
            tvNonoreve = (TextView) itemView.findViewById(R.id.tv_nonoreve);
            tvNonoreveYoy = (TextView) itemView.findViewById(R.id.tv_nonoreve_yoy);
            tvNonoexpe = (TextView) itemView.findViewById(R.id.tv_nonoexpe);
            tvNonoexpeYoy = (TextView) itemView.findViewById(R.id.tv_nonoexpe_yoy);
            tvNoncassetsdisl = (TextView) itemView.findViewById(R.id.tv_noncassetsdisl);
            tvNoncassetsdislYoy = (TextView) itemView.findViewById(R.id.tv_noncassetsdisl_yoy);
            tvTotprofit = (TextView) itemView.findViewById(R.id.tv_totprofit);
            tvTotprofitYoy = (TextView) itemView.findViewById(R.id.tv_totprofit_yoy);
            tvIncotaxexpe = (TextView) itemView.findViewById(R.id.tv_incotaxexpe);
            tvIncotaxexpeYoy = (TextView) itemView.findViewById(R.id.tv_incotaxexpe_yoy);
            tvNetprofit = (TextView) itemView.findViewById(R.id.tv_netprofit);
            tvNetprofitYoy = (TextView) itemView.findViewById(R.id.tv_netprofit_yoy);
            tvParenetp = (TextView) itemView.findViewById(R.id.tv_parenetp);
            tvParenetpYoy = (TextView) itemView.findViewById(R.id.tv_parenetp_yoy);
            tvMinysharrigh = (TextView) itemView.findViewById(R.id.tv_minysharrigh);
            tvMinysharrighYoy = (TextView) itemView.findViewById(R.id.tv_minysharrigh_yoy);
            tvBasiceps = (TextView) itemView.findViewById(R.id.tv_basiceps);
            tvBasicepsYoy = (TextView) itemView.findViewById(R.id.tv_basiceps_yoy);
            tvDilutedeps = (TextView) itemView.findViewById(R.id.tv_dilutedeps);
            tvDilutedepsYoy = (TextView) itemView.findViewById(R.id.tv_dilutedeps_yoy);
        }


    }
}

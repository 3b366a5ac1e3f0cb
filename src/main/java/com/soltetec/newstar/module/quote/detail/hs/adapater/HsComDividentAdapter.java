/*
 * Binds the dividend rows of an A-share to a RecyclerView. Each row shows a report date, a plan
 * and an ex-dividend date. setData swaps in the whole list and redraws every row, and the theme
 * source given at construction supplies the plan text colour.
 */
package com.soltetec.newstar.module.quote.detail.hs.adapater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.DisplayUtils;
import com.sina.ggt.httpprovider.data.quote.HsIntroduceResult;
import com.sina.ggt.skin.IThemeResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 分红配送: one row per distribution, with its report date, plan and ex-dividend date.
 */
public class HsComDividentAdapter extends RecyclerView.Adapter<HsComDividentAdapter.DividendViewHolder> {

    /**
     * The colour lookup for the plan text; HsComDividentActivity passes itself.
     */
    private final IThemeResource themeResource;
    /**
     * Starts empty, so getItemCount works before the first setData.
     */
    private List<HsIntroduceResult.HsIntroduce.DividendsDistribution> data = new ArrayList<>();

    public HsComDividentAdapter(IThemeResource themeResource) {
        this.themeResource = themeResource;
    }

    public void setData(List<HsIntroduceResult.HsIntroduce.DividendsDistribution> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public DividendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DividendViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hs_com_divident, parent, false));
    }

    @Override
    public void onBindViewHolder(DividendViewHolder holder, int position) {
        HsIntroduceResult.HsIntroduce.DividendsDistribution item = data.get(position);
        // Each of the three texts goes through DisplayUtils.valueOrDash.
        holder.dateView.setText(DisplayUtils.valueOrDash(item.endDate));
        holder.planView.setText(DisplayUtils.valueOrDash(item.divPlan));
        holder.exDateView.setText(DisplayUtils.valueOrDash(item.exDivDate));
        // The colour is looked up on every bind, so rows bound after a theme change use the new
        // colour.
        holder.planView.setTextColor(themeResource.getThemeColor(R.color.common_text_dark));
    }

    @Override
    public int getItemCount() {
        // A null list passed to setData counts as zero rows.
        return data == null ? 0 : data.size();
    }

    static class DividendViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView planView;
        TextView exDateView;

        DividendViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_divident_date);
            planView = itemView.findViewById(R.id.tv_divident_plan);
            exDateView = itemView.findViewById(R.id.tv_divident_ex_date);
        }
    }
}

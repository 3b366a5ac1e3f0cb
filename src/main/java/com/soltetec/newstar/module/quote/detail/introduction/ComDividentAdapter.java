/*
 * Binds dividend distributions to rows showing year, plan and ex-dividend date, with the plan text
 * in the current theme's dark text colour. setDividents replaces the whole list and redraws.
 * getItemCount counts a missing list as zero rows, so binding never reads from it.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.DisplayUtils;
import com.sina.ggt.httpprovider.data.ComDivident;
import com.sina.ggt.skin.IThemeResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 分红配送: one row per distribution, with its year, plan and ex-dividend date.
 */
public class ComDividentAdapter extends RecyclerView.Adapter<ComDividentAdapter.DividentViewHolder> {

    /**
     * Colours are looked up through this at bind time, not cached, so each bind uses the theme
     * current at that moment.
     */
    private final IThemeResource themeResource;
    /**
     * Starts as an empty list, so the RecyclerView can be attached before any data arrives.
     */
    private List<ComDivident> dividents = new ArrayList<>();

    public ComDividentAdapter(IThemeResource themeResource) {
        this.themeResource = themeResource;
    }

    /**
     * A null list shows no rows.
     */
    public void setDividents(List<ComDivident> dividents) {
        this.dividents = dividents;
        notifyDataSetChanged();
    }

    @Override
    public DividentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DividentViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hs_com_divident, parent, false));
    }

    @Override
    public void onBindViewHolder(DividentViewHolder holder, int position) {
        ComDivident divident = dividents.get(position);
        // A missing year or plan goes through DisplayUtils.valueOrDash. The ex-date falls back to
        // "--" itself, because getFormatXdrdate is only called when xdrdate is not null.
        holder.dateView.setText(DisplayUtils.valueOrDash(divident.getYear()));
        holder.planView.setText(DisplayUtils.valueOrDash(divident.projecttype));
        holder.exDateView.setText(divident.xdrdate == null ? "--" : divident.getFormatXdrdate());
        // Set on every bind, so a recycled row also picks up the current theme colour.
        holder.planView.setTextColor(themeResource.getThemeColor(R.color.common_text_dark));
    }

    @Override
    public int getItemCount() {
        return dividents == null ? 0 : dividents.size();
    }

    static class DividentViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView planView;
        TextView exDateView;

        DividentViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_divident_date);
            planView = itemView.findViewById(R.id.tv_divident_plan);
            exDateView = itemView.findViewById(R.id.tv_divident_ex_date);
        }
    }
}

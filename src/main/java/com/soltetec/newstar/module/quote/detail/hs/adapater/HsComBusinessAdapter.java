/*
 * Binds the main-business rows of an A-share to a RecyclerView. Each row gets a colour swatch, a
 * class name and a core income. setData swaps in the whole list and redraws every row.
 */
package com.soltetec.newstar.module.quote.detail.hs.adapater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.NumberFormatUtil;
import com.sina.ggt.httpprovider.data.quote.HsIntroduceResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 主营构成: one row per business class, with its colour (as in the pie), name and income.
 */
public class HsComBusinessAdapter extends RecyclerView.Adapter<HsComBusinessAdapter.BusinessViewHolder> {

    /**
     * Starts empty, so getItemCount works before the first setData. setData keeps the caller's
     * list as given, so later edits to that list show only after another notify.
     */
    private List<HsIntroduceResult.HsIntroduce.MainBusinessComposition> data = new ArrayList<>();

    public void setData(List<HsIntroduceResult.HsIntroduce.MainBusinessComposition> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public BusinessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BusinessViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hs_com_business, parent, false));
    }

    @Override
    public void onBindViewHolder(BusinessViewHolder holder, int position) {
        // A row uses a raw colour int from the item, so item.color must already be a resolved
        // colour value, not a resource id.
        HsIntroduceResult.HsIntroduce.MainBusinessComposition item = data.get(position);
        holder.colorView.setBackgroundColor(item.color);
        holder.nameView.setText(item.className);
        // The income text comes from NumberFormatUtil.formatSignedCompact.
        holder.incomeView.setText(NumberFormatUtil.formatSignedCompact(item.tcoreBizIncome));
    }

    @Override
    public int getItemCount() {
        // A null list passed to setData counts as zero rows.
        return data == null ? 0 : data.size();
    }

    static class BusinessViewHolder extends RecyclerView.ViewHolder {
        View colorView;
        TextView nameView;
        TextView incomeView;

        BusinessViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.v_business_color);
            nameView = itemView.findViewById(R.id.tv_business_name);
            incomeView = itemView.findViewById(R.id.tv_business_income);
        }
    }
}

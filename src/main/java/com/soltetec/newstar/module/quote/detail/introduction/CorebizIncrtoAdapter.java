/*
 * Binds main-business items to rows showing a colour swatch, a name and a percentage. setItems
 * replaces the whole list and redraws. getItemCount counts a missing list as zero rows, so nothing
 * is bound from it.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.DisplayUtils;
import com.sina.ggt.httpprovider.data.CorebizIncrto;

import java.util.ArrayList;
import java.util.List;

/**
 * 主营构成: one row per business, with its colour (as in the pie), name, income and share.
 */
public class CorebizIncrtoAdapter extends RecyclerView.Adapter<CorebizIncrtoAdapter.ItemViewHolder> {

    /**
     * Starts as an empty list, so the adapter can be attached before any data is set.
     */
    private List<CorebizIncrto.Data> items = new ArrayList<>();

    public void setItems(List<CorebizIncrto.Data> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hs_com_business, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        CorebizIncrto.Data item = items.get(position);
        // item.color is used directly as a packed colour int.
        holder.colorView.setBackgroundColor(item.color);
        holder.nameView.setText(DisplayUtils.valueOrDash(item.classname));
        // A percent sign is appended to the value; for example, "42.5" shows as "42.5%".
        holder.incomeView.setText(DisplayUtils.valueOrDash(item.corebizincrto) + "%");
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        View colorView;
        TextView nameView;
        TextView incomeView;

        ItemViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.v_business_color);
            nameView = itemView.findViewById(R.id.tv_business_name);
            incomeView = itemView.findViewById(R.id.tv_business_income);
        }
    }
}

/*
 * Binds the manager rows of an A-share to a RecyclerView. Each row shows a name, a post and a
 * salary. setData swaps in the whole list and redraws every row.
 */
package com.soltetec.newstar.module.quote.detail.hs.adapater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.DisplayUtils;
import com.soltetec.newstar.support.util.NumberFormatUtil;
import com.sina.ggt.httpprovider.HsCompanyMasterResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司高管: one row per manager, with name, post and pay.
 */
public class HsCompanyMasterAdapter extends RecyclerView.Adapter<HsCompanyMasterAdapter.MasterViewHolder> {

    /**
     * Starts empty, so getItemCount works before the first setData. setData keeps the caller's
     * list as given, so later edits to that list show only after another notify.
     */
    private List<HsCompanyMasterResult.HsCompanyMaster> data = new ArrayList<>();

    public void setData(List<HsCompanyMasterResult.HsCompanyMaster> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MasterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MasterViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hs_company_master, parent, false));
    }

    @Override
    public void onBindViewHolder(MasterViewHolder holder, int position) {
        HsCompanyMasterResult.HsCompanyMaster item = data.get(position);
        // Name and post go through DisplayUtils.valueOrDash, but the salary goes through a number
        // formatter.
        holder.nameView.setText(DisplayUtils.valueOrDash(item.name));
        holder.postView.setText(DisplayUtils.valueOrDash(item.post));
        // The salary text comes from NumberFormatUtil.formatCompactAmount.
        holder.salaryView.setText(NumberFormatUtil.formatCompactAmount(item.salary));
    }

    @Override
    public int getItemCount() {
        // A null list passed to setData counts as zero rows.
        return data == null ? 0 : data.size();
    }

    static class MasterViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView postView;
        TextView salaryView;

        MasterViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_master_name);
            postView = itemView.findViewById(R.id.tv_master_post);
            salaryView = itemView.findViewById(R.id.tv_master_salary);
        }
    }
}

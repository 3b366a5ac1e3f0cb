/*
 * A RecyclerView adapter that shows one date label per item. setDates replaces the whole list and
 * rebinds every row.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetec.newstar.R;

import java.util.ArrayList;
import java.util.List;

public class DateListAdapter extends RecyclerView.Adapter<DateListAdapter.DateViewHolder> {

    /**
     * Starts empty, so the list shows no items before setDates is called.
     */
    private List<String> dates = new ArrayList<>();

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_list, parent, false));
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {

        holder.dateText.setText(dates.get(position));
    }

    /**
     * Both overloads keep the caller's list itself rather than a copy. Later edits to that list
     * show only after another notify. A null list is accepted and shows zero items.
     */
    public void setDates(ArrayList<String> dates) {
        this.dates = dates;
        notifyDataSetChanged();
    }

    public void setDates(List<String> dates) {
        this.dates = dates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The null check covers a null passed to setDates.
        return dates == null ? 0 : dates.size();
    }

    static class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(com.soltetec.plutostars.R.id.tv_date);
        }
    }
}

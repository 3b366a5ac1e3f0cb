/*
 * Shows a row of selectable headline tags in a RecyclerView. updateTags replaces the list contents
 * and redraws everything. Binding styles each tag by its isSelected flag and forwards clicks to
 * the registered OnTagClickListener. The adapter never changes isSelected itself, so the caller
 * must update the tags and call updateTags again to move the selection.
 */
package com.soltetec.newstar.module.headline.realtime;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.data.HeadlineRealTimeTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条实时tag适配器
 *
 */

public class HeadlineTagAdapter extends RecyclerView.Adapter {
    /**
     * The same list object is kept for the adapter's lifetime; each update clears and refills it.
     */
    private List<HeadlineRealTimeTag> tags = new ArrayList<>();
    private OnTagClickListener tagClickListener;
    private Context context;

    public HeadlineTagAdapter(Context context) {
        this.context = context;
    }

    public void setTagClickListener(OnTagClickListener clickListener) {
        this.tagClickListener = clickListener;
    }

    /**
     * The argument's contents are copied, so later changes to the caller's list are not seen until
     * updateTags is called again; a null argument throws from addAll.
     */
    public void updateTags(List<HeadlineRealTimeTag> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TagViewHolder viewHolder = createTagViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder viewHolder = (TagViewHolder) holder;
        bindTagViewHolder(viewHolder, position);
    }

    /**
     * attachToRoot is false so the RecyclerView attaches the row itself; viewType is ignored
     * because every tag uses one layout.
     */
    public TagViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_headline_real_time_tag, parent, false);
        TagViewHolder viewHolder = new TagViewHolder(contentView);
        return viewHolder;
    }

    public void bindTagViewHolder(TagViewHolder viewHolder, int position) {
        HeadlineRealTimeTag tag = tags.get(position);

        // A null tag or a tag with an empty name clears the text and click listener, shows the
        // normal style and returns early.
        if (tag == null || TextUtils.isEmpty(tag.name)) {
            // The listener is cleared as well, so a holder recycled from a named tag cannot fire a
            // click for an empty slot.
            viewHolder.tagView.setText("");
            viewHolder.tagView.setOnClickListener(null);
            viewHolder.tagView.setTextColor(Color.parseColor("#FF707A8D"));
            viewHolder.tagView.setBackgroundResource(R.drawable.bg_headline_tag_normal);
            return;
        }
        viewHolder.tagView.setText(tag.name);
        // The lambda captures the tag object bound at this position, so a click reports that
        // object.
        viewHolder.tagView.setOnClickListener(v -> dispatchTagClick(tag, v));
        // Selected tags get red text and the select background; unselected tags get the same grey
        // and normal background as the empty case.
        viewHolder.tagView.setTextColor(Color.parseColor(tag.isSelected ? "#FFF44849" : "#FF707A8D"));
        viewHolder.tagView.setBackgroundResource(tag.isSelected ? R.drawable.bg_headline_tag_select : R.drawable.bg_headline_tag_normal);
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    /**
     * tagClickListener is used without a null check, so setTagClickListener must be called before
     * any named tag is tapped.
     */
    private void dispatchTagClick(HeadlineRealTimeTag tag, View view) {
        tagClickListener.onTagClick(tag);
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder in the constructor, so each bind reuses the cached view.
         */
        private final TextView tagView;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(HeadlineRealTimeTag tag);
    }
}

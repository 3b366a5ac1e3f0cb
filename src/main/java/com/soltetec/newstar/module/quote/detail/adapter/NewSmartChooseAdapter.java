/*
 * Shows a list of news items that only grows: addNews appends and redraws everything, and the
 * position just past the last item maps to the footer type. Each row shows the title, a source
 * that is hidden when empty, and a cleaned-up time string. Tapping a row passes that item to
 * OnNewsClickListener if one is set.
 */
package com.soltetec.newstar.module.quote.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.DateUtil;
import com.sina.ggt.httpprovider.data.OptionalNews;

import java.util.ArrayList;
import java.util.List;

/**
 * 智选文章列表，列表非空时末尾带一个 footer
 */
public class NewSmartChooseAdapter extends RecyclerView.Adapter {

    private List<OptionalNews> news = new ArrayList<>();
    private OnNewsClickListener listener;
    /**
     * View types are 0 for news rows and -1 for the footer; onCreateViewHolder treats every type
     * other than 0 as the footer.
     */
    private int newsViewType = 0;
    private int footerViewType = -1;

    public void setOnNewsClickListener(OnNewsClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null for any position outside news, including the footer's.
     */
    private OptionalNews getNews(int pos) {
        if (pos < 0 || pos >= news.size()) {
            return null;
        }
        return news.get(pos);
    }

    public void addNews(List<OptionalNews> newsData) {
        if (null != news) {
            // newsData must be non-null; the whole list is redrawn rather than only the added
            // range.
            news.addAll(newsData);
            notifyDataSetChanged();
        }
    }

    private void handleNewsClick(OptionalNews news, View view) {
        if (listener != null) {
            listener.onNewsClick(news);
        }
    }

    @Override
    public int getItemCount() {
        // With three items the count is 4 and position 3 is the footer; an empty list shows no
        // footer.
        if (news.size() > 0) {
            return news.size() + 1;
        }
        return news.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == news.size()) {
            return footerViewType;
        } else {
            return newsViewType;
        }
    }

    private void bindDivider(NewsSmartChooseViewHolder viewHolder, int position) {
        // Hides the divider on the last news row, the one just above the footer.
        viewHolder.lineView.setVisibility(position == news.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder fails this check and is left as inflated.
        if (holder instanceof NewsSmartChooseViewHolder) {
            NewsSmartChooseViewHolder viewHolder = (NewsSmartChooseViewHolder) holder;
            OptionalNews news = getNews(position);
            if (news == null) {
                return;
            }
            viewHolder.nameView.setText(news.title);
            if (!TextUtils.isEmpty(news.mediaSource)) {
                viewHolder.fromView.setText(news.mediaSource);
                viewHolder.fromView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.fromView.setText("");
                viewHolder.fromView.setVisibility(View.GONE);
            }
            String dateString = news.createDate + " " + news.createTime;
            // A missing field concatenates as "null". Removing that text and trimming leaves only
            // the other part, so the date plus " null" becomes the date alone.
            String replace = dateString.replace("null", "");
            String trim = replace.trim();
            String formatStr = DateUtil.formatDateTimeString(trim);
            // Any "00:00" in the formatted text is dropped, so a midnight time shows only the
            // remaining date part.
            String formatTimeString = formatStr.replace("00:00", "").trim();
            viewHolder.timeView.setText(formatTimeString);
            bindDivider(viewHolder, position);
            // The listener is set again on every bind and captures this item, so a recycled row
            // reports the news it now shows.
            holder.itemView.setOnClickListener(view -> handleNewsClick(news, view));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == newsViewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_smart_choose, parent, false);
            return new NewsSmartChooseViewHolder(itemView);
        } else {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_news_footer, parent, false);
            return new FooterViewHolder(footerView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class NewsSmartChooseViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.soltetec.plutostars.R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_from)
        TextView fromView;
        @BindView(com.soltetec.plutostars.R.id.tv_time)
        TextView timeView;
        @BindView(R.id.line)
        View lineView;

        public NewsSmartChooseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnNewsClickListener {
        void onNewsClick(OptionalNews news);
    }
}

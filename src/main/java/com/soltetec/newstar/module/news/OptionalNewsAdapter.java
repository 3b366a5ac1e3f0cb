/*
 * Shows news about stocks in a RecyclerView by flattening them into one item list. Each
 * OptionalNews object is a news row; Integer markers stand for the ad, "more" and spacer rows.
 * Every setter stores its flag or data and rebuilds that list from scratch, then redraws
 * everything. Quotations pushed through updateQuotation are kept under lower-case market codes and
 * shown on the rows whose symbol matches. Clicks go to the listener, if one is set when the click
 * happens.
 */
package com.soltetec.newstar.module.news;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.httpprovider.data.OptionalNews;
import com.soltetec.newstar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The news of the watchlist's (or the hot searches') stocks: each row the title, the time and its
 * stock with the latest price from the quote pushes; the WeChat ad after the first row, a "more"
 * row and a bottom spacer as the screen asks.
 */
public class OptionalNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are both the view types and the markers stored in items. TYPE_NEWS is never
     * stored, since news rows are the OptionalNews objects themselves.
     */
    private static final int TYPE_NEWS = 1;
    private static final int TYPE_MORE = 3;
    private static final int TYPE_AD = 4;
    private static final int TYPE_SPACER = 5;

    public interface OptionalNewsListener {
        void onNewsClick(OptionalNews news);

        void onMoreClick();

        void onAddOptionalClick();

        void onWeChatClick(String url);
    }

    /**
     * Rows in display order: OptionalNews objects and Integer markers, rebuilt by rebuild.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Quotations keyed by lower-case market code. They are kept across setNewsList, so a new list
     * at once shows prices already received.
     */
    private final Map<String, Quotation> quotations = new HashMap<>();
    private List<OptionalNews> news = new ArrayList<>();
    private boolean showMoreEntry;
    private boolean showBottomSpacer;
    private boolean showWeChatAd;
    private String adJump;
    private String adImageUrl;
    private OptionalNewsListener listener;

    public void setListener(OptionalNewsListener listener) {
        this.listener = listener;
    }

    public void setShowMoreEntry(boolean show) {
        this.showMoreEntry = show;
        rebuild();
    }

    public void setShowBottomSpacer(boolean show) {
        this.showBottomSpacer = show;
        rebuild();
    }

    public void setWeChatAd(boolean show, String jump, String imageUrl) {
        this.showWeChatAd = show;
        this.adJump = jump;
        this.adImageUrl = imageUrl;
        rebuild();
    }

    public void setNewsList(List<OptionalNews> list) {
        // The list is copied, so later changes to the caller's list don't alter the rows. A null
        // list gives no news rows.
        this.news = list == null ? new ArrayList<>() : new ArrayList<>(list);
        rebuild();
    }

    /**
     * The market codes of the stocks the listed news are about, lower case, in list order.
     */
    public Set<String> getMarketCodes() {
        // LinkedHashSet drops repeats and keeps first-seen order. Example: symbols "SH600000" and
        // "sh600000" give the single code "sh600000".
        Set<String> codes = new LinkedHashSet<>();
        for (OptionalNews item : news) {
            if (!TextUtils.isEmpty(item.symbol)) {
                codes.add(item.symbol.toLowerCase(Locale.ROOT));
            }
        }
        return codes;
    }

    /**
     * Keeps the pushed quotation of a listed stock and redraws the rows about it.
     */
    public void updateQuotation(Quotation quotation) {
        String code = quotation.getMarketCode();
        // A quotation without a market code is ignored.
        if (code == null) {
            return;
        }
        quotations.put(code.toLowerCase(Locale.ROOT), quotation);
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            // equalsIgnoreCase matches the same rows the lower-case key serves, so each row about
            // the stock is redrawn, however many there are.
            if (item instanceof OptionalNews && code.equalsIgnoreCase(((OptionalNews) item).symbol)) {
                notifyItemChanged(i);
            }
        }
    }

    private void rebuild() {
        items.clear();
        items.addAll(news);
        // The ad needs both the flag and a non-empty image address. Math.min(1, size) puts it
        // after the first news row, or at index 0 when there is no news. Example: 3 news give
        // news0, ad, news1, news2.
        if (showWeChatAd && !TextUtils.isEmpty(adImageUrl)) {
            items.add(Math.min(1, items.size()), TYPE_AD);
        }
        // The more row comes only with at least one news row, and after the ad.
        if (showMoreEntry && !news.isEmpty()) {
            items.add(TYPE_MORE);
        }
        if (showBottomSpacer) {
            items.add(TYPE_SPACER);
        }
        // The list is rebuilt as a whole, so every row is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Markers are returned as they are as view types; only OptionalNews maps to TYPE_NEWS.
        return item instanceof OptionalNews ? TYPE_NEWS : (Integer) item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than news, ad or more (the spacer) gets the add-to-watchlist layout.
        int layout = viewType == TYPE_NEWS ? R.layout.item_home_securities_news
                : viewType == TYPE_AD ? R.layout.item_copy_wechat_securities_news
                : viewType == TYPE_MORE ? R.layout.item_home_more : R.layout.item_optional_news_add;
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        View view = holder.itemView;
        if (item instanceof OptionalNews) {
            OptionalNews news = (OptionalNews) item;
            ((TextView) view.findViewById(com.soltetec.plutostars.R.id.tv_title)).setText(news.title);
            // The second line is the create time, then two spaces and the stock name, then the
            // price and change. Example: now 10.5 and upDownPercent 1.234 give " 10.50 +1.23%";
            // the + flag keeps the sign, so -0.5 gives "-0.50%".
            StringBuilder line = new StringBuilder(TextUtils.isEmpty(news.createTime) ? "" : news.createTime);
            // The lookup uses the same lower-case key updateQuotation stores under. Without a
            // quotation, only the time and name show.
            Quotation quotation = news.symbol == null ? null : quotations.get(news.symbol.toLowerCase(Locale.ROOT));
            if (!TextUtils.isEmpty(news.name)) {
                line.append("  ").append(news.name);
            }
            if (quotation != null) {
                line.append(String.format(Locale.ROOT, " %.2f %+.2f%%", quotation.now, quotation.upDownPercent));
            }
            ((TextView) view.findViewById(com.soltetec.plutostars.R.id.tv_time)).setText(line.toString());
            // The listener is read at click time, so one set after binding still gets the click.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onNewsClick(news);
                }
            });
        } else if (TYPE_MORE == (Integer) item) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMoreClick();
                }
            });
        } else if (TYPE_AD == (Integer) item) {
            ImageView ad = view.findViewById(R.id.iv_ad);
            // The ad image is loaded again on each bind from the address setWeChatAd stored.
            Glide.with(ad.getContext()).load(adImageUrl).into(ad);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onWeChatClick(adJump);
                }
            });
        } else {
            // This is the spacer row, inflated from the add-to-watchlist layout; its click goes to
            // onAddOptionalClick.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddOptionalClick();
                }
            });
        }
    }
}

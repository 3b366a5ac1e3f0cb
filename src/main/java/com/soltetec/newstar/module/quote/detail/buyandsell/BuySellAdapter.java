/*
 * Shows one side of an order book as a fixed number of rows in a RecyclerView. The row count comes
 * from itemCount (5 by default), not from the data, so rows past the end of dataList show only
 * their level label with blank price and volume. bindItem formats each level's price to
 * decimalPlaces and colours it by comparing it with basePrice through StockFormatter.
 * setBasePrice, setDecimalPlaces and setItemCount do not refresh the list; only setDataList calls
 * notifyDataSetChanged, so call the other setters before it.
 */
package com.soltetec.newstar.module.quote.detail.buyandsell;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.StockFormatter;
import com.lorneza.data.Mmp;
import com.soltetec.newstar.R;
import com.sina.ggt.skin.IThemeResource;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 买卖盘
 */

public final class BuySellAdapter extends RecyclerView.Adapter {
    /**
     * Picks the label prefix in getLevelLabel; it is fixed when the adapter is built.
     */
    private final boolean buy;
    /**
     * The reference price each level is compared with to choose its price colour; it stays 0.0
     * until setBasePrice is called.
     */
    private double basePrice;
    private int decimalPlaces;
    /**
     * The row count reported to RecyclerView, independent of dataList.size().
     */
    private int itemCount;
    /**
     * Owned by the adapter; setDataList replaces its contents instead of keeping the caller's
     * list.
     */
    private List<Mmp.Data> dataList = new ArrayList<>();

    @NotNull
    private IThemeResource themeResource;

    public BuySellAdapter(@NotNull IThemeResource themeResource, boolean buy) {
        this.themeResource = themeResource;
        this.buy = buy;
        // Defaults: five rows, prices shown with three decimals.
        itemCount = 5;
        decimalPlaces = 3;
    }

    private Mmp.Data getItem(int position) {
        // Returns null for any position with no data, so bindItem draws a blank row; with
        // itemCount 5 and three entries, positions 3 and 4 get null.
        return (position >= 0 && position < dataList.size()) ? dataList.get(position) : null;
    }


    /**
     * Caches the three text views of a row; each getter returns whatever findViewById found, which
     * is null when the layout has no view with that id.
     */
    public static final class BuySellViewHolder extends RecyclerView.ViewHolder {
        private TextView tagView;
        private TextView priceView;
        private TextView volumeView;

        public BuySellViewHolder(View itemView) {
            super(itemView);

            tagView = (TextView) itemView.findViewById(R.id.tv_tag);
            priceView = (TextView) itemView.findViewById(com.soltetec.plutostars.R.id.tv_price);
            volumeView = (TextView) itemView.findViewById(R.id.tv_volume);
        }

        @Nullable
        public final TextView getTagView() {
            return tagView;
        }

        @Nullable
        public final TextView getPriceView() {
            return priceView;
        }

        @Nullable
        public final TextView getVolumeView() {
            return volumeView;
        }
    }

    @NotNull
    public BuySellViewHolder createItemHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_sell, parent, false);
        return new BuySellViewHolder(itemView);
    }

    public final void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    /**
     * Does not notify; the new count shows only after the next notifyDataSetChanged, e.g. from
     * setDataList.
     */
    public final void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }


    /**
     * Every row gets its level label. Price and volume text are filled only when data exists for that
     * position, and cleared otherwise.
     */
    public void bindItem(@NotNull BuySellViewHolder holder, int position) {
        // The volume colour is set on every bind, with or without data, so recycled rows always
        // carry the current theme colour.
        Mmp.Data itemData = getItem(position);

        TextView volumeView = holder.getVolumeView();
        if (volumeView != null) {
            volumeView.setTextColor(themeResource.getThemeColor(R.color.ggt_buy_sell_volume_color));
        }

        if (itemData != null) {
            TextView tagView = holder.getTagView();
            if (tagView != null) {
                tagView.setText(getLevelLabel(position));
            }

            TextView priceView = holder.getPriceView();
            if (priceView != null) {
                priceView.setText(StockFormatter.formatNumber(itemData.price, false, decimalPlaces));
            }

            TextView priceView1 = holder.getPriceView();
            if (priceView1 != null) {
                IThemeResource themeResource = this.themeResource;
                View itemView = holder.itemView;
                // The price and basePrice are cast to float; StockFormatter picks a colour
                // resource from the two, and the theme resolves it to the colour actually drawn.
                priceView1.setTextColor(themeResource.getThemeColor(StockFormatter.getChangeColorRes(itemView.getContext(), (float) itemData.price, (float) this.basePrice)));
            }

            TextView volumeView1 = holder.getVolumeView();
            if (volumeView1 != null) {
                volumeView1.setText(StockFormatter.formatLongValue(itemData.volume));
            }
        } else {
            TextView tagView1 = holder.getTagView();
            if (tagView1 != null) {
                tagView1.setText(getLevelLabel(position));
            }

            TextView priceView2 = holder.getPriceView();
            if (priceView2 != null) {
                priceView2.setText("");
            }

            TextView volumeView2 = holder.getVolumeView();
            if (volumeView2 != null) {
                volumeView2.setText("");
            }
        }
    }

    /**
     * A null list is ignored: the old rows stay and no refresh happens. The entries are copied
     * into dataList, so later changes to the caller's list show only after another call.
     */
    public final void setDataList(@Nullable List<? extends Mmp.Data> dataList) {
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Used by the next bind; nothing is redrawn here.
     */
    public final void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    @NotNull
    public final String getLevelLabel(int position) {
        StringBuilder sb = new StringBuilder();
        String label;
        // The prefix is 买 when buy is true and 卖 otherwise, followed by the level numeral, e.g.
        // position 2 with buy false gives 卖三.
        sb.append(this.buy ? "买" : "卖");
        switch (position) {
            // default shares the case 0 branch, so any position outside 0 to 4 gets the
            // first-level numeral, e.g. position 7 with buy true gives 买一.
            default:
            case 0:
                label = "一";
                break;
            case 1:
                label = "二";
                break;
            case 2:
                label = "三";
                break;
            case 3:
                label = "四";
                break;
            case 4:
                label = "五";
                break;
        }
        sb.append(label);
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        // The fixed count set by the constructor or setItemCount, not the number of data entries.
        return this.itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates BuySellViewHolder instances.
        bindItem((BuySellAdapter.BuySellViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (RecyclerView.ViewHolder) createItemHolder(parent, viewType);
    }
}

/*
 * Renders a ranked list of quotations. Each row shows an icon for the first three positions, the
 * name and code, the current price and change, the change since the recommended price, the
 * recommended day and an add button. The adapter owns its own list, which setData replaces, and
 * bindItem binds each row by position through smaller helpers. Each Quotation's isAdd flag is
 * refilled from OptionalStockStore by refreshAddStatus, both in setData while the list is idle and
 * whenever scrolling stops. Row taps and add taps go out through an optional
 * QuotationActionListener.
 */
package com.soltetec.newstar.module.quote.select.hotnugget.adapter;

import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.DecimalUtil;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;
import com.soltetec.newstar.support.util.StockUtils;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;

public class HotNuggetAdapter extends RecyclerView.Adapter {

    /**
     * Callbacks for row taps and add taps; the adapter checks the listener for null before each
     * call.
     */
    public interface QuotationActionListener {
        /**
         * 点击了+自选
         * */
        void onAddToOptional(Quotation quotation);

        /**
         * 点击了item
         * */
        void onItemClick(Quotation quotation);
    }

    /**
     * Only clear and addAll change this list, so the caller's list object is never kept.
     */
    private List<Quotation> quotations = new ArrayList<>();
    /**
     * Last state reported by the scroll listener; it stays idle until attachScrollListener has
     * been called.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    private QuotationActionListener listener;


    /**
     * Looks up every child view once per inflated row, so binding does no view lookups.
     */
    static class HotNuggetViewHolder extends RecyclerView.ViewHolder {

        private final ImageView rankIcon;
        private final TextView totalPercentText;
        private final TextView dateText;
        private final TextView nameText;
        private final TextView codeText;
        private final TextView priceText;
        private final TextView percentText;
        private final AppCompatCheckedTextView addButton;
        private final View divider;

        public HotNuggetViewHolder(View itemView) {
            super(itemView);
            rankIcon = itemView.findViewById(com.soltetec.plutostars.R.id.iv_tag);
            totalPercentText = itemView.findViewById(R.id.tv_up_down_percent_total);
            dateText = itemView.findViewById(com.soltetec.plutostars.R.id.tv_date);
            nameText = itemView.findViewById(com.soltetec.plutostars.R.id.tv_stock_name);
            codeText = itemView.findViewById(R.id.tv_stock_code);
            priceText = itemView.findViewById(com.soltetec.plutostars.R.id.tv_current_price);
            percentText = itemView.findViewById(com.soltetec.plutostars.R.id.tv_up_down_percent);
            addButton = itemView.findViewById(com.soltetec.plutostars.R.id.tv_add_optional);
            divider = itemView.findViewById(R.id.divider_bottom);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotNuggetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_nugget, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only HotNuggetViewHolder is ever created, so the check only guards the cast.
        if (holder instanceof HotNuggetViewHolder) {
            bindItem((HotNuggetViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        if (quotations == null || quotations.isEmpty()) {
            return 0;
        } else {
            return quotations.size();
        }
    }


    /**
     * 绑定条目
     */
    private void bindItem(final HotNuggetViewHolder holder, final int position) {
        // 0. 排名图标
        setRankIcon(holder.rankIcon, position);
        // The rank icon is set before this check, so it is shown or hidden by index even when no
        // item exists there.
        final Quotation item = getQuotation(position);
        if (item == null) {
            return;
        }
        // 1. 股票代码，名称
        holder.codeText.setText(item.code);

        holder.nameText.setText(TextUtils.isEmpty(item.name) ? "--" : item.name);
        // 2. 加自选按钮
        bindAddButton(holder, position);
        // 3. 点击条目
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION is reported while a row is being removed or has not been laid out
                // yet, and such taps are dropped.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    // Reads the list at click time using the row's current adapter position.
                    listener.onItemClick(quotations.get(pos));
                }
            }
        });
        // 4. 当前价格
        bindPrice(holder, position);
        // 5. 涨跌幅度
        bindChangePercent(holder, position);

        // 6. 更新最后的一个条目的margin
        updateBottomMargin(holder);

        // 7. 更新分割线
        updateDivider(holder, position);

        // 8. 上榜日期
        bindDate(holder, position);
    }

    private void bindDate(HotNuggetViewHolder holder, int position) {
        String date = "";
        // An empty selectDate leaves an empty string in the label; otherwise a yyyy-MM-dd string
        // is cut down to MM-dd.
        if (!TextUtils.isEmpty(quotations.get(position).selectDate)) {
            date = DateTimeFormat.forPattern("yyyy-MM-dd")
                    .parseDateTime(quotations.get(position).selectDate).toString("MM-dd");
        }
        holder.dateText.setText(holder.dateText.getContext().getResources().getString(R.string.hot_nugget_be_selected, date));
    }

    private void updateDivider(HotNuggetViewHolder holder, int position) {
        // The last row hides its divider but keeps the divider's space, because it uses INVISIBLE
        // rather than GONE.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 绑定当前涨跌幅度
     */
    private void bindChangePercent(HotNuggetViewHolder holder, int position) {
        Quotation item = quotations.get(position);
        // A "--" or empty recommended price, or a current price of zero, shows "--" in neutral
        // color.
        if ("--".equals(item.selectPrice) || TextUtils.isEmpty(item.selectPrice) || item.now == 0) {
            holder.totalPercentText.setText("--");
            holder.totalPercentText.setTextColor(ChartTheme.current.colorPalette.text);
            return;
        }
        // 当前价相对推荐价的涨跌幅
        float currentUpDownPercentTotal = Float.parseFloat(item.selectPrice);
        float upDownRate;
        // A zero recommended price yields 0 rather than a division by zero.
        if (currentUpDownPercentTotal == 0) {
            upDownRate = 0;
        } else {
            // For example, a selectPrice of "20" with now at 18 gives (18 - 20) / 20 = -0.1, so no
            // plus sign is added and the color comes from a negative rate.
            upDownRate = (item.now - currentUpDownPercentTotal) / currentUpDownPercentTotal;
        }

        String sign = "";
        if (upDownRate > 0) {
            sign = "+";
        }

        int priceColor = QuotationFormatter.getPriceColor(NBApplication.getInstance(), upDownRate);
        holder.totalPercentText.setTextColor(priceColor);
        holder.totalPercentText.setText(sign + DecimalUtil.formatScale(upDownRate * 100, 2) + "%");
    }

    /**
     * 更新最后一个item的margin
     * */
    private void updateBottomMargin(HotNuggetViewHolder holder) {
        // Only the last row gets a bottom margin: 60 dp converted with the display density, such
        // as 180 px at density 3. Every other row is reset to 0 so that a recycled row drops an
        // old margin.
        int pos = holder.getAdapterPosition();
        // 将最后一个item的bottom设置为60dp
        int margin = (pos == getItemCount() - 1) ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                holder.itemView.getContext().getResources().getDisplayMetrics()) : 0;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, margin);
        holder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * 设置排名图标
     */
    private void setRankIcon(ImageView rankIcon, int position) {
        // -1 marks "no icon"; only positions 0, 1 and 2 get an image.
        int res = -1;
        switch (position) {
            case 0:
                res = R.mipmap.ic_first;
                break;
            case 1:
                res = R.mipmap.ic_second;
                break;
            case 2:
                res = R.mipmap.ic_third;
                break;
            default:
                break;
        }

        // INVISIBLE keeps the icon's space, so rows below the third line up with the first three.
        int visibility = View.INVISIBLE;
        if (res != -1) {
            // 有效的排行榜资源
            rankIcon.setImageResource(res);
            visibility = View.VISIBLE;
        }

        rankIcon.setVisibility(visibility);

    }

    private Quotation getQuotation(int position) {
        // Returns null instead of throwing for a position outside the list.
        if (position < 0 || position >= quotations.size()) {
            return null;
        }
        return quotations.get(position);
    }

    /**
     * 绑定价格
     */
    private void bindPrice(HotNuggetViewHolder holder, int position) {
        Quotation item = quotations.get(position);
        // An empty name shows "--" for both price and change in the theme's text color.
        if (TextUtils.isEmpty(item.name)) {
            // 停牌之类的没有规则，统一显示--
            holder.percentText.setText("--");
            holder.priceText.setText("--");
            holder.percentText.setTextColor(ChartTheme.current.colorPalette.text);
            holder.priceText.setTextColor(ChartTheme.current.colorPalette.text);
        } else {
            // A change of exactly -100 is replaced by 0, and the new value is written back into
            // the Quotation itself.
            item.upDownPercent = item.upDownPercent == -100?0:item.upDownPercent;
            String sign = (item.upDownPercent > 0) ? "+" : "";
            // The color here follows the current change, not the change since the recommended
            // price.
            int priceColor = QuotationFormatter.getPriceColor(NBApplication.getInstance(), (float) item.upDownPercent);
            // A zero price shows "--" while the change is still shown.
            String priceText = item.now == 0 ? "--" : DecimalUtil.formatScale(item.now, 2);
            String upDownRate = QuotationFormatter.formatOrDash(item.upDownPercent, true, 2) + "%";
            // 当前价格
            holder.priceText.setText(priceText);
            holder.priceText.setTextColor(priceColor);
            // 涨跌幅
            holder.percentText.setText(sign + upDownRate);
            holder.percentText.setTextColor(priceColor);
        }
    }


    private void bindAddButton(HotNuggetViewHolder holder, final int position) {
        Quotation item = quotations.get(position);
        // Tapping the button of an already added row acts as a tap on the row.
        if (item.isAdd) {
            //初始化状态，如果已经添加到自选，显示"已添加"
            holder.addButton.setSelected(true);
            holder.addButton.setText(holder.itemView.getContext().getResources().getString(R.string.text_added));
            holder.addButton.setOnClickListener(view -> performItemClick(holder, view));
        } else {
            //初始化状态，如果没有添加到自选，显示"+自选"
            holder.addButton.setSelected(false);
            holder.addButton.setText(holder.itemView.getContext().getResources().getString(R.string.text_add));
            // Not yet added: a tap adds the item at the row's current adapter position.
            holder.addButton.setOnClickListener(view -> onAddClick(holder.getAdapterPosition(), view));
        }
    }

    private static void performItemClick(HotNuggetViewHolder holder, View v) {
        // Runs the row's own click listener, which reports onItemClick at the row's current
        // position.
        holder.itemView.performClick();
    }

    private void onAddClick(int position, View view) {
        // Drops taps from rows that are being removed.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Quotation quotation = quotations.get(position);
        // The flag is set before the listener call, so the listener already sees isAdd as true.
        quotation.isAdd = true;

        if (listener != null) {
            listener.onAddToOptional(quotation);
        }

        new SensorsDataHelper.SensorsDataBuilder()
                .withTitle("热股淘金页面")
                .withEventName("热股淘金加自选")
                .withParam("symbol", quotation.getMarketCode())
                .track();
        OptionalStockStore.addStockWithToast(StockUtils.quotationToSinaStock(quotation));
        // The full redraw rebinds this button as added, with the row-tap action.
        notifyDataSetChanged();
    }

    public void attachScrollListener(RecyclerView recyclerView) {
        // Each call registers one more listener on the given RecyclerView.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Log.d("HotNuggetAdapter", "onScrollStateChanged: " + newState);
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                // When scrolling stops, every flag is re-read from the store and the list is
                // redrawn.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshAddStatus(true);
                }
            }
        });
    }


    public void setListener(QuotationActionListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据
     */
    public void setData(List<Quotation> quotations) {
        // A null list is ignored, and the view is not refreshed.
        if (quotations != null) {
            this.quotations.clear();
            this.quotations.addAll(quotations);
            // 非滚动情况下，需要刷新一次
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                refreshAddStatus(true);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 刷新状态
     * */
    public void refreshAddStatus(boolean refreshView) {
        // 1 更新所有的add状态
        if (quotations != null) {
            // Makes one store lookup per item, replacing whatever flag the item carried before.
            for (Quotation item : quotations) {
                item.isAdd = OptionalStockStore.hasStock(StockUtils.quotationToSinaStock(item));
            }
        }
        // 2 刷新列表
        if (refreshView) {
            notifyDataSetChanged();
        }
    }
}

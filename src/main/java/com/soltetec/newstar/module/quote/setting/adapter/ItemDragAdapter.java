/*
 * Binds Stock rows for a drag-to-reorder list in which each row has a checkbox, a pin button and a
 * drag handle. Selection is kept in two places: each Stock's checked flag and the selectedStocks
 * list. Clicks update both, checkAll resets both, and getCheckedStocks rebuilds the list from the
 * flags. Both onBindViewHolder overloads go to bindItem, which lets the base class bind first
 * (convert fills the checkbox and the texts), then attaches click and touch handlers and styles
 * the row by isTop. Drags start from the iv_drag handle, and setDragState swaps that handle's icon
 * and elevation while a drag is active.
 */
package com.soltetec.newstar.module.quote.setting.adapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.sina.ggt.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class ItemDragAdapter extends BaseItemDraggableAdapter implements View.OnTouchListener {
    /**
     * Called directly on a pin tap without a null check, so it must be set before rows can be
     * tapped.
     */
    OnStickClickListener stickListener;
    /**
     * Optional; it is checked for null before each call.
     */
    OnCheckChangedListener checkChangedListener;
    /**
     * Clicks keep this list in step with the flags, while getCheckedStocks and checkAll clear and
     * refill it. getCheckedStocks returns this same list object, so later changes show up in a
     * list a caller already holds.
     */
    private List<Stock> selectedStocks = new ArrayList<>();

    public ItemDragAdapter() {
        super(R.layout.item_optional_setting, new ArrayList());
    }

    public void setCheckChangedListener(OnCheckChangedListener checkChangedListener) {
        this.checkChangedListener = checkChangedListener;
    }
    public void setStickListener(OnStickClickListener stickListener) {
        this.stickListener = stickListener;
    }
    private void onStickClick(Stock stick, int pos, View v) {
        stickListener.onStick(stick, pos);
    }
    private void applyItemStyle(OptionalStockSettingViewHolder holder, int containerResId,
                                int stickIconResId, int dragIconVisibility) {
        // The background is looked up through SkinManager from the resource id instead of being
        // loaded directly.
        holder.rootContainer.setBackgroundDrawable(SkinManager.getInstance().getDrawable(containerResId));
        holder.stick.setImageResource(stickIconResId);
        holder.drag.setVisibility(dragIconVisibility);
    }

    private void onCheckBoxClick(OptionalStockSettingViewHolder holder, Stock stock, View v) {
        // A CheckBox has already toggled itself by the time its click listener runs, so isChecked
        // gives the new state.
        if (holder.checkBox.isChecked()) {
            stock.checked = true;
            selectedStocks.add(stock);
        } else {
            stock.checked = false;
            // remove matches by Stock.equals and drops only the first match.
            selectedStocks.remove(stock);
        }
        if (checkChangedListener != null) {
            checkChangedListener.onCheckChanged();
        }
    }

    private void bindCheckboxContainer(OptionalStockSettingViewHolder holder, Stock stock) {
        holder.checkboxContainer.setOnClickListener(v -> {
            onCheckboxContainerClick(holder, stock, v);
        });
    }

    private void onCheckboxContainerClick(OptionalStockSettingViewHolder holder, Stock stock, View view) {
        // The container is not a checkbox, so this handler flips the box itself first; the branch
        // below then reads the new state, following the same steps as onCheckBoxClick.
        holder.checkBox.setChecked(!holder.checkBox.isChecked());

        if (holder.checkBox.isChecked()) {
            stock.checked = true;
            selectedStocks.add(stock);
        } else {
            stock.checked = false;
            selectedStocks.remove(stock);
        }
        if (checkChangedListener != null) {
            checkChangedListener.onCheckChanged();
        }
    }

    private void bindCheckBox(OptionalStockSettingViewHolder holder, Stock stock) {
        holder.checkBox.setOnClickListener(v -> {
            onCheckBoxClick(holder, stock, v);
        });
    }
    public List<Stock> getCheckedStocks() {
        // The list is rebuilt from the flags on every call, so it follows the current data order:
        // stocks checked at positions 3 and then 1 come back as 1, 3.
        selectedStocks.clear();
        for (Stock stock: (List<Stock>) getData()) {
            if (stock.checked) {
                selectedStocks.add(stock);
            }
        }
        return selectedStocks;
    }
    // Moves the item at orig to dist when the item after it is pinned to the top.
    public void moveItem(int dist, int orig) {
        // dist is an index into the list after the removal. Example: for [A(top), X, B(top)],
        // moveItem(0, 1) sees that B is pinned, so X moves to the front, giving [X, A, B]. An orig
        // at the last index never moves, but notifyDataSetChanged runs either way and rebinds
        // every row.
        if (orig < getData().size() - 1) {
            if (((Stock) getData().get(orig + 1)).isTop) {
                Stock item = (Stock) getData().get(orig);
                getData().remove(orig);
                getData().add(dist, item);
            }
        }
        notifyDataSetChanged();
    }
    public void bindItem(OptionalStockSettingViewHolder holder, int position) {
        // The base binding runs first, and the handlers and styling below are applied after it.
        super.onBindViewHolder(holder, position);
        Stock stock = (Stock) getItem(position);
        if (stock == null) {
            return;
        }
        holder.itemView.setOnLongClickListener(null);
        bindCheckBox(holder, stock);
        bindCheckboxContainer(holder, stock);
        holder.stick.setOnTouchListener(this);
        // position is captured when the row is bound. moveItem and checkAll both call
        // notifyDataSetChanged, which rebinds every row and refreshes the captured value.
        holder.stick.setOnClickListener(v -> {
            onStickClick(stock, position, v);
        });
        int rootContainerResId;
        int stickIconResId;
        int dragIconVisibility;
        // Pinned rows get the top background and the filled pin icon, and their drag handle is
        // hidden. INVISIBLE, unlike GONE, keeps the handle's space, so pinned and unpinned rows
        // lay out the same way.
        if (stock != null && stock.isTop) {
            rootContainerResId = R.drawable.ggt_bg_stock_list_top_item;
            stickIconResId = R.mipmap.optional_setting_top_checked;
            dragIconVisibility = View.INVISIBLE;
        } else {
            rootContainerResId = R.drawable.ggt_bg_previous_item;
            stickIconResId = R.mipmap.optional_setting_top;
            dragIconVisibility = View.VISIBLE;
        }
        applyItemStyle(holder, rootContainerResId, stickIconResId, dragIconVisibility);
    }
    protected void fillStockFields(OptionalStockSettingViewHolder helper, Stock stock) {
        // The checkbox is set from the flag, so a recycled row shows its own stock's state and not
        // the state of the stock it showed before.
        helper.checkBox.setChecked(stock.checked);
        helper.stockId.setText(stock.symbol);
        helper.stockName.setText(stock.name);
    }
    /**
     * Rows are made as OptionalStockSettingViewHolder, the holder type that bindItem and convert cast to.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new OptionalStockSettingViewHolder(view);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        fillStockFields((OptionalStockSettingViewHolder) baseViewHolder, (Stock) o);
    }
    @Override
    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        // Makes iv_drag the view that starts a drag for the given ItemTouchHelper.
        enableDragItem(itemTouchHelper, R.id.iv_drag, true);
    }
    public void setDragState(OptionalStockSettingViewHolder holder, boolean state) {
        if (state) {
            // setTranslationZ exists only from API 21, so older devices get the icon change
            // without the raised elevation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.rootContainer.setTranslationZ(10);
            }
            // The idle icon is stored only once, in a tag keyed by the handle's own id. Repeated
            // drag starts therefore keep the original icon instead of storing the moving one.
            if (holder.drag.getTag(R.id.iv_drag) == null) {
                holder.drag.setTag(R.id.iv_drag, holder.drag.getDrawable());
            }
            holder.drag.setImageResource(R.mipmap.optional_setting_moving);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.rootContainer.setTranslationZ(0);
            }
            // The icon is restored only if an idle icon was stored; otherwise the handle keeps
            // whatever it currently shows.
            Object idleIcon = holder.drag.getTag(R.id.iv_drag);
            if (idleIcon instanceof Drawable) {
                holder.drag.setImageDrawable((Drawable) idleIcon);
            }
        }
    }
    @Override
    public void setToggleDragOnLongPress(boolean b) {
        super.setToggleDragOnLongPress(b);
        // Points the toggle view at the drag handle after the base class has applied the flag.
        setToggleViewId(R.id.iv_drag);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both overloads go to bindItem, so either entry point binds a row the same way.
        this.bindItem((OptionalStockSettingViewHolder) holder, position);
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        this.bindItem((OptionalStockSettingViewHolder) holder, position);
    }

    public void checkAll(boolean selected) {
        // Does not call checkChangedListener. notifyDataSetChanged redraws the checkboxes through
        // convert.
        selectedStocks.clear();
        for (Stock stock : (List<Stock>) getData()) {
            stock.checked = selected;
        }
        if (selected) {
            selectedStocks.addAll(getData());
        }
        notifyDataSetChanged();
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Gives pressed feedback on the pin icon: the filled icon on down, and the outline icon on
        // up or cancel.
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (view.getId() == R.id.iv_stick) {
                    ((ImageView) view).setImageResource(R.mipmap.optional_setting_top_checked);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (view.getId() == R.id.iv_stick) {
                    ((ImageView) view).setImageResource(R.mipmap.optional_setting_top);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener set in bindItem still
        // fires.
        return false;
    }
    public static class OptionalStockSettingViewHolder extends BaseViewHolder {
        @BindView(R.id.check_box)
        public CheckBox checkBox;
        @BindView(com.soltetec.plutostars.R.id.tv_stock_name)
        public TextView stockName;
        @BindView(com.soltetec.plutostars.R.id.tv_stock_id)
        public TextView stockId;
        @BindView(R.id.iv_stick)
        public ImageView stick;
        @BindView(R.id.iv_drag)
        public ImageView drag;
        @BindView(com.soltetec.plutostars.R.id.rl_container)
        public RelativeLayout rootContainer;
        @BindView(R.id.fl_checkbox_container)
        public RelativeLayout checkboxContainer;
        public OptionalStockSettingViewHolder(View view) {
            super(view);
            // Fills the annotated fields from the row view so the adapter can use them directly.
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Fired after a tap on a checkbox or its container, but not by checkAll.
     */
    public interface OnCheckChangedListener {
        void onCheckChanged();
    }
    public interface OnStickClickListener {
        /**
         * position is the row's adapter position as of its last bind.
         */
        void onStick(Stock stock, int position);
    }
}

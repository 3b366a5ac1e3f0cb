/*
 * Adapter base that pages list data in. showData replaces the list on the first page and appends
 * on later pages, and appending also ends the load-more spinner. Both data paths clear the
 * firstPage flag, so a caller must call setFirstPage(true) before it loads a refreshed first page.
 */
package com.soltetec.newstar.support.widget.adapterHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collection;
import java.util.List;

public abstract class BaseRefreshAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private boolean firstPage = true;

    public BaseRefreshAdapter(int layoutResId) {
        super(layoutResId);
        setLoadMoreView(new RefreshLoadMoreView());
    }

    @Override
    public void setNewData(List<T> data) {
        super.setNewData(data);
        setFirstPage(false);
    }

    public void showData(List<T> data) {
        if (isFirstPage()) {
            setNewData(data);
        } else {
            addData(data);
        }
    }

    @Override
    public void addData(Collection<? extends T> newData) {
        super.addData(newData);
        loadMoreComplete();
        setFirstPage(false);
    }

    protected boolean isFirstPage() {
        return firstPage;
    }

    public final void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

}

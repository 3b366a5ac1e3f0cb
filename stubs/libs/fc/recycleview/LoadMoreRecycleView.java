/*
 * Stand-in for the load-more RecyclerView library (fc.recycleview.LoadMoreRecycleView), which no
 * registry serves: a RecyclerView that asks its OnLoadMoreListener for the next page when it is
 * scrolled down to its last item, once until the page is reported done (loadMoreComplete /
 * finishLoadMore), failed (loadMoreFailed: asked again on the next scroll) or the last one
 * (loadMoreEnd / showNoMoreData: not asked again until a page completes).
 */
package fc.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LoadMoreRecycleView extends RecyclerView {

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private boolean noMore;

    public LoadMoreRecycleView(Context context) {
        this(context, null);
    }

    public LoadMoreRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && atLastItem()) {
                    requestMore();
                }
            }
        });
    }

    private boolean atLastItem() {
        LayoutManager manager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        int last;
        if (manager instanceof GridLayoutManager || manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else {
            return !canScrollVertically(1);
        }
        return last >= adapter.getItemCount() - 1;
    }

    private void requestMore() {
        if (onLoadMoreListener == null || loading || noMore) {
            return;
        }
        loading = true;
        onLoadMoreListener.onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void loadMoreComplete() {
        loading = false;
        noMore = false;
    }

    public void finishLoadMore() {
        loadMoreComplete();
    }

    public void loadMoreFailed() {
        loading = false;
    }

    public void loadMoreEnd() {
        loading = false;
        noMore = true;
    }

    public void showNoMoreData() {
        loadMoreEnd();
    }
}

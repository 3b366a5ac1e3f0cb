/*
 * Stand-in for the load-more RecyclerView library (fc.recycleview.OnLoadMoreListener), which no
 * registry serves.
 */
package fc.recycleview;

public interface OnLoadMoreListener {

    void onLoadMore();
}

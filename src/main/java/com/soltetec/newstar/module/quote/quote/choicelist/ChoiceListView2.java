/*
 * Defines what the choice-list presenter needs from its screen: the shown rows and their layout
 * manager for choosing visible stocks, plus callbacks for sorted stocks, sort indicators, empty
 * and permission states.
 */
package com.soltetec.newstar.module.quote.quote.choicelist;

public abstract interface ChoiceListView2 extends com.nortevio.mvp.framework.view.BaseView {
    
    @org.jetbrains.annotations.NotNull()
    public abstract android.support.v7.widget.LinearLayoutManager getLayoutManager();
    
    /**
     * Read on the calling thread; its size decides whether the whole list or only the visible
     * range is subscribed.
     */
    @org.jetbrains.annotations.NotNull()
    public abstract java.util.List<com.lorneza.data.Stock> getStockList();
    
    public abstract void showStocks(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends com.lorneza.data.Stock> stocks);
    
    public abstract void showQuoteSort(@org.jetbrains.annotations.NotNull()
    com.soltetec.newstar.module.quote.QuoteSortType kind);
    
    public abstract void showPriceSort(@org.jetbrains.annotations.NotNull()
    com.soltetec.newstar.module.quote.QuoteSortType kind);
    
    public abstract void refreshView();
    
    public abstract void showEmpty();
    
    public abstract void showPermissionHint();
}

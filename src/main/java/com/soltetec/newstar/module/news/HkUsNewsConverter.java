/*
 * Turns a reply holding a list of HkUsStockNews items into a list of StockNews, one per item and
 * in the same order, so those items can be shown as ordinary stock news. It implements RxJava's
 * Func1, so the shared INSTANCE can be handed straight to Observable.map. call casts its input to
 * the reply type and hands it to convert, which builds a fresh list on each call.
 */
package com.soltetec.newstar.module.news;

import com.sina.ggt.httpprovider.data.HkUsStockNews;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.StockNews;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;

/**
 * 港美股新闻转换为 StockNews 列表
 */
final class HkUsNewsConverter<T, R> implements Func1<T, R> {

    /**
     * One stateless instance is shared by every caller. It is a raw type so that it fits any map
     * step that passes such a reply.
     */
    public static final HkUsNewsConverter INSTANCE = new HkUsNewsConverter<>();

    @NotNull
    public final List<StockNews> convert(Result<List<HkUsStockNews>> result) {
        List<StockNews> newsList = new ArrayList<>();
        Iterator<HkUsStockNews> it = result.data.iterator();
        while (it.hasNext()){
            HkUsStockNews next = it.next();
            StockNews news = new StockNews();
            // The attribute bean is created for each item before the item's image and link are set
            // on it.
            news.attribute = new StockNews.AttributeBean();
            news.attribute.imageUrl = next.p_url;
            news.title = next.title;
            news.attribute.url = next.url;
            // The single order value fills the display, sort and publish times alike.
            news.showTime = news.sortTimestamp = news.publishTime = next.order;
            news.source = next.source;
            newsList.add(news);
        }
        return newsList;
    }

    @Override
    public Object call(Object o) {
        return convert((Result<List<HkUsStockNews>>) o);
    }
}

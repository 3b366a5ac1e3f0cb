package com.soltetec.newstar.module.news;

import com.nortevio.mvp.framework.model.BaseModel;
import com.sina.ggt.httpprovider.data.StockNews;

import java.util.List;

import rx.Observable;

/**
 * A source of news lists for the headline news pages: the news of a type, older than a time
 * (0 for the newest page).
 */
public abstract class NewsModel extends BaseModel {

    public abstract Observable<List<StockNews>> fetchNews(String type, long time);
}

/*
 * Issues search requests through the API from HttpApiFactory. Each call runs the request on the io
 * scheduler and delivers on the Android main thread, so subscribers can update views directly.
 */
package com.soltetec.newstar.module.search;

import com.nortevio.mvp.framework.model.BaseModel;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.OldSearchResult;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.search.SearchResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchModel extends BaseModel {

    public Observable<Result<SearchResult>> querySearchResult(SearchType searchType, String query, int page, int pageSize, String category) {
        // The API takes category before page and pageSize, unlike this method's parameter order.
        // The value sent for the search type is searchType.type.
        return HttpApiFactory.getNewStockApi()
                .querySearchResult(searchType.type, query, category, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Deprecated
    public Observable<OldSearchResult> queryOldSearchResult(String query, String market) {
        return HttpApiFactory.getNewStockApi()
                .search(query, market, 1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}

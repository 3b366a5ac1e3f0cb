/*
 * Supplies the two network requests behind the ring feed. Each one delivers its results on the
 * Android main thread, so subscribers can touch views directly. The column list is requested by
 * app package name. A ring page is requested by page, page size, column code and start/end bounds,
 * plus the current user token from UserHelper.
 */
package com.soltetec.plutostars.module.watch;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.app.PackageNames;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.ring.RingColumnData;
import com.sina.ggt.httpprovider.data.ring.RingData;

import rx.Observable;

public class RingModel extends BaseModel {
    public Observable<RingColumnData> fetchColumnList() {
        return HttpApiFactory.getNewStockApi()
                .getCircleColumnList(PackageNames.getPlutostarPackage())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<RingData> fetchRingList(int page, int pageSize, String code, String start, String end) {
        return HttpApiFactory.getNewStockApi().getRingList(page, UserHelper.getInstance().getToken(), pageSize, code, start, end)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}

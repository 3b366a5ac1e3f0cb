package com.soltetec.plutostars.module.watch;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.app.PackageNames;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.ring.RingColumnData;
import com.sina.ggt.httpprovider.data.ring.RingData;

import rx.f_2;

public class RingModel extends BaseModel {
    public f_2<RingColumnData> fetchColumnList() {
        return HttpApiFactory.getNewStockApi()
                .getCircleColumnList(PackageNames.getPlutostarPackage())
                .a(rx.android.b.a_2.a());
    }

    public f_2<RingData> fetchRingList(int page, int pageSize, String code, String start, String end) {
        return HttpApiFactory.getNewStockApi().getRingList(page, UserHelper.getInstance().getToken(), pageSize, code, start, end)
                .a(rx.android.b.a_2.a());
    }
}

/*
 * Builds the strategy request from the current user's token and the package name from
 * PackageNames, then observes its results on the Android main thread so subscribers such as
 * HomePresenter.loadStrategy can update the view directly.
 */
package com.soltetec.plutostars.module.home;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.app.PackageNames;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.strategy.StrategyData;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class StrategyModel extends BaseModel {

    public Observable<StrategyData> getStrategyData() {
        return HttpApiFactory.getNewStockApi()
                .getStrategyInfo(UserHelper.getInstance().getToken(),
                        PackageNames.getPlutostarPackage(), null)
                .observeOn(AndroidSchedulers.mainThread());
    }
}

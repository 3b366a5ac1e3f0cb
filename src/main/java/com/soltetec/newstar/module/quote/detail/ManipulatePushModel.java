/*
 * Model that builds the request to change a stock's push status, sending the market, the symbol,
 * the current user's name and the wanted status through the message API.
 */
package com.soltetec.newstar.module.quote.detail;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.ManipulatePushStatusBean;
import com.sina.ggt.httpprovider.data.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.schedulers.Schedulers;

public final class ManipulatePushModel extends BaseModel {

    /**
     * 编辑股票推送状态
     */
    @Nullable
    public final Observable<Result<ManipulatePushStatusBean>> editManipulatePushStatus(@NotNull String maket, @NotNull String symbol, boolean status) {
        // Subscribed on the IO scheduler so the network call runs off the caller's thread; the
        // caller picks the thread it observes results on.
        return HttpApiFactory.getXlggMessageApi()
                .editManipulatePushStatus(maket, symbol, UserHelper.getInstance().getUsername(), status)
                .subscribeOn(Schedulers.io());
    }
}

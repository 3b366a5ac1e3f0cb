/*
 * Fetches the hot diagnosis stock list from the remote API. Each entry becomes a Quotation, and
 * the list is wrapped in a Result whose code reports success.
 */
package com.soltetec.newstar.module.quote.examine.content.hot;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.HotExamineStock;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SinaResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HotExamineModel extends BaseModel {

    public Observable<Result<List<Quotation>>> fetchHotStocks() {
        // The request runs on the IO scheduler, while observeOn puts the mapping below and all
        // downstream delivery on the Android main thread.
        return HttpApiFactory.getSinaTouZiApi().getHotExamineStocks().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<SinaResult<List<HotExamineStock>>, Result<List<Quotation>>>() {
                    @Override
                    public Result<List<Quotation>> call(SinaResult<List<HotExamineStock>> listSinaResult) {
                        Result<List<Quotation>> result = new Result<>();
                        // Starts as failure. Only a successful response switches the code to 0 and
                        // sets data, so a failed response yields code -1 with no data.
                        result.code = -1;
                        if (listSinaResult.isSuccess()) {
                            result.code = 0;
                            List<Quotation> quotes = new ArrayList<>();
                            // marketCode = 2-letter market prefix + stock code
                            for (HotExamineStock marketPage : listSinaResult.result.data) {
                                Quotation quotation = new Quotation();
                                quotation.name = marketPage.name;
                                // marketCode must hold at least two characters. For a value like
                                // XY123456, the code becomes 123456 and the market becomes XY.
                                quotation.code = marketPage.marketCode.substring(2, marketPage.marketCode.length());
                                quotation.market = marketPage.marketCode.substring(0, 2);
                                quotes.add(quotation);
                            }
                            result.data = quotes;
                        }
                        return result;
                    }
                });
    }
}

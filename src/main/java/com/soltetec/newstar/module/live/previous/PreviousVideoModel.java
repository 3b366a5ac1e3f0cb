/*
 * Fetches one page of a room's previous videos from the live API, unwraps the list from the
 * result, and delivers it on the main thread after the request runs on the io scheduler.
 */
package com.soltetec.newstar.module.live.previous;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.live.support.http.LiveApiProvider;
import com.soltetec.newstar.module.live.support.http.data.NewPreviousVideo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class PreviousVideoModel extends BaseModel {

    public static final Companion companion = new Companion();
    /**
     * Number of items requested per page; the presenter treats a page of this size as full.
     */
    private static int PAGE_SIZE = 30;

    public static final class Companion {
        private Companion() {}

        public final int getPageSize() {
            return PAGE_SIZE;
        }
    }

    @NotNull
    public final Observable<List<NewPreviousVideo>> fetchPreviousVideos(@NotNull String roomId, int page) {
        // page is passed through unchanged, and the presenter starts it at 1.
        Observable<List<NewPreviousVideo>> observable = LiveApiProvider.getLiveApi().getPeriodVideos(roomId, 2, page, PAGE_SIZE, true, true).map(ResultDataMapper.INSTANCE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
}

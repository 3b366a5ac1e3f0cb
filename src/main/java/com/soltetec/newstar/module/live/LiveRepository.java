package com.soltetec.newstar.module.live;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.live.support.http.LiveApiProvider;
import com.soltetec.newstar.module.live.support.http.data.Bulletin;
import com.soltetec.newstar.module.live.support.http.data.NewCommentResult;
import com.soltetec.newstar.module.live.support.http.data.NewLiveComment;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.ScriptDisclaimer;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The live room's data: comments (all or the teachers'), the teachers' selected views, the
 * bulletins, sending a comment and the question disclaimer. Each request runs on the io scheduler
 * and answers on the main thread.
 */
public class LiveRepository extends BaseModel {

    /**
     * The company id that the live APIs take (the same 200 as their paths and the question APIs).
     */
    private static final long COMPANY_ID = 200L;

    private static <T> Observable<T> onMain(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<List<NewLiveComment>> comments(Observable<NewCommentResult> results) {
        return onMain(results.map(result -> result.list));
    }

    /**
     * The room's comments before the given sequence number.
     */
    public Observable<List<NewLiveComment>> getComments(String roomId, long sequenceNo) {
        return comments(LiveApiProvider.getLiveApi().getMessages(roomId, COMPANY_ID, sequenceNo));
    }

    /**
     * The teachers' comments before the given sequence number.
     */
    public Observable<List<NewLiveComment>> getCommentsAscending(String roomId, long sequenceNo) {
        return comments(LiveApiProvider.getLiveApi().getTeacherMessages(roomId, COMPANY_ID, sequenceNo));
    }

    /**
     * The teachers' selected views of a room's period.
     */
    public Observable<List<NewLiveComment>> fetchLatestComments(String roomId, String periodNo) {
        return comments(LiveApiProvider.getLiveApi().getViewers(roomId, COMPANY_ID, periodNo));
    }

    /**
     * Sends a comment as the logged-in user, who is known in the room by the user's room token.
     */
    public Observable<Result<String>> sendComment(String roomId, String text) {
        return onMain(LiveApiProvider.getLiveApi().sendMessage(roomId, "android", COMPANY_ID,
                UserHelper.getInstance().getUser().roomToken, text));
    }

    /**
     * The room's bulletins older than createTime.
     */
    public Observable<List<Bulletin>> fetchBulletins(String roomId, long createTime) {
        return onMain(LiveApiProvider.getLiveApi().getBulletins(roomId, createTime).map(result -> result.data));
    }

    public Observable<Result<ScriptDisclaimer>> getScriptDisclaimer() {
        return onMain(HttpApiFactory.getScriptLocalSaveApi().getScriptDisclaimer());
    }
}

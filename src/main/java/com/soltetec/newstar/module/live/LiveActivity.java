/*
 * Opens a live room from its room and period numbers. newIntent packs them into the intent.
 * onCreate starts the live message connection and requests the room's info on the io scheduler. On
 * the main thread it then adds the fragment that fits the room's status. The request's
 * subscription is kept so onDestroy can drop it. A failed or empty reply only shows a toast.
 */
package com.soltetec.newstar.module.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nortevio.appframework.BaseActivity;
import com.nortevio.appframework.BaseFragment;
import com.nortevio.domain.DomainManager;
import com.nortevio.support.core.utils.ToastUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.live.support.http.LiveApiProvider;
import com.soltetec.newstar.module.live.support.http.data.NewLiveRoom;
import com.soltetec.newstar.module.live.support.message.LiveConnectionManager2;
import com.soltetec.newstar.module.live.text.TextLiveFragment;
import com.soltetec.newstar.module.live.video.LiveRoomFragment;
import com.sina.ggt.domain.config.ServerType;
import com.sina.ggt.httpprovider.data.Result;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The live room: loads the room of the intent's room and period numbers, then shows it as a
 * picture-and-text room (TextLiveFragment) when its video's status says so, else as a video room
 * (LiveRoomFragment).
 */
public class LiveActivity extends BaseActivity {

    private static final String KEY_ROOM_NO = "roomNo";
    private static final String KEY_PERIOD_NO = "periodNo";

    private Subscription roomSubscription;

    public static Intent newIntent(Context context, String roomNo, String periodNo) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra(KEY_ROOM_NO, roomNo);
        intent.putExtra(KEY_PERIOD_NO, periodNo);
        // A context that is not an Activity has no task to start into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK to launch from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        String roomNo = getIntent().getStringExtra(KEY_ROOM_NO);
        String periodNo = getIntent().getStringExtra(KEY_PERIOD_NO);
        // This runs on every create, recreation included, before the early return below. Its room
        // callback only logs the room id and status.
        LiveConnectionManager2.getInstance().init(this, DomainManager.getDomain(ServerType.MQTT),
                room -> Log.d("LiveActivity", "room " + room.getRoomId() + " status " + room.getStatus()));
        // With a saved state the activity is being recreated, so the room is not requested again.
        // Without a room number nothing is requested and no fragment is added.
        if (savedInstanceState != null || TextUtils.isEmpty(roomNo)) {
            return;
        }
        roomSubscription = LiveApiProvider.getLiveApi().getRoomInfo(roomNo, periodNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRoomLoaded, this::onRoomFailed);
    }

    private void onRoomLoaded(Result<NewLiveRoom> result) {
        // A null reply, or a reply without data, shows the server's message. If there is no
        // message, the fixed room-missing text is shown instead.
        if (result == null || result.data == null) {
            ToastUtils.show(this, result == null || TextUtils.isEmpty(result.message) ? "直播间不存在" : result.message);
            return;
        }
        NewLiveRoom room = result.data;
        Integer status = room.getStatus();
        // status is a boxed Integer, so the null check comes before the comparison unboxes it. A
        // null status or any status other than text-live opens the video room.
        BaseFragment fragment = status != null && status == NewLiveRoom.Companion.getSTATUS_TEXT_LIVE()
                ? TextLiveFragment.newInstance(room) : LiveRoomFragment.newInstance(room);
        addFragment(fragment, true);
    }

    private void onRoomFailed(Throwable error) {
        // Every error gets the same network toast; the Throwable itself is not shown.
        ToastUtils.show(this, "网络异常，请稍后重试");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when onCreate returned before requesting the room.
        if (roomSubscription != null) {
            roomSubscription.unsubscribe();
        }
    }
}

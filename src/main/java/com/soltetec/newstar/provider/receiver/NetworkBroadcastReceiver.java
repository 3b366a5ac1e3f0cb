/*
 * Reacts to connectivity broadcasts. When a network is available and more than one second has
 * passed since the last accepted event, it reconnects both socket managers (only while an activity
 * is tracked) and posts a MarketMarker event. When the network is lost, it resets the timestamp so
 * the next available event is never throttled.
 */
package com.soltetec.newstar.provider.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nortevio.ngt.quotation.socket.QuotationSocketManager;
import com.nortevio.support.core.utils.NetworkUtils;
import com.lorneza.socketprovider.SocketManager;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.event.MarketMarker;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听网络变化的BraodcastReceiver
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    /**
     * 记录时间的变量
     */
    private long lastReceiveTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context)) {

            // 时间记录,防止网络状态经常更改时,网络连接消息多次接收引起socket重复连接
            long now = System.currentTimeMillis();

            // Math.abs also lets a clock that moved backwards pass the gap check. Example:
            // accepted events at 5000 and 5600 ms give a gap of 600, which is not over 1000, so
            // the second one is dropped.
            if (Math.abs(now - lastReceiveTime) > 1000L) {
                lastReceiveTime = now;
                reconnect();
                Log.d("network", "true");
                EventBus.getDefault().post(new MarketMarker());
            }
        } else {
            Log.d("network", "false");
            lastReceiveTime = 0L;
            onDisconnected();
        }

    }

    private void reconnect() {
        // 只有存在当前Activity时才需要重连
        if (NBApplication.getInstance().currentActivity == null
                || NBApplication.getInstance().currentActivity.get() == null) {
            return;
        }

        QuotationSocketManager.getInstance().connect();
        SocketManager.getInstance().connect();
    }

    private void onDisconnected() {
    }
}

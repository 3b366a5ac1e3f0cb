/*
 * Lets a caller cancel one request made through SocketManager.sendRequest. cancel marks the
 * message's sequence as canceled (2), which makes SocketClient.send refuse it if it has not been
 * written yet, and removes the request from SocketManager's pending table. If the message was
 * already sent (1) and is a subscription, or cancel(true) was used, an unsubscribe message is
 * built from it and sent on the manager's work executor.
 */
package com.lorneza.socketprovider;

import com.lorneza.app.stock.protobuf.BaseProto;

public class RequestHandle {

    private boolean finished;

    private SocketMessage request;

    RequestHandle(SocketMessage request) {
        this.request = request;
        // A handle made from a null message starts finished, so cancel and dispose on it return at
        // once.
        this.finished = this.request == null;
    }


    public void cancel(boolean cancel) {
        if (finished || request == null) {
            return;
        }
        // Set before anything else so that a second cancel or dispose call returns early.
        finished = true;
        int state;
        // 1：已发送，2：已取消
        if (request.getSequence() == 1) {
            request.setSequence(2);
            state = 1;
        } else {
            synchronized (request) {
                state = request.getSequence();
                request.setSequence(2);
            }
        }
        // Example: never sent (state 0) removes the request locally only. Sent with cancel false
        // and not a subscription also removes it locally only. Sent and a subscription goes on to
        // the unsubscribe path.
        if (state != 1 || !(cancel || request.isSubscribe())) {
            SocketManager.getInstance().removeRequest((int) request.toBaseMsg().getHead().getReqID());
            request = null;
            return;
        }
        SocketManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SocketManager.getInstance().removeRequest((int) request.toBaseMsg().getHead().getReqID());
                    BaseProto.BaseMsg msg = QuoteMessageConverter.buildUnsubscribeMsg(request.toBaseMsg());
                    if (msg != null) {
                        SocketMessage message = SocketMessage.wrap(msg, null);
                        SocketManager.getInstance().sendMessage(message);
                    } else {
                        SocketLog.info("unsubscribe baseMsg is null");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // The reference is cleared only after the background work has used it.
                request = null;
            }
        });
    }

    public boolean isFinished() {
        return finished;
    }

    // 取消请求
    public void dispose() {
        cancel(false);
    }
}

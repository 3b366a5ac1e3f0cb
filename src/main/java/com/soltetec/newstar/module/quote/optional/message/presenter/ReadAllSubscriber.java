/*
 * Handles the mark-all-read request for PushMessagePresenter and clears the red-dot indicator when
 * a value arrives.
 */
package com.soltetec.newstar.module.quote.optional.message.presenter;

import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.reddot.RedDotHelper;
import com.sina.ggt.httpprovider.data.Result;

import org.jetbrains.annotations.NotNull;

/**
 * @desc 全部标记已读成功后清除红点
 */

public final class ReadAllSubscriber extends NBSubscriber<Object> {

    /**
     * Package-private, so it is created from this package, as PushMessagePresenter.markAllRead
     * does.
     */
    ReadAllSubscriber() {}

    public void onMarkReadSuccess(@NotNull Result<?> optionalResult) {
        RedDotHelper.clearRedDot();
    }

    @Override
    public void onNext(Object value) {
        // Every emitted value is cast to Result and clears the red dot, whatever it contains.
        this.onMarkReadSuccess((Result) value);
    }
}

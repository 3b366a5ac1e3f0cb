/*
 * Turns each typed quotation callback inherited from QuotationHandler into a single onResult(T)
 * call, so a subclass handles one payload type. Every override first runs the superclass version.
 * It then either posts the delivery to the Handler given at construction or, with no Handler,
 * calls onResult at once on the calling thread. An unhandled message goes to onFinish instead of
 * onResult, with the same Handler choice. The overrides are final, so subclasses only implement
 * onResult and may override onFinish.
 */
package com.lorneza.socketprovider;

import android.os.Handler;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.data.Tick;
import com.lorneza.socketprovider.handler.QuotationHandler;

import java.util.List;

/**
 * Delivers results through the given Handler, or directly when none is set.
 */

public abstract class MainThreadCallback<T> extends QuotationHandler {
    /**
     * Set only by the one-argument constructor. While null, every result is delivered
     * synchronously on whatever thread invoked the callback.
     */
    private Handler handler = null;

    /**
     * Single sink for every payload kind. T must match what the request yields, e.g. Integer for
     * status or List<FdzqQuotation> for kline and min. The casts below are unchecked, so a
     * mismatch surfaces as a ClassCastException only when a subclass's typed onResult receives the
     * value.
     */
    protected abstract void onResult(T result);

    public MainThreadCallback() {
    }

    public MainThreadCallback(Handler handler) {
        this.handler = handler;
    }

    /**
     * No-op hook that onUnhandled calls in place of onResult, on the same thread onResult would
     * use.
     */
    protected void onFinish() {
    }

    /**
     * The status int is boxed to Integer because T is a reference type. The parameter is final so
     * the anonymous Runnable can capture it for the deferred call.
     */
    @Override
    protected final void onStatusChanged(Stock stock, final int value) {
        super.onStatusChanged(stock, value);
        if (handler != null) {
            // Posting defers onResult to the Handler's thread, so it runs after this callback has
            // returned rather than inside it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResult((T) Integer.valueOf(value));
                }
            });
        } else {
            this.onResult((T) Integer.valueOf(value));
        }
    }

    /**
     * Only the list reaches onResult; the stock and the period type are dropped, so a subclass
     * cannot tell which period a result belongs to.
     */
    @Override
    protected final void onKline(Stock stock, Service.PeriodType type, final List<FdzqQuotation> value) {
        super.onKline(stock, type, value);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResult((T) value);
                }
            });
        } else {
            this.onResult((T) value);
        }
    }

    @Override
    protected final void onBroker(Stock stock, final Broker value) {
        super.onBroker(stock, value);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResult((T) value);
                }
            });
        } else {
            this.onResult((T) value);
        }
    }

    @Override
    protected final void onDynaPost(Stock stock, final DynaQuotation.PostData value) {
        super.onDynaPost(stock, value);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResult((T) value);
                }
            });
        } else {
            this.onResult((T) value);
        }
    }

    @Override
    protected final void onDynaPre(Stock stock, final DynaQuotation.PreData value) {
        super.onDynaPre(stock, value);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResult((T) value);
                }
            });
        } else {
            this.onResult((T) value);
        }
    }

    /**
     * The full dyna snapshot goes to the same onResult as the pre- and post-market variants above.
     * A callback is therefore typed for one of them by the request that created it.
     */
    @Override
    protected final void onDyna(Stock stock, final DynaQuotation value) {
        super.onDyna(stock, value);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResult((T) value);
                }
            });
        } else {
            this.onResult((T) value);
        }
    }

    /**
     * Both onMmp and onMmpUpdate hand an Mmp to the same onResult, so a subscriber cannot tell an
     * initial snapshot from an update.
     */
    @Override
    protected final void onMmp(Stock stock, final Mmp value) {
        super.onMmp(stock, value);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResult((T) value);
                }
            });
        } else {
            this.onResult((T) value);
        }
    }

    @Override
    protected final void onStatic(Stock stock, final Stock.Static value) {
        super.onStatic(stock, value);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResult((T) value);
                }
            });
        } else {
            this.onResult((T) value);
        }
    }

    @Override
    protected final void onStatistics(Stock stock, final Stock.Statistics value) {
        super.onStatistics(stock, value);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResult((T) value);
                }
            });
        } else {
            this.onResult((T) value);
        }
    }

    @Override
    protected final void onMin(Stock stock, final List<FdzqQuotation> value) {
        super.onMin(stock, value);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResult((T) value);
                }
            });
        } else {
            this.onResult((T) value);
        }
    }

    @Override
    protected final void onMmpUpdate(Stock stock, final Mmp value) {
        super.onMmpUpdate(stock, value);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResult((T) value);
                }
            });
        } else {
            this.onResult((T) value);
        }
    }

    @Override
    protected final void onInstrumentList(Stock stock, final List<String> value) {
        super.onInstrumentList(stock, value);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResult((T) value);
                }
            });
        } else {
            this.onResult((T) value);
        }
    }

    /**
     * Unlike the other overrides this one is public. It carries no payload, so it ends in onFinish
     * rather than onResult.
     */
    @Override
    public final void onUnhandled(SocketMessage request, BaseProto.BaseMsg msg) {
        super.onUnhandled(request, msg);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFinish();
                }
            });
        } else {
            this.onFinish();
        }
    }

    /**
     * Last of the typed overrides; tick lists follow the same post-or-direct path as every other
     * payload.
     */
    @Override
    protected final void onTicks(Stock stock, final List<Tick> value) {
        super.onTicks(stock, value);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResult((T) value);
                }
            });
        } else {
            this.onResult((T) value);
        }
    }
}

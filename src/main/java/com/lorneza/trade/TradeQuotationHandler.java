/*
 * Default quotation handler. It merges dynamic, pre, post, static, statistics and status data into
 * the Stock returned by TradeManager.loadStock and broadcasts each change on the default EventBus.
 * Dyna, static and statistics updates are also saved through StockDbManager, while pre, post and
 * status updates stay only on the object. Broker and MMP data are posted as received, without
 * touching the stored Stock. matchesRequest replaces request-ID matching with a fixed set of
 * message types.
 */
package com.lorneza.trade;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.db.StockDbManager;
import com.lorneza.socketprovider.SocketMessage;
import com.lorneza.socketprovider.handler.QuotationHandler;
import com.lorneza.trade.b.StockBroker;
import com.lorneza.trade.b.StockMmp;
import com.lorneza.trade.b.StockQuantity;

import org.greenrobot.eventbus.EventBus;

public class TradeQuotationHandler extends QuotationHandler {

    @Override
    protected void onStatusChanged(Stock stock, int status) {
        super.onStatusChanged(stock, status);
        // A null stock or a status of 0 is ignored; otherwise the stored stock's status is
        // overwritten and a StockQuantity with code 7 is posted.
        if (stock == null || status == 0) return;
        Stock st = TradeManager.getInstance().loadStock(stock);
        st.status = status;
        EventBus.getDefault().post(new StockQuantity(st, 7));
    }

    @Override
    protected void onBroker(Stock stock, Broker broker) {
        super.onBroker(stock, broker);
        // Posted even when stock or broker is null, since nothing here dereferences them.
        EventBus.getDefault().post(new StockBroker(stock, broker));
    }

    @Override
    protected void onDynaPost(Stock stock, DynaQuotation.PostData postData) {
        super.onDynaPost(stock, postData);
        // Missing containers are created first so that copy always has a target. The stored
        // PostData is updated in place, not saved, and posted with code 3.
        if (stock == null || postData == null) return;
        Stock st = TradeManager.getInstance().loadStock(stock);
        if (st.dynaQuotation == null) {
            st.dynaQuotation = new DynaQuotation();
        }

        if (st.dynaQuotation.postData == null) {
            st.dynaQuotation.postData = new DynaQuotation.PostData();
        }

        st.dynaQuotation.postData.copy(postData);
        EventBus.getDefault().post(new StockQuantity(st, 3));
    }

    @Override
    protected void onDynaPre(Stock stock, DynaQuotation.PreData preData) {
        super.onDynaPre(stock, preData);
        // Same steps as onDynaPost but for PreData, posting code 2 and saving nothing.
        if (stock == null || preData == null) return;
        Stock st = TradeManager.getInstance().loadStock(stock);
        if (st.dynaQuotation == null) {
            st.dynaQuotation = new DynaQuotation();
        }

        if (st.dynaQuotation.preData == null) {
            st.dynaQuotation.preData = new DynaQuotation.PreData();
        }

        st.dynaQuotation.preData.copy(preData);
        EventBus.getDefault().post(new StockQuantity(st, 2));
    }

    @Override
    protected void onDyna(Stock stock, DynaQuotation dynaQuotation) {
        super.onDyna(stock, dynaQuotation);
        if (stock == null || dynaQuotation == null) return;
        Stock st = TradeManager.getInstance().loadStock(stock);
        if (st.dynaQuotation == null) {
            st.dynaQuotation = new DynaQuotation();
        }
        // Unlike pre and post data, the whole quotation is saved with save before the event with
        // code 1 is posted.
        st.dynaQuotation.copy(dynaQuotation);
        StockDbManager.getInstance().save(st);
        EventBus.getDefault().post(new StockQuantity(st, 1));
    }

    @Override
    protected void onMmp(Stock stock, Mmp mmp) {
        super.onMmp(stock, mmp);
        EventBus.getDefault().post(new StockMmp(stock, mmp));
    }

    @Override
    protected void onStatic(Stock stock, Stock.Static astatic) {
        super.onStatic(stock, astatic);

        // Merges into the stored Static, saves it with saveStatic and posts code 4.
        if (astatic == null || stock == null) return;
        Stock cacheStock = TradeManager.getInstance().loadStock(stock);
        if (cacheStock.astatic == null) {
            cacheStock.astatic = new Stock.Static();
        }
        cacheStock.astatic.copy(astatic);
        StockDbManager.getInstance().saveStatic(cacheStock);
        EventBus.getDefault().post(new StockQuantity(cacheStock, 4));
    }

    @Override
    protected void onStatistics(Stock stock, Stock.Statistics staticInfo) {
        super.onStatistics(stock, staticInfo);
        // Merges into the stored Statistics, saves it with saveStatistics and posts code 5.
        if (staticInfo == null || stock == null) return;
        Stock cacheStock = TradeManager.getInstance().loadStock(stock);
        if (cacheStock.statistics == null) {
            cacheStock.statistics = new Stock.Statistics();
        }
        cacheStock.statistics.copy(staticInfo);
        StockDbManager.getInstance().saveStatistics(cacheStock);
        EventBus.getDefault().post(new StockQuantity(cacheStock, 5));
    }

    @Override
    public boolean matchesRequest(SocketMessage request, BaseProto.BaseMsg responseMessage) {

        // Only these six IDs pass, and every other response is dropped before dispatch whatever
        // its reqID. Neither request nor requestId is consulted.
        BaseProto.BaseHead head = responseMessage.getHead();
        if (head.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspDyna
                || head.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspStatic
                || head.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspStatistics
                || head.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspDynaPre
                || head.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspDynaPost
                || head.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspInstrumentStatus
                ) {
            return true;
        }

        return false;
    }

    @Override
    protected void onMmpUpdate(Stock stock, Mmp mmp) {
        super.onMmpUpdate(stock, mmp);
        // Level-2 updates are posted as the same StockMmp event type that onMmp uses.
        EventBus.getDefault().post(new StockMmp(stock, mmp));
    }
}

/*
 * Turns quotation responses from the socket into typed callbacks. onMessage gets the Stock from
 * the originating request and filters the response with matchesRequest. It then switches on the
 * message ID, parses the protobuf body, converts it with QuoteMessageConverter and calls the
 * matching protected hook; every hook is empty here, so subclasses override the ones they need. A
 * response whose result is not OK, or any exception thrown while parsing or dispatching, goes to
 * onUnhandled. The only state is requestId, which narrows matching to a single request.
 */
package com.lorneza.socketprovider.handler;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.data.Tick;
import com.lorneza.socketprovider.QuoteMessageConverter;
import com.lorneza.socketprovider.SocketMessage;

import java.util.List;

public class QuotationHandler implements MessageListener2 {
    /**
     * type is null when the originating request is missing or its body is not a RequestKline.
     */
    protected void onKline(Stock stock, Service.PeriodType type, List<FdzqQuotation> fdzqQuotationList) {
    }

    protected void onMin(Stock stock, List<FdzqQuotation> fdzqQuotationList) {
    }

    protected void onTicks(Stock stock, List<Tick> tickList) {
    }

    protected void onInstrumentList(Stock stock, List<String> instrumentList) {
    }

    protected void onBroker(Stock stock, Broker broker) {
    }

    protected void onDyna(Stock stock, DynaQuotation dynaQuotation) {

    }

    protected void onDynaPre(Stock stock, DynaQuotation.PreData preData) {

    }

    protected void onDynaPost(Stock stock, DynaQuotation.PostData postData) {

    }

    protected void onMmpUpdate(Stock stock, Mmp mmp) {

    }

    protected void onMmp(Stock stock, Mmp mmp) {

    }

    protected void onStatic(Stock stock, Stock.Static astatic) {

    }

    protected void onStatistics(Stock stock, Stock.Statistics statistics) {

    }

    protected void onStatusChanged(Stock stock, int status) {

    }

    /**
     * Null accepts responses to any request; otherwise only responses whose head reqID equals this
     * value pass matchesRequest.
     */
    private Integer requestId = null;

    /**
     * Passing null restores matching of every response.
     */
    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    /**
     * The request argument is not consulted here; subclasses may override to filter another way.
     * Example: with requestId 5, a response with reqID 7 returns false and onMessage drops it.
     */
    public boolean matchesRequest(SocketMessage request, BaseProto.BaseMsg responseMessage) {
        if (requestId == null) return true;
        if (responseMessage.getHead().getReqID() != requestId) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Final so that every subclass keeps the same dispatch; change behaviour through the hooks and
     * matchesRequest instead.
     */
    @Override
    public final void onMessage(SocketMessage request, BaseProto.BaseMsg msg) {
        try {
            // stock stays null when there is no originating request, so every hook must accept a
            // null Stock.
            Stock stock = null;
            if (request != null) {
                stock = request.getStock();
            }

            // Filtered responses are dropped silently and never reach onUnhandled.
            if (!matchesRequest(request, msg)) {
                return;
            }

            // Each case parses its body type. On ErrServiceOK it calls the hook unless sub is
            // SubOff, then returns, so an OK reply with SubOff produces no callback at all. A
            // non-OK result breaks out to onUnhandled.
            switch (msg.getHead().getMsgID()) {

                case Msg_Quotation_RspKline: {
                    Service.ResponseKline responseKline = Service.ResponseKline.parseFrom(msg.getBody().getMsgData());
                    if (responseKline.getResult() == Service.ServiceError.ErrServiceOK) {
                        if (responseKline.getSub() != Service.SubType.SubOff) {
                            // The period comes from the request, not the response, so it is known
                            // only when the request body was a RequestKline.
                            Service.RequestKline requestKline = null;
                            if (request != null && request.getBody() != null) {
                                if (request.getBody() instanceof Service.RequestKline) {
                                    requestKline = (Service.RequestKline) request.getBody();
                                }
                            }

                            onKline(stock, requestKline != null ? requestKline.getPeriod() : null, QuoteMessageConverter.toKlineQuotations(responseKline));
                        }
                        return;
                    }
                }
                // Reached only when the result was not OK; control then goes on to onUnhandled
                // below.
                break;
                case Msg_Quotation_RspMin: {
                    Service.ResponseMin responseMin = Service.ResponseMin.parseFrom(msg.getBody().getMsgData());
                    if (responseMin.getResult() == Service.ServiceError.ErrServiceOK) {
                        if (responseMin.getSub() != Service.SubType.SubOff) {
                            onMin(stock, QuoteMessageConverter.toMinQuotations(responseMin));
                        }

                        return;
                    }
                }
                break;

                case Msg_Quotation_RspTick: {
                    Service.ResponseTick responseTick = Service.ResponseTick.parseFrom(msg.getBody().getMsgData());
                    if (responseTick.getResult() == Service.ServiceError.ErrServiceOK) {
                        if (responseTick.getSub() != Service.SubType.SubOff) {
                            onTicks(stock, QuoteMessageConverter.toTicks(responseTick));
                        }
                        return;
                    }
                }
                break;

                case Msg_Quotation_RspInstrumentList: {

                    Service.ResponseInstrumentList responseInstrumentList = Service.ResponseInstrumentList.parseFrom(msg.getBody().
                            getMsgData());
                    if (responseInstrumentList.getResult() == Service.ServiceError.ErrServiceOK) {
                        if (responseInstrumentList.getSub() != Service.SubType.SubOff) {
                            onInstrumentList(stock, QuoteMessageConverter.toInstrumentList(responseInstrumentList));
                        }
                        return;
                    }
                }
                break;

                case Msg_Quotation_RspBrokerRow: {
                    Service.ResponseBrokerRow responseBrokerRow = Service.ResponseBrokerRow.parseFrom(msg.getBody().
                            getMsgData());
                    if (responseBrokerRow.getResult() == Service.ServiceError.ErrServiceOK) {
                        if (responseBrokerRow.getSub() != Service.SubType.SubOff) {
                            onBroker(stock, QuoteMessageConverter.toBroker(responseBrokerRow));
                        }
                        return;
                    }
                }
                break;

                case Msg_Quotation_RspDyna: {

                    Service.ResponseDyna responseTopicDyna = Service.ResponseDyna.parseFrom(msg.getBody().
                            getMsgData());
                    if (responseTopicDyna.getResult() == Service.ServiceError.ErrServiceOK) {
                        if (responseTopicDyna.getSub() != Service.SubType.SubOff) {
                            // This is the only converter that also receives the Stock, which may
                            // be null.
                            onDyna(stock, QuoteMessageConverter.toDynaQuotation(responseTopicDyna, stock));
                        }
                        return;
                    }
                }
                break;

                // RspDyna, RspDynaPre and RspDynaPost share the ResponseDyna body type; the latter
                // two convert only the PreData or PostData part.
                case Msg_Quotation_RspDynaPre: {

                    Service.ResponseDyna responseTopicDyna = Service.ResponseDyna.parseFrom(msg.getBody().
                            getMsgData());
                    if (responseTopicDyna.getResult() == Service.ServiceError.ErrServiceOK) {
                        if (responseTopicDyna.getSub() != Service.SubType.SubOff) {
                            onDynaPre(stock, QuoteMessageConverter.toPreData(responseTopicDyna));
                        }
                        return;
                    }
                }
                break;

                case Msg_Quotation_RspDynaPost: {

                    Service.ResponseDyna responseTopicDyna = Service.ResponseDyna.parseFrom(msg.getBody().
                            getMsgData());
                    if (responseTopicDyna.getResult() == Service.ServiceError.ErrServiceOK) {
                        if (responseTopicDyna.getSub() != Service.SubType.SubOff) {
                            onDynaPost(stock, QuoteMessageConverter.toPostData(responseTopicDyna));
                        }
                        return;
                    }
                }
                break;

                case Msg_Quotation_RspMMP: {

                    Service.ResponseMmp responseMMP = Service.ResponseMmp.parseFrom(msg.getBody().
                            getMsgData());
                    if (responseMMP.getResult() == Service.ServiceError.ErrServiceOK) {
                        if (responseMMP.getSub() != Service.SubType.SubOff) {
                            onMmp(stock, QuoteMessageConverter.toMmp(responseMMP));
                        }
                        return;
                    }
                }
                break;

                // Level-2 responses go to onMmpUpdate, while RspMMP goes to onMmp.
                case Msg_Quotation_RspLevel2: {

                    Service.ResponseLevel2 responseLevel2 = Service.ResponseLevel2.parseFrom(msg.getBody().
                            getMsgData());
                    if (responseLevel2.getResult() == Service.ServiceError.ErrServiceOK) {
                        if (responseLevel2.getSub() != Service.SubType.SubOff) {
                            onMmpUpdate(stock, QuoteMessageConverter.toLevel2Mmp(responseLevel2));
                        }
                        return;
                    }
                }
                break;

                case Msg_Quotation_RspStatic: {
                    Service.ResponseStatic responseStatic = Service.ResponseStatic.parseFrom(msg.getBody().
                            getMsgData());
                    if (responseStatic.getResult() == Service.ServiceError.ErrServiceOK) {
                        if (responseStatic.getSub() != Service.SubType.SubOff) {
                            onStatic(stock, QuoteMessageConverter.toStaticStock(responseStatic));
                        }
                        return;
                    }
                }
                break;

                case Msg_Quotation_RspStatistics: {
                    Service.ResponseStatistics statistics = Service.ResponseStatistics.parseFrom(msg.getBody().
                            getMsgData());
                    if (statistics.getResult() == Service.ServiceError.ErrServiceOK) {
                        if (statistics.getSub() != Service.SubType.SubOff) {
                            onStatistics(stock, QuoteMessageConverter.toStatistics(statistics));
                        }
                        return;
                    }
                }
                break;

                case Msg_Quotation_RspInstrumentStatus: {
                    Service.ResponseInstStatus responseInstStatus = Service.ResponseInstStatus.parseFrom(msg.getBody().
                            getMsgData());
                    if (responseInstStatus.getResult() == Service.ServiceError.ErrServiceOK) {
                        if (responseInstStatus.getSub() != Service.SubType.SubOff) {
                            // The status reaches the hook as a plain int extracted from the
                            // response.
                            onStatusChanged(stock, QuoteMessageConverter.extractInstStatusType(responseInstStatus));
                        }
                        return;
                    }
                }
                break;

                // Returning here instead of breaking keeps unknown IDs away from onUnhandled.
                default:
                    // Messages of other types are ignored
                    return;
            }

            // Reached only through a break, that is, a recognised message with a non-OK result.
            onUnhandled(request, msg);

        } catch (Throwable ex) {
            // Catching Throwable means protobuf parse failures and exceptions thrown by subclass
            // hooks are printed and sent to onUnhandled instead of reaching the caller.
            ex.printStackTrace();
            onUnhandled(request, msg);
        }
    }


    /**
     * Does nothing by default; override to log or react to responses that onMessage could not
     * process.
     */
    @Override
    public void onUnhandled(SocketMessage request, BaseProto.BaseMsg message) {

    }

}

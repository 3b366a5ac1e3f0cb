/*
 * Wraps one outgoing quote socket request as a Message2, either around a prebuilt BaseMsg or
 * around a head plus a typed request body that is serialized later. Static factories build heads
 * with a request id taken from SocketManager or given explicitly, and attach the stock the request
 * concerns. getId, getPriority and getTag serve the Message2 contract, and toBaseMsg builds the
 * wire message once and then caches it in msg. isSubscribe and serializeBody recognize the same
 * eleven request types and treat any other body as no subscription and no payload.
 */
package com.lorneza.socketprovider;

import com.nortevio.socket.core.Message2;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.BaseProto.BaseBody;
import com.lorneza.app.stock.protobuf.BaseProto.BaseHead;
import com.lorneza.app.stock.protobuf.BaseProto.BaseMsg;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.app.stock.protobuf.quote.Service.RequestBrokerRow;
import com.lorneza.app.stock.protobuf.quote.Service.RequestDyna;
import com.lorneza.app.stock.protobuf.quote.Service.RequestInstStatus;
import com.lorneza.app.stock.protobuf.quote.Service.RequestInstrumentList;
import com.lorneza.app.stock.protobuf.quote.Service.RequestKline;
import com.lorneza.app.stock.protobuf.quote.Service.RequestLevel2;
import com.lorneza.app.stock.protobuf.quote.Service.RequestMin;
import com.lorneza.app.stock.protobuf.quote.Service.RequestMmp;
import com.lorneza.app.stock.protobuf.quote.Service.RequestStatic;
import com.lorneza.app.stock.protobuf.quote.Service.RequestStatistics;
import com.lorneza.app.stock.protobuf.quote.Service.RequestTick;
import com.lorneza.data.Stock;
import com.google.protobuf.ByteString;

public class SocketMessage implements Message2 {
    /**
     * Starts at 1; package-private accessors let other socketprovider classes set and read it.
     */
    private int sequence = 1;
    private BaseHead head;
    /**
     * Either msg is given at construction, or head and body are; toBaseMsg later fills msg from
     * head and body.
     */
    private Object body;
    private BaseProto.BaseMsg msg;
    private Stock stock;

    public SocketMessage(BaseMsg msg) {
        this.msg = msg;
    }

    public SocketMessage(BaseHead head, Object body) {
        this.head = head;
        this.body = body;
    }

    /**
     * Builds a complete BaseMsg directly; a null body leaves the body field unset instead of
     * sending an empty one.
     */
    public static BaseMsg buildMsg(long reqID, EnumMsgID msgID, BaseBody body) {
        BaseProto.BaseMsg.Builder builder = BaseProto.BaseMsg.newBuilder().setHead(BaseProto.BaseHead.newBuilder().setReqID(reqID).setMsgID(msgID).build());
        if (body != null) {
            builder.setBody(body);
        }
        return builder.build();
    }

    /**
     * A null data yields a message with a head only; otherwise the bytes go into BaseBody.msgData.
     */
    public static BaseMsg buildMsg(long reqID, EnumMsgID msgID, ByteString data) {
        BaseBody body = null;
        if (data != null) {
            body = BaseBody.newBuilder().setMsgData(data).build();
        }
        return buildMsg(reqID, msgID, body);
    }

    public static SocketMessage wrap(BaseMsg msg, Stock stock) {
        SocketMessage sendMessage = new SocketMessage(msg);
        sendMessage.setStock(stock);
        return sendMessage;
    }

    public static SocketMessage newRequest(MsgIDProto.EnumMsgID msgID, Object body, Stock stock) {
        // Takes the request id from SocketManager.nextReqId and delegates to the overload below.
        return newRequest(SocketManager.getInstance().nextReqId(), msgID, body, stock);
    }

    public static SocketMessage heartbeat() {
        // Heartbeats use the fixed request id 12 and carry no body or stock, so toBaseMsg sends
        // only the head.
        return newRequest(12, MsgIDProto.EnumMsgID.Msg_Heartbeat, null, null);
    }

    public static SocketMessage newRequest(int reqId, MsgIDProto.EnumMsgID msgID, Object body, Stock stock) {
        BaseProto.BaseHead head = BaseProto.BaseHead.newBuilder().setReqID(reqId).setMsgID(msgID).build();
        SocketMessage sendMessage = new SocketMessage(head, body);
        sendMessage.setStock(stock);
        return sendMessage;
    }

    @Override
    public String getTag() {
        // No tag is given for any message.
        return null;
    }

    final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * The stock only travels alongside the message; neither serializeBody nor toBaseMsg puts it
     * into the BaseMsg.
     */
    public void setStock(Stock stock) {
        this.stock = stock;
    }

    @Override
    public int getPriority() {
        // heartbeats go first
        return (msg != null ? msg.getHead() : head).getMsgID() == MsgIDProto.EnumMsgID.Msg_Heartbeat ? 1 : 3;
    }

    @Override
    public String getId() {
        // Prefers head, falling back to msg's head for wrapped messages; request id 7 gives "7".
        return "" + (head != null ? head.getReqID() : msg.getHead().getReqID());
    }

    public Stock getStock() {
        return stock;
    }

    public Object getBody() {
        return body;
    }

    final int getSequence() {
        return sequence;
    }

    public boolean isSubscribe() {
        // A null body, as in wrapped messages and heartbeats, or any type not listed counts as not
        // subscribing; any sub value other than SubOn also gives false.
        if (body != null) {
            if (body instanceof RequestInstrumentList) {
                return ((RequestInstrumentList) body).getSub() == Service.SubType.SubOn;
            } else if (body instanceof RequestInstStatus) {
                return ((RequestInstStatus) body).getSub() == Service.SubType.SubOn;
            } else if (body instanceof RequestStatic) {
                return ((RequestStatic) body).getSub() == Service.SubType.SubOn;
            } else if (body instanceof RequestStatistics) {
                return ((RequestStatistics) body).getSub() == Service.SubType.SubOn;
            } else if (body instanceof RequestDyna) {
                return ((RequestDyna) body).getSub() == Service.SubType.SubOn;
            } else if (body instanceof RequestTick) {
                return ((RequestTick) body).getSub() == Service.SubType.SubOn;
            } else if (body instanceof RequestMmp) {
                return ((RequestMmp) body).getSub() == Service.SubType.SubOn;
            } else if (body instanceof RequestLevel2) {
                return ((RequestLevel2) body).getSub() == Service.SubType.SubOn;
            } else if (body instanceof RequestBrokerRow) {
                return ((RequestBrokerRow) body).getSub() == Service.SubType.SubOn;
            } else if (body instanceof RequestKline) {
                return ((RequestKline) body).getSub() == Service.SubType.SubOn;
            } else if (body instanceof RequestMin) {
                return ((RequestMin) body).getSub() == Service.SubType.SubOn;
            }
        }
        return false;
    }

    public ByteString serializeBody() {
        // Returns null for a null body or any unlisted type, which makes toBaseMsg send the head
        // alone.
        if (body != null) {
            if (body instanceof RequestInstrumentList) {
                return ((RequestInstrumentList) body).toByteString();
            } else if (body instanceof RequestInstStatus) {
                return ((RequestInstStatus) body).toByteString();
            } else if (body instanceof RequestStatic) {
                return ((RequestStatic) body).toByteString();
            } else if (body instanceof RequestStatistics) {
                return ((RequestStatistics) body).toByteString();
            } else if (body instanceof RequestDyna) {
                return ((RequestDyna) body).toByteString();
            } else if (body instanceof RequestTick) {
                return ((RequestTick) body).toByteString();
            } else if (body instanceof RequestMmp) {
                return ((RequestMmp) body).toByteString();
            } else if (body instanceof RequestLevel2) {
                return ((RequestLevel2) body).toByteString();
            } else if (body instanceof RequestBrokerRow) {
                return ((RequestBrokerRow) body).toByteString();
            } else if (body instanceof RequestKline) {
                return ((RequestKline) body).toByteString();
            } else if (body instanceof RequestMin) {
                return ((RequestMin) body).toByteString();
            }
        }
        return null;
    }

    public BaseMsg toBaseMsg() {
        // Once built, msg is returned as is, so repeated calls give the same BaseMsg without
        // serializing again.
        if (msg != null) {
            return msg;
        }
        ByteString bodyData = serializeBody();
        BaseProto.BaseMsg.Builder builder = BaseProto.BaseMsg.newBuilder().setHead(head);
        // Only a recognized request body adds a BaseBody; otherwise the message carries just the
        // head.
        if (bodyData != null&&body!=null) {
            builder.setBody(BaseProto.BaseBody.newBuilder().setMsgData(bodyData).build());
        }
        msg = builder.build();
        return msg;
    }
}

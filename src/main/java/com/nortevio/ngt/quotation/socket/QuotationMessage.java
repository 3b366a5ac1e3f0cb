/*
 * Wraps each frame in both directions. parse reads the type, topic and raw data element of an
 * incoming frame, and action builds an outgoing sub, unsub or ping frame. getContent returns the
 * frame text. The data stays raw JSON until getData converts it, with the shared Gson, into the
 * class its type names and caches it. The nested Parser is what the socket library calls for each
 * incoming text. isPong and isForEveryone let the manager tell heartbeat answers and broadcast
 * types apart.
 */
package com.nortevio.ngt.quotation.socket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.IndexZdp;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.MarketStatus;
import com.nortevio.ngt.quotation.data.MinLine;
import com.nortevio.ngt.quotation.data.NWPResult;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.data.UpDownRank;
import com.nortevio.socket.message.Message2;
import com.nortevio.websocket.core.MessageParser;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * One JSON frame of the quotation socket. The app sends {"action":"sub"|"unsub","topics":[..]}
 * and {"action":"ping"}; the server sends {"type":..,"topic":..,"data":{..}} and {"type":"pong"}.
 * Dates are "yyyy-MM-dd HH:mm:ss".
 */
class QuotationMessage implements Message2 {
    static final String TYPE_QUOTATION = "quotation";
    static final String TYPE_LONG_QUOTATION = "longQuotation";
    static final String TYPE_INFO = "info";
    static final String TYPE_MIN_LINE = "minLine";
    static final String TYPE_HK_INDEX = "hkIndex";
    static final String TYPE_US_INDEX = "usIndex";
    static final String TYPE_ZDP = "zdp";
    static final String TYPE_MARKET_STATUS = "marketStatus";
    static final String TYPE_NWP = "nwp";
    static final String TYPE_UP_DOWN_RANK = "upDownRank";
    static final String TYPE_UP_DOWN_RANK_REVERSED = "upDownRankReversed";
    static final String TYPE_TURNOVER_RANK = "turnoverRateRank";
    static final String TYPE_AMPLITUDE_RANK = "amplitudeRank";
    static final String TYPE_PONG = "pong";

    /**
     * Joda formatters are immutable, so this one instance serves every read and write. Times are
     * taken in the default zone because the pattern has none.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * The DateTime adapter maps JSON null to null in both directions. A string not in the pattern
     * makes parseDateTime throw IllegalArgumentException, which getData catches, so the whole
     * message ends up with no data.
     */
    static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, new TypeAdapter<DateTime>() {
                @Override
                public void write(JsonWriter out, DateTime value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.value(value.toString(DATE_FORMAT));
                    }
                }

                @Override
                public DateTime read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    return DATE_FORMAT.parseDateTime(in.nextString());
                }
            })
            .create();

    final String content;
    final String type;
    final String topic;
    private final JsonElement data;
    /**
     * Filled lazily by getData under the message's own lock, and null until a parse succeeds.
     */
    private Object parsed;

    private QuotationMessage(String content, String type, String topic, JsonElement data) {
        this.content = content;
        // A missing type or topic becomes "", so the switch in targetType and the equals checks
        // never meet null. A frame with an empty type is dropped by the manager as not data.
        this.type = type == null ? "" : type;
        this.topic = topic == null ? "" : topic;
        this.data = data;
    }

    static QuotationMessage parse(String text) {
        try {
            // Any failure here turns into a message with empty type and no data rather than an
            // exception. This covers text that is not JSON, JSON that is not an object, or a type
            // that is not a plain value.
            JsonObject json = new JsonParser().parse(text).getAsJsonObject();
            String type = json.has("type") ? json.get("type").getAsString() : null;
            String topic = json.has("topic") ? json.get("topic").getAsString() : null;
            // The data element is null when the frame has no "data" field, and getData then
            // returns null.
            return new QuotationMessage(text, type, topic, json.get("data"));
        } catch (RuntimeException e) {
            return new QuotationMessage(text, null, null, null);
        }
    }

    /**
     * The topics array is left out when no topics are given. action("ping") gives
     * {"action":"ping"}, and action("sub", "sh600000") gives
     * {"action":"sub","topics":["sh600000"]}.
     */
    static QuotationMessage action(String action, String... topics) {
        JsonObject json = new JsonObject();
        json.addProperty("action", action);
        if (topics.length > 0) {
            json.add("topics", GSON.toJsonTree(topics));
        }
        // Type and topic are left empty, so an outgoing frame handed back to the message listener
        // is discarded there.
        return new QuotationMessage(json.toString(), null, null, null);
    }

    @Override
    public String getContent() {
        return content;
    }

    boolean isPong() {
        return TYPE_PONG.equals(type);
    }

    /**
     * What the server sends to every connection, unasked: the market status and the Shanghai and
     * Shenzhen rank lists.
     */
    boolean isForEveryone() {
        return TYPE_MARKET_STATUS.equals(type) || TYPE_UP_DOWN_RANK.equals(type) || TYPE_UP_DOWN_RANK_REVERSED.equals(type)
                || TYPE_TURNOVER_RANK.equals(type) || TYPE_AMPLITUDE_RANK.equals(type);
    }

    /**
     * The data as the class its type names; null for a frame without data or of an unknown type.
     */
    synchronized Object getData() {
        // A successful parse is cached and returned on later calls. A failed parse leaves parsed
        // null, so each later call tries the same data again and again gets null.
        if (parsed == null && data != null && !data.isJsonNull()) {
            Type target = targetType();
            if (target != null) {
                try {
                    parsed = GSON.fromJson(data, target);
                } catch (RuntimeException e) {
                    parsed = null;
                }
            }
        }
        return parsed;
    }

    private Type targetType() {
        // type is never null here because the constructor replaces null with "", and "" falls to
        // the default case.
        switch (type) {
            case TYPE_QUOTATION:
                return Quotation.class;
            case TYPE_LONG_QUOTATION:
                return LongQuotation.class;
            case TYPE_INFO:
                return QuotationInfo.class;
            case TYPE_MIN_LINE:
                return MinLine.class;
            case TYPE_HK_INDEX:
                return HKIndex.class;
            case TYPE_US_INDEX:
                return USIndex.class;
            case TYPE_ZDP:
                return IndexZdp.class;
            case TYPE_MARKET_STATUS:
                return MarketStatus.class;
            case TYPE_NWP:
                return NWPResult.class;
            case TYPE_UP_DOWN_RANK:
            // Both rank directions carry the same row class.
            case TYPE_UP_DOWN_RANK_REVERSED:
                return new TypeToken<List<UpDownRank>>() {
                }.getType();
            case TYPE_TURNOVER_RANK:
                return new TypeToken<List<TurnoverRateRank>>() {
                }.getType();
            case TYPE_AMPLITUDE_RANK:
                return new TypeToken<List<AmplitudeRank>>() {
                }.getType();
            default:
                return null;
        }
    }

    /**
     * Adapter the socket library calls with each received text. Malformed text still yields a
     * message, never an exception.
     */
    static class Parser implements MessageParser {
        @Override
        public Message2 parse(String text) {
            return QuotationMessage.parse(text);
        }
    }
}

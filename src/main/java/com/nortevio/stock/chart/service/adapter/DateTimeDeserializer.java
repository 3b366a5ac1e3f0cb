/*
 * Gson deserializer that turns a JSON string into a Joda DateTime, choosing the parser by the
 * text: a trailing Z goes to the ISO date-time parser, text with a colon to
 * DateParser.parseDateTime, and anything else to DateParser.parseDate. Any failure, including a
 * non-string element, is rethrown as JsonParseException.
 */
package com.nortevio.stock.chart.service.adapter;

import com.nortevio.stock.chart.util.DateParser;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class DateTimeDeserializer implements JsonDeserializer<DateTime> {

    @Override
    public DateTime deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        try {
            String date = element.getAsString();
            if (date.endsWith("Z")) {
                return ISODateTimeFormat.dateTime().parseDateTime(date);
            } else if (date.contains(":")) {
                return DateParser.parseDateTime(date);
            } else {
                return DateParser.parseDate(date);
            }
        } catch (Exception e) {
            throw new JsonParseException(e);
        }
    }
}

/*
 * Gson adapter that reads a Boolean from a JSON boolean, string, number or null, and writes it
 * back as a plain JSON boolean or null. Strings go through Boolean.parseBoolean, so only "true" in
 * any letter case gives true, and numbers give true when non-zero.
 */
package com.nortevio.stock.chart.service.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public Boolean read(JsonReader reader) throws IOException {
        JsonToken peek = reader.peek();

        switch (peek) {
            case NULL:
                reader.nextNull();
                return null;
            case STRING:
                return Boolean.parseBoolean(reader.nextString());
            case NUMBER:
                // nextInt throws on a fractional number such as 0.5 instead of rounding it.
                return reader.nextInt() != 0;
            case BOOLEAN:
                return reader.nextBoolean();
            default:
                throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
        }
    }

    @Override
    public void write(JsonWriter writer, Boolean value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else {
            writer.value(value);
        }
    }
}

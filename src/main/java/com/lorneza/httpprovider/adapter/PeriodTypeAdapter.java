/*
 * Converts the quote period enum to and from its protobuf number for Gson JSON.
 */
package com.lorneza.httpprovider.adapter;

import com.lorneza.app.stock.protobuf.quote.Service;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class PeriodTypeAdapter extends TypeAdapter<Service.PeriodType> {
    public Service.PeriodType read(JsonReader reader) throws IOException {
        // forNumber yields null for a number the enum does not define, so the field then reads as
        // null.
        return Service.PeriodType.forNumber(reader.nextInt());
    }

    public void write(JsonWriter writer, Service.PeriodType value) throws IOException {
        if (value != null) {
            writer.value(value.getNumber());
        }
    }
}

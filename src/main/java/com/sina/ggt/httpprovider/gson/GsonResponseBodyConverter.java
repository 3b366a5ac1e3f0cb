/*
 * Converts an HTTP response body into a typed object through a Gson TypeAdapter, always closing
 * the body. When the JSON doesn't fit the adapter and the target raw type is SinaResult, it
 * retries as a plain SinaResult instead of failing.
 */
package com.sina.ggt.httpprovider.gson;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.sina.ggt.httpprovider.data.SinaResult;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 数据返回结果 统一处理Gson类
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private Type mType;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body is read into a string first so the same text can be parsed a second time by the
        // fallback.
        String json = value.string();
        JsonReader jsonReader = gson.newJsonReader(new StringReader(json));
        try {

            return adapter.read(jsonReader);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // setType must have been given a ParameterizedType before a syntax error reaches this
            // cast; otherwise the cast throws a different exception instead of the original being
            // rethrown.
            if (((ParameterizedType) mType).getRawType() == SinaResult.class) {
                return (T) gson.fromJson(json, SinaResult.class);
            }

            throw e;
        } finally {
            value.close();
        }
    }


    public void setType(Type mType) {
        this.mType = mType;
    }
}

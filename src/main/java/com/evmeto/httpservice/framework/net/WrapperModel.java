/*
 * Parses any enveloped response without a typed data model. NetTransformers.errorOf reads error
 * and msg from it to fail the stream, so one class serves every HttpApi call.
 */
package com.evmeto.httpservice.framework.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

/**
 * A generic {error, msg, data} envelope. data stays raw: a JSON string arrives as a String, any
 * other value as a JsonElement, so data.toString() is the value's JSON text for callers to parse.
 */
public class WrapperModel<T> implements Serializable, ResponseResult {

    /**
     * Stays 0 when the field is absent. A non-zero value makes errorOf raise a NetError carrying
     * msg.
     */
    private int error;

    private String msg;

    /**
     * Holds a String, a JsonElement or null whatever T is, because the adapter ignores the type
     * argument; HttpApi declares T as Object.
     */
    @JsonAdapter(RawDataAdapter.class)
    private T data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }

    @Override
    public boolean isAuthError() {
        return false;
    }

    @Override
    public boolean isNull() {
        // True both when data is absent and when it is JSON null.
        return data == null;
    }

    static class RawDataAdapter extends TypeAdapter<Object> {

        @Override
        public void write(JsonWriter out, Object value) throws IOException {
            // Mirrors read: a JsonElement is written back as JSON, and any other value as a JSON
            // string.
            if (value instanceof JsonElement) {
                new Gson().getAdapter(JsonElement.class).write(out, (JsonElement) value);
            } else if (value == null) {
                out.nullValue();
            } else {
                out.value(value.toString());
            }
        }

        @Override
        public Object read(JsonReader in) throws IOException {
            // For example, "abc" gives the String abc, {"a":1} gives a JsonObject whose toString
            // is {"a":1}, and 5 gives a JsonPrimitive.
            if (in.peek() == JsonToken.STRING) {
                return in.nextString();
            }
            if (in.peek() == JsonToken.NULL) {
                // The null token must be consumed so that the reader moves past it.
                in.nextNull();
                return null;
            }
            return JsonParser.parseReader(in);
        }
    }
}

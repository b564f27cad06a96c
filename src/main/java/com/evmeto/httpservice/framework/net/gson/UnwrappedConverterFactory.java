package com.evmeto.httpservice.framework.net.gson;

import com.evmeto.httpservice.framework.net.DYNetException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * For methods marked {@link Unwrapped}: reads the {error, msg, data} envelope and returns data as
 * the declared type (a String gets the text of a string value, or the JSON of any other value);
 * error != 0 throws a DYNetException with that code. Other methods are left to the next factory.
 */
public class UnwrappedConverterFactory extends Converter.Factory {

    private final Gson gson;

    public UnwrappedConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Unwrapped) {
                return body -> unwrap(body.string(), type);
            }
        }
        return null;
    }

    private Object unwrap(String text, Type type) {
        JsonObject envelope = JsonParser.parseString(text).getAsJsonObject();
        int error = envelope.has("error") ? envelope.get("error").getAsInt() : 0;
        if (error != 0) {
            JsonElement msg = envelope.get("msg");
            throw new DYNetException(error, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
        }
        JsonElement data = envelope.get("data");
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (type == String.class) {
            return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
        return gson.fromJson(data, type);
    }
}

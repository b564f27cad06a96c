/*
 * Builds and caches the Retrofit clients that the HTTP layer calls through. A caller asks
 * getRetrofit for a host and an optional suffix. The first call for a key builds the client, and
 * every later call returns the cached one, whichever provider it passes. A provider must therefore
 * be registered with NetClient before the first getRetrofit for its key, since a built client
 * keeps its interceptors for good.
 */
package com.evmeto.httpservice.framework.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmeto.httpservice.auth.AuthInterceptor;
import com.evmeto.httpservice.framework.net.gson.UnwrappedConverterFactory;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * One Retrofit per host and suffix. Each client signs its requests with AuthInterceptor first,
 * then runs the interceptors of its provider: the one passed in, else the one NetClient holds for
 * host + suffix, else NetClient's default. Callbacks of enqueued calls run on the main looper.
 */
public class BaseApi {

    /**
     * The application context, set by NetClient.init.
     */
    public static Context mContext;

    private static final BaseApi INSTANCE = new BaseApi();

    /**
     * Cache keyed by host plus suffix; every access goes through the synchronized three-argument
     * getRetrofit.
     */
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    /**
     * One Gson shared by the Unwrapped and Gson converters, so both parse with the same settings.
     */
    private final Gson gson = new Gson();

    /**
     * Each callback is posted through a new Handler on the main looper, so Call.enqueue callbacks
     * land on the UI thread.
     */
    private static final Executor MAIN_EXECUTOR = command -> new Handler(Looper.getMainLooper()).post(command);

    public static BaseApi getInstance() {
        return INSTANCE;
    }

    public Retrofit getRetrofit(String host) {
        // A null provider leaves the choice to NetClient.
        return getRetrofit(host, "", null);
    }

    public Retrofit getRetrofitWithSuffix(String host, String suffix) {
        return getRetrofit(host, suffix, null);
    }

    public synchronized Retrofit getRetrofit(String host, String suffix, InterceptorProvider provider) {
        String key = host + (suffix == null ? "" : suffix);
        Retrofit retrofit = retrofits.get(key);
        if (retrofit == null) {
            if (provider == null) {
                // The lookup happens only while building, so a provider given for a key that is
                // already cached is ignored.
                provider = NetClient.providerFor(key);
            }
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Added first, so it sees each request before any of the provider's interceptors.
            builder.addInterceptor(new AuthInterceptor());
            if (provider != null) {
                for (Interceptor interceptor : provider.getInterceptors()) {
                    builder.addInterceptor(interceptor);
                }
            }
            // Retrofit asks the converter factories in order and uses the first non-null one:
            // Unwrapped for marked methods, then scalars, then JSONObject, then Gson. Gson accepts
            // any type, so it must stay last. Retrofit also rejects a base URL whose path does not
            // end in '/'.
            retrofit = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(builder.build())
                    .callbackExecutor(MAIN_EXECUTOR)
                    .addConverterFactory(new UnwrappedConverterFactory(gson))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(new JsonObjectConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            // Stored only after a successful build, so a failing host is retried on the next call.
            retrofits.put(key, retrofit);
        }
        return retrofit;
    }

    /**
     * Reads an org.json.JSONObject response.
     */
    static class JsonObjectConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Only the exact JSONObject type matches; returning null passes the type on to the
            // next factory.
            if (type != JSONObject.class) {
                return null;
            }
            return (Converter<ResponseBody, JSONObject>) body -> {
                try {
                    return new JSONObject(body.string());
                } catch (JSONException e) {
                    // Rethrown as a Gson parse error, so NetError.from types it PARSE_ERROR rather
                    // than NET_ERROR.
                    throw new com.google.gson.JsonParseException(e);
                }
            };
        }
    }
}

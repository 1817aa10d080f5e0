package com.calnovia.net;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Entry point for the app's Retrofit services. Every service path is absolute ("/BdDirecting/..."),
 * so only scheme, host and port of the base URL count.
 * <p>
 * The base URL comes from the JVM system property {@value #SERVER_PROPERTY}; without it the
 * project's placeholder host {@value #DEFAULT_SERVER} is used. The property is read on every
 * getService call, so a changed value builds a fresh Retrofit.
 * <p>
 * Callbacks of calls made through these services always run on the main thread.
 */
public final class Api {

    public static final String SERVER_PROPERTY = "bdcard.server";
    public static final String DEFAULT_SERVER = "https://www.cardshare.example/";

    private static final String LOG_TAG = "Api";

    /**
     * Logs every request and response through Util when set.
     */
    public static boolean sHttpLoggingEnable = false;

    private static Retrofit sRetrofit;
    private static String sBaseUrl;
    private static final Map<Class<?>, Object> sServices = new ConcurrentHashMap<>();

    private Api() {
        throw new UnsupportedOperationException();
    }

    /**
     * The base URL in use, always ending in "/".
     */
    @NonNull
    public static String getBaseUrl() {
        String url = System.getProperty(SERVER_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            url = DEFAULT_SERVER;
        }
        url = url.trim();
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> service) {
        Retrofit retrofit = getRetrofit();
        Object cached = sServices.get(service);
        if (cached == null) {
            cached = retrofit.create(service);
            sServices.put(service, cached);
        }
        return (T) cached;
    }

    private static synchronized Retrofit getRetrofit() {
        String baseUrl = getBaseUrl();
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new LogInterceptor())
                    .build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new MainThreadExecutor())
                    .build();
            sBaseUrl = baseUrl;
            sServices.clear();
        }
        return sRetrofit;
    }

    /**
     * Retrofit picks the main thread only on a Dalvik VM; this keeps it so on any VM.
     */
    private static final class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    }

    /**
     * Prints method, URL, form body, status and the (pretty printed) answer while
     * sHttpLoggingEnable is set. The answer body is peeked, so it stays readable for Retrofit.
     */
    private static final class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!sHttpLoggingEnable) {
                return chain.proceed(request);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("--> ").append(request.method()).append(' ').append(request.url());
            if (request.body() != null) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                sb.append("\n").append(buffer.readUtf8());
            }
            Util.i(LOG_TAG, sb.toString());
            long start = System.currentTimeMillis();
            Response response = chain.proceed(request);
            Util.i(LOG_TAG, "<-- " + response.code() + ' ' + request.url()
                    + " (" + (System.currentTimeMillis() - start) + "ms)");
            ResponseBody body = response.body();
            if (body != null) {
                MediaType type = body.contentType();
                if (type == null || "text".equals(type.type()) || type.subtype().contains("json")) {
                    Util.printJson(LOG_TAG, response.peekBody(1024 * 1024).string());
                }
            }
            return response;
        }
    }
}

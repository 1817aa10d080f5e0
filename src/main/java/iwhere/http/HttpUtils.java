package iwhere.http;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Plain HTTP requests to one server through Volley. All HttpUtils share one request queue;
 * answers come on the main thread.
 */
public class HttpUtils {

    private static RequestQueue sQueue;

    private final String baseUrl;

    /**
     * baseUrl is the server root (scheme, host and optional port or path), without a trailing
     * slash or with one.
     */
    public HttpUtils(Context context, String baseUrl) {
        this.baseUrl = baseUrl == null ? "" : baseUrl;
        synchronized (HttpUtils.class) {
            if (sQueue == null) {
                sQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
        }
    }

    /**
     * GET baseUrl + path with the params URL-encoded in the query. The body comes to
     * listener.onResponse as text (UTF-8 unless the server names another charset); a network
     * failure or an HTTP error status comes to listener.onErrorResponse. Answers are not cached.
     */
    public void sendByGet(String path, Map<String, String> params, HttpListener<String> listener) {
        Uri.Builder builder = Uri.parse(join(baseUrl, path)).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Utf8StringRequest request = new Utf8StringRequest(Request.Method.GET, builder.build().toString(), listener);
        request.setShouldCache(false);
        sQueue.add(request);
    }

    private static String join(String base, String path) {
        if (path == null || path.isEmpty()) {
            return base;
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }

    /**
     * String request whose body is read as UTF-8 when the answer names no charset.
     */
    private static class Utf8StringRequest extends Request<String> {
        private final HttpListener<String> listener;

        Utf8StringRequest(int method, String url, HttpListener<String> listener) {
            super(method, url, listener);
            this.listener = listener;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(String response) {
            if (listener != null) {
                listener.onResponse(response);
            }
        }
    }
}

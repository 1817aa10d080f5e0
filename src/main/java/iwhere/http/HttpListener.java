package iwhere.http;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Answer of a request made through HttpUtils, on the main thread. Subclasses override what they
 * need; the defaults only log.
 */
public class HttpListener<T> implements Response.Listener<T>, Response.ErrorListener {

    private static final String TAG = "HttpListener";

    @Override
    public void onResponse(T response) {
        Log.v(TAG, "response: " + response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.v(TAG, "error: " + (error == null ? null : error.getLocalizedMessage()));
    }
}

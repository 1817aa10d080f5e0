// Stand-in for the app's backend servers: JSON answers of the stand-in server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

/**
 * Builds the JSON answers of the stand-in server.
 */
final class Json {
    private Json() {
    }

    /** An object from key, value pairs; values may be text, numbers, booleans, JSON or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add(String.valueOf(kv[i]), el(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return ((JsonElement) v).deepCopy();
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** {"server_status":"200","server_error":"","data":data}: the card/coupon wrapper. */
    static JsonObject ok(Object data) {
        return obj("server_status", "200", "server_error", "", "data", data);
    }

    /** A refused card/coupon request: a non-200 status text with the reason. */
    static JsonObject fail(String status, String error, Object data) {
        return obj("server_status", status, "server_error", error, "data", data);
    }

    /** {"process":code}: the result payload of an action ("00" = done). */
    static JsonObject process(String code) {
        return obj("process", code);
    }

    /** The order/cart/payment wrapper: a numeric status. */
    static JsonObject cd(int status, String error) {
        return obj("server_status", status, "server_error", error);
    }
}

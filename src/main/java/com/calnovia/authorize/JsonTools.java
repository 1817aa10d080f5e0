package com.calnovia.authorize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lenient JSON readers: nothing throws, a null object is accepted, and a missing key gives "" or 0.
 */
@SuppressWarnings("unused")
public final class JsonTools {

    private JsonTools() {
        throw new UnsupportedOperationException();
    }

    /**
     * Parses a JSON object. Null, empty or malformed text gives an empty object.
     */
    public static JSONObject getJSONObject(String json) {
        if (json != null && !json.trim().isEmpty()) {
            try {
                return new JSONObject(json.trim());
            } catch (JSONException e) {
                ILog.e("JsonTools", "bad json: " + e.getMessage());
            }
        }
        return new JSONObject();
    }

    /**
     * The value as text; "" for a null object, a missing key or a JSON null.
     */
    public static String getString(JSONObject object, String key) {
        if (object == null || key == null || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    /**
     * The value as int (numbers and numeric text); 0 for a null object, a missing key or other
     * values.
     */
    public static int getInt(JSONObject object, String key) {
        if (object == null || key == null || object.isNull(key)) {
            return 0;
        }
        return object.optInt(key, 0);
    }
}

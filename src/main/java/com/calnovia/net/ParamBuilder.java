package com.calnovia.net;

import java.util.HashMap;

/**
 * Builds the form map for a Retrofit {@code @FieldMap}. A null key or value is left out, because
 * {@code @FieldMap} refuses null values; callers that need the key always put "" instead.
 */
@SuppressWarnings("unused")
public class ParamBuilder {

    private final HashMap<String, Object> params = new HashMap<>();

    private ParamBuilder() {
    }

    public static ParamBuilder create() {
        return new ParamBuilder();
    }

    public ParamBuilder put(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * A copy of the parameters, so later puts don't change a map already handed out.
     */
    public HashMap<String, Object> build() {
        return new HashMap<>(params);
    }
}

package com.calnovia.net;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The form maps go to Retrofit's @FieldMap, which refuses null values: a null value leaves its key out.
 */
public class ParamBuilderTest {

    @Test
    public void nullValuesAreLeftOut() {
        HashMap<String, Object> params = ParamBuilder.create()
                .put("uid", "7").put("invoiceTitle", null).put("num", 2).build();

        assertEquals(2, params.size());
        assertEquals("7", params.get("uid"));
        assertEquals(2, params.get("num"));
        assertFalse(params.containsKey("invoiceTitle"));
    }
}

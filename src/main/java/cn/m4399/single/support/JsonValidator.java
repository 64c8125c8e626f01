/*
 * Collects required field names and required values, then checks one JSON object against all of
 * them; rules build up across calls and are never cleared.
 */
package cn.m4399.single.support;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Checks that a JSON object holds the required fields and values.
 */
public class JsonValidator {
    private final List<String> fields = new ArrayList<>();
    private final Map<String, String> values = new HashMap<>();

    public JsonValidator requireField(String... names) {
        fields.addAll(Arrays.asList(names));
        return this;
    }

    /**
     * The field must hold this value; a number and its text count as equal.
     */
    public JsonValidator requireValue(Object value, String name) {
        // A later value for the same name replaces the earlier one. Values compare as text, so
        // requireValue(4, "a") passes for 4 or "4" but not for 4.0.
        values.put(name, String.valueOf(value));
        return this;
    }

    public boolean validate(JSONObject json) {
        if (json == null) {
            return false;
        }
        for (String name : fields) {
            if (!json.has(name)) {
                return false;
            }
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // optString gives null for an absent field, which never equals the expected text, so a
            // missing field fails here as well.
            if (!entry.getValue().equals(json.optString(entry.getKey(), null))) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Wraps a JSONObject from the panel and gives it back only as compact JSON text through toString.
 */
package td;

import org.json.JSONObject;

/**
 * An answer of the panel; toString gives its JSON.
 */
public class ApiResponse {

    private final JSONObject json;

    public ApiResponse(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}

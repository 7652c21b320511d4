package d3;

import org.json.JSONObject;

/**
 * Stand-in for the HTTP client library's JSON answer listener (obfuscated name); see x2.a_2.
 * a is called with the error, b with the JSON body.
 */
public interface g_2 {

    void a(a3.a_2 error);

    void b(JSONObject response);
}

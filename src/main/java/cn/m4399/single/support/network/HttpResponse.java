/*
 * Turns the raw bytes into text with the charset named in the headers, falling back to UTF-8, and
 * keeps a JSON view that HttpRequest reads.
 */
package cn.m4399.single.support.network;

import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A response body as text and, where it is JSON, as a JSON object (else an empty one). As the model
 * of a plain request it accepts any answer.
 */
public class HttpResponse implements ResponseParser {
    String body;
    JSONObject json;

    public void parse(byte[] data, Map<String, String> headers)
        throws UnsupportedEncodingException {
        body = new String(data, HttpHeaderParser.parseCharset(headers, "UTF-8"));
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            // A body that is not JSON leaves an empty object, so reads of code and message give
            // their defaults instead of failing.
            json = new JSONObject();
        }
    }

    @Override
    public boolean isSuccess(int httpCode, JSONObject bodyJson) {
        return true;
    }

    @Override
    public void parse(JSONObject bodyJson) {
    }
}

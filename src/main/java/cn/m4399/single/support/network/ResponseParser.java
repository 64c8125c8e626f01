/*
 * HttpRequest calls isSuccess first, always with 200 as the HTTP code, and calls parse only on a
 * body that isSuccess accepted.
 */
package cn.m4399.single.support.network;

import org.json.JSONObject;

/**
 * A model read from a response body: it says whether the body is a success, then reads it.
 */
public interface ResponseParser {
    boolean isSuccess(int httpCode, JSONObject bodyJson);

    void parse(JSONObject bodyJson);
}

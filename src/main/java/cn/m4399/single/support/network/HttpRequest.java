/*
 * The setters build a request, then execute hands it to RequestSender and turns the raw
 * HttpResponse into the caller's model. A failed send passes on its code and message without data.
 * A sent request takes code and message from the body JSON, makes a new model by reflection and
 * asks it whether the body is a success before letting it parse. prepare picks the method from the
 * params and must run before getMethod is read.
 */
package cn.m4399.single.support.network;

import cn.m4399.single.RequestSender;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.ResultCallback;

import com.android.volley.Request;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A request to the API server, or a plain request that only checks a URL answers. The result
 * carries the body's code and message; it succeeds when the model accepts the body, and then holds
 * the parsed model.
 */
public class HttpRequest {
    private int method;
    private String url;
    private Map<String, String> params = new HashMap<>();
    /**
     * HttpResponse accepts every body, so a request that never sets a model succeeds whenever the
     * send does.
     */
    private Class<? extends ResponseParser> model = HttpResponse.class;

    public static HttpRequest newRequest() {
        return new HttpRequest();
    }

    /**
     * A request without a model: it succeeds when the URL answers.
     */
    public static HttpRequest plain() {
        return newRequest();
    }

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest params(Map<String, String> params) {
        // Keeps the caller's map itself, so later changes to that map reach this request.
        this.params = params;
        return this;
    }

    public HttpRequest responseClass(Class<? extends ResponseParser> model) {
        this.model = model;
        return this;
    }

    /**
     * Params go as a form by POST; a request without them is a GET.
     */
    public void prepare() {
        // Until this runs, method holds the int default 0.
        method = params.isEmpty() ? Request.Method.GET : Request.Method.POST;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public <T extends ResponseParser> void execute(final ResultCallback<T> callback) {
        new RequestSender().send(this, new ResultCallback<HttpResponse>() {
            @Override
            public void onFinished(AlResult<HttpResponse> result) {
                if (!result.isSuccess()) {
                    callback.onFinished(new AlResult<T>(result));
                    return;
                }
                JSONObject json = result.getData().json;
                // Both fields come from the body, not the HTTP status; a body without them gives
                // code 0 and an empty message. With a refusing model, a body code of 608 becomes
                // AlResult(608, false, message).
                int code = json.optInt("code");
                String message = json.optString("message");
                T data = newModel();
                // Volley hands on only 2xx answers.
                if (data.isSuccess(HttpURLConnection.HTTP_OK, json)) {
                    data.parse(json);
                    callback.onFinished(new AlResult<>(code, true, message, data));
                } else {
                    callback.onFinished(new AlResult<T>(code, false, message));
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T newModel() {
        try {
            // Needs a no-argument constructor it can call; otherwise the reflection failure is
            // rethrown as IllegalStateException inside the callback.
            return (T) model.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

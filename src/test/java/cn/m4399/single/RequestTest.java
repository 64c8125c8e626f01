/*
 * Sends the label request through HttpRequest with RealNameConfig as the model and checks three
 * outcomes: a model the server accepted, a refusal that keeps the body's code and message, and a
 * network error. Plain requests are only checked for whether the URL answers.
 */
package cn.m4399.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.m4399.single.basic.AccountManager;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.network.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class RequestTest extends SdkHarness {
    private final List<AlResult<?>> results = new ArrayList<>();

    private AlResult<?> labels(String url) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("state", AccountManager.getInstance().getUser().state);
        params.put("key", "sdk_smrz_window");
        // Having params makes this a POST, and RealNameConfig decides from the body whether it was
        // accepted.
        HttpRequest.newRequest().url(url).params(params).responseClass(RealNameConfig.class)
            .execute(results::add);
        await(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void apiRequestGivesTheModelOrTheServersRefusalOrANetworkError() throws Exception {
        logIn("request");
        AlResult<?> accepted = labels(API + "label-index.html");
        assertTrue(accepted.isSuccess());
        // The code is the body's, here 200, not the HTTP status.
        assertEquals(200, accepted.getCode());
        assertEquals("实名认证", ((RealNameConfig) accepted.getData()).title);
        assertEquals("sdk_smrz_window", server.received("label-index.html").get("key"));

        AccountManager.getInstance().getUser().state = "unknown";
        AlResult<?> refused = labels(API + "label-index.html");
        assertFalse(refused.isSuccess());
        assertEquals(608, refused.getCode());
        assertEquals("登录已失效，请重新登录", refused.getMessage());
        // A refusal in the body fails but is not a network error.
        assertFalse(refused.isNetworkError());

        // An address where nothing answers fails as a network error.
        AlResult<?> unreachable = labels("https://localhost:1/openapiv2/label-index.html");
        assertTrue(unreachable.isNetworkError());
    }

    @Test
    public void plainRequestSucceedsWhenTheUrlAnswers() throws Exception {
        HttpRequest.plain().url(API + "login.html").execute(results::add);
        await(() -> !results.isEmpty());
        assertTrue(results.remove(0).isSuccess());

        // With the URL down, even a plain request fails.
        server.down.add("login.html");
        HttpRequest.plain().url(API + "login.html").execute(results::add);
        await(() -> !results.isEmpty());
        assertFalse(results.remove(0).isSuccess());
    }
}

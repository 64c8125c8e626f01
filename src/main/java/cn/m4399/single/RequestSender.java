/*
 * Sends an HttpRequest through a shared Volley queue and reports the parsed HttpResponse to a
 * ResultCallback. send prepares the request, wraps it in a NetworkRequest and queues it. Volley
 * then parses the bytes into an HttpResponse and delivers it, or routes network and parse failures
 * to the error listener.
 */
package cn.m4399.single;

import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.ResultCallback;
import cn.m4399.single.support.network.HttpRequest;
import cn.m4399.single.support.network.HttpResponse;
import cn.m4399.single.support.network.ResponseParser;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class RequestSender {
    public void send(HttpRequest request, final ResultCallback<? extends ResponseParser> callback) {
        request.prepare();
        // The raw cast lets a callback typed for any ResponseParser be stored as one typed for
        // HttpResponse. Whatever that callback receives is an AlResult holding an HttpResponse.
        NetworkRequest networkRequest = new NetworkRequest(request, (ResultCallback) callback);
        RequestQueues.get().add(networkRequest);
    }

    private static class NetworkRequest extends Request<HttpResponse> {
        private final ResultCallback<HttpResponse> callback;
        private HttpRequest request;

        NetworkRequest(HttpRequest request, final ResultCallback<HttpResponse> callback) {
            super(request.getMethod(), request.getUrl(), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures arrive with CODE_NETWORK_ERROR and Volley's error message,
                    // which can be null.
                    callback.onFinished(new AlResult<HttpResponse>(AlResult.CODE_NETWORK_ERROR,
                        false, error.getMessage()));
                }
            });
            this.request = request;
            this.callback = callback;

            // 不使用 Volley 的缓存
            setShouldCache(false);
            // 修改超时时间为15s
            setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

        @Override
        protected void deliverResponse(HttpResponse response) {
            // With no callback the response is dropped, and a null response is reported as
            // AlResult.BAD rather than as a success.
            if (callback != null) {
                if (response != null) {
                    callback.onFinished(new AlResult<>(AlResult.OK, response));
                } else {
                    callback.onFinished(new AlResult<HttpResponse>(AlResult.BAD));
                }
            }
        }

        @Override
        protected Map<String, String> getParams() {
            return request.getParams();
        }

        /**
         * Runs on a Volley worker thread. A parse failure is returned as a ParseError, which the
         * error listener reports to the callback as code 3.
         */
        @Override
        protected Response<HttpResponse> parseNetworkResponse(NetworkResponse response) {
            try {
                HttpResponse sdkResponse = new HttpResponse();
                sdkResponse.parse(response.data, response.headers);
                return Response.success(sdkResponse, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                e.printStackTrace();
                return Response.error(new ParseError(e));
            }
        }
    }
}

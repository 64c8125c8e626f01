/*
 * Handles web-page payment channels, including card payments. checkOrder rejects an order whose
 * card serial or cipher is missing or has the wrong length for its channel. doPay opens the pay
 * URL in an AlWebView and finishes the order when the page fails to load or reaches a URL matched
 * by one of three handlers. Every outcome closes the web view and reports the order through the
 * same callback.
 */
package cn.m4399.single;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.m4399.single.basic.ChannelInfo;
import cn.m4399.single.recharge.PayChannel;
import cn.m4399.single.recharge.order.OrderModel;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.ResultCallback;
import cn.m4399.single.support.StringRes;
import cn.m4399.single.support.webview.AlWebView;
import cn.m4399.single.support.webview.WebErrorCallback;
import cn.m4399.single.support.webview.WebUrlHandler;

import org.json.JSONObject;

/**
 * 网页支付实现
 */
public class WebPayChannel extends PayChannel {
    // {渠道id, 卡序列号长度, 卡密长度}
    private final static int[][] serialRules = {
        {72, 16, 16},
        {222, 16, 16}};

    /**
     * Only channels listed in serialRules get a length check; any other channel id passes once
     * both values are present. For example, on channel 72 a 15-character kastr fails with the
     * serial message, formatted with the channel name and the lengths 16 and 16.
     */
    @Override
    public AlResult<Void> checkOrder(OrderModel order) {
        String kastr = (String) order.extra().get("kastr");
        String kapwd = (String) order.extra().get("kapwd");

        if (kastr == null || kapwd == null) {
            return new AlResult<>(3, false,
                StringRes.get("m4399single_pay_error_empty_serial_cipher"));
        }

        // channelId must be numeric here, or parseInt throws before any rule is checked.
        int channelId = Integer.parseInt(order.channelId);
        ChannelInfo info = getChannels().find(order.channelId);
        for (int[] rule : serialRules) {
            if (rule[0] != channelId) {
                continue;
            }

            // {渠道id, 卡序列号长度, 卡密长度}
            int serLen = rule[1];
            int cipherLen = rule[2];

            if (serLen != kastr.length()) {
                return new AlResult<>(3, false,
                    StringRes.format("m4399single_pay_fmt_error_serial", info.name, serLen,
                        cipherLen));
            }
            if (cipherLen != kapwd.length()) {
                return new AlResult<>(3, false,
                    StringRes.format("m4399single_pay_fmt_error_cipher", info.name, serLen,
                        cipherLen));
            }
            break;
        }

        return AlResult.OK;
    }

    @Override
    protected void doPay(FragmentActivity activity, final OrderModel order, JSONObject payInfo,
                         final ResultCallback<OrderModel> callback) {
        final AlWebView webView = new AlWebView(activity);
        // A page load error closes the view and reports AlResult.BAD with the order unchanged.
        webView.load(payInfo.optString("url"), new WebErrorCallback() {
            @Override
            public void onError(String errorType, String errorDesc) {
                webView.close();
                callback.onFinished(new AlResult<>(AlResult.BAD, order));
            }
        }, new WebUrlHandler() {
            @NonNull
            @Override
            public String getKey() {
                return "error";
            }

            @Override
            public void handle(WebView view, String url) {
                // The failure text comes from the URL's msg query parameter and falls back to a
                // local string when that parameter is absent or empty. The order gets status 3 and
                // that text.
                String err = Uri.parse(url).getQueryParameter("msg");
                if (TextUtils.isEmpty(err)) {
                    err = StringRes.getOrEmpty("m4399single_pay_ret_failed_web_pay");
                }

                callback.onFinished(new AlResult<>(3, false, err,
                    order.withStatus(3).withDesc(err)));
                webView.close();
            }
        }, new WebUrlHandler() {
        @NonNull
        @Override
        public String getKey() {
            return "pay_info_display";
        }

            @Override
            public void handle(WebView view, String url) {
                // Reaching this page ends the payment as AlResult.BAD without changing the order's
                // status.
                callback.onFinished(new AlResult<>(AlResult.BAD, order));
                webView.close();
            }
        }, new WebUrlHandler() {
            @NonNull
            @Override
            public String getKey() {
                return "ac=display";
            }

            @Override
            public void handle(WebView view, String url) {
                // The card URL is passed to submitCard, and its result code becomes the order
                // status. Code 0 picks the m4399single_pay_card_delay_tips text as the tips, while
                // any other code picks the failure tips.
                submitCard(order, url, new ResultCallback<Void>() {
                    @Override
                    public void onFinished(AlResult<Void> result) {
                        int status = result.getCode();
                        int tips = status == 0 ?
                            StringRes.getStringId("m4399single_pay_card_delay_tips") :
                            StringRes.getStringId("m4399single_pay_tips_failed_YiKaTong");

                        order.withStatus(status).withDesc(result.getMessage())
                             .withTips(StringRes.format(tips));

                        callback.onFinished(new AlResult<>(result, order));
                        webView.close();
                    }
                });
            }
        });
    }
}

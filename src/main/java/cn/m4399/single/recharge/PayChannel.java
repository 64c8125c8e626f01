/*
 * Runs one payment in a fixed order: checkOrder, then isValid on the server's pay info, then the
 * subclass's doPay, which alone can report success. A failed check is reported at once through the
 * callback, before any page or request starts. The order's status becomes the check's code and its
 * description the check's message. Subclasses override the two checks and may call submitCard to
 * send a card's serial and password and learn whether the server took it. Channels reads the
 * channel list from the app's resources.
 */
package cn.m4399.single.recharge;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import cn.m4399.single.basic.ChannelInfo;
import cn.m4399.single.recharge.order.OrderModel;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.AppContext;
import cn.m4399.single.support.ResultCallback;
import cn.m4399.single.support.StringRes;
import cn.m4399.single.support.network.HttpRequest;
import cn.m4399.single.support.network.ResponseParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A way to pay an order with the pay info the server gave for it.
 */
public abstract class PayChannel {
    /**
     * Checks the order, then the pay info, then pays. A refusal ends the order failed, with its
     * reason.
     */
    public void pay(FragmentActivity activity, OrderModel order, JSONObject payInfo,
                    ResultCallback<OrderModel> callback) {
        // isValid runs only after checkOrder passes, so a bad order reports its own message rather
        // than the pay-info error.
        AlResult<Void> check = checkOrder(order);
        if (check.isSuccess() && !isValid(payInfo)) {
            // Code 3 becomes the order's status, the same value OrderModel uses for failed.
            check = new AlResult<>(3, false, StringRes.get("m4399single_pay_ret_error_data"));
        }
        if (check.isSuccess()) {
            doPay(activity, order, payInfo, callback);
        } else {
            // The refusal keeps the check's code and message and hands back the same order object,
            // changed in place.
            callback.onFinished(new AlResult<>(check,
                order.withStatus(check.getCode()).withDesc(check.getMessage())));
        }
    }

    public AlResult<Void> checkOrder(OrderModel order) {
        return AlResult.OK;
    }

    protected boolean isValid(JSONObject payInfo) {
        return true;
    }

    protected abstract void doPay(FragmentActivity activity, OrderModel order, JSONObject payInfo,
                                  ResultCallback<OrderModel> callback);

    protected Channels getChannels() {
        return new Channels();
    }

    /**
     * Sends the order's card to the URL. The answer's code is 0 when the card is taken.
     */
    protected void submitCard(OrderModel order, String url, final ResultCallback<Void> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("order", order.id);
        params.put("channel", order.channelId);
        params.put("kastr", (String) order.extra().get("kastr"));
        params.put("kapwd", (String) order.extra().get("kapwd"));
        HttpRequest.newRequest().url(url).params(params)
            .execute(new ResultCallback<ResponseParser>() {
                @Override
                public void onFinished(AlResult<ResponseParser> result) {
                    // The request's own success is not enough: the body's code must also be 0, and
                    // HttpRequest reads a body without a code as 0.
                    callback.onFinished(new AlResult<Void>(result.getCode(),
                        result.isSuccess() && result.getCode() == 0, result.getMessage()));
                }
            });
    }

    /**
     * The channels of the string array m4399single_pay_channels, each "id:name".
     */
    public static class Channels {
        public ChannelInfo find(String id) {
            Context context = AppContext.get();
            for (String item : context.getResources().getStringArray(context.getResources()
                .getIdentifier("m4399single_pay_channels", "array", context.getPackageName()))) {
                // Splits at the first colon only, so a name may itself hold colons; the first
                // entry whose id matches wins, and no match gives null.
                String[] parts = item.split(":", 2);
                if (parts[0].equals(id)) {
                    return new ChannelInfo(parts[0], parts[1]);
                }
            }
            return null;
        }
    }
}

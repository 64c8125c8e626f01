/*
 * Pays an order through the Alipay SDK and reports the outcome as an updated order. doPay builds
 * the order string from the payInfo params and the signed value, runs the blocking PayTask.pay
 * call on a new thread, and posts the raw result back through a Handler. parseResultStatus then
 * maps the SDK status to a result code and message, which are copied onto the order before the
 * callback fires.
 */
package cn.m4399.single;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import cn.m4399.single.recharge.PayChannel;
import cn.m4399.single.recharge.order.OrderModel;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.JsonValidator;
import cn.m4399.single.support.Logger;
import cn.m4399.single.support.ResultCallback;
import cn.m4399.single.support.StringRes;

import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;

public class AliPayChannel extends PayChannel {
    /**
     * Takes the number from the part that starts with resultStatus and maps it to a result. For
     * "resultStatus={6001};memo={}" the text between the first { and the last } is 6001, which
     * gives code 2 with success false. If no such part exists, the status stays 0 and takes the
     * default branch: code 1 with success true.
     */
    private AlResult<Void> parseResultStatus(String payResult) {
        AlResult<Void> deliverResult;
        String[] parts = payResult.split(";");
        int resultStatus = 0;
        for (String part : parts) {
            if (part.startsWith("resultStatus")) {
                resultStatus = Integer.parseInt(part.substring(part.indexOf("{") + 1,
                    part.lastIndexOf("}")));
            }
        }

        switch (resultStatus) {
            case 9000:
                deliverResult = new AlResult<>(0, true,
                    StringRes.get("m4399single_pay_ret_success"));
                break;
            case 6001:
                deliverResult = new AlResult<>(2, false,
                    StringRes.get("m4399single_pay_ret_user_cancelled"));
                break;
            case 6002:
                deliverResult = new AlResult<>(3, false,
                    StringRes.get("m4399single_support_network_abnormal"));
                break;
            case 4000:
                deliverResult = new AlResult<>(3, false,
                    StringRes.get("m4399single_pay_ret_system_abnormal"));
                break;
            case 4001:
                deliverResult = new AlResult<>(3, false,
                    StringRes.get("m4399single_pay_ret_error_data"));
                break;
            // Any status not listed, including a missing one, is treated as still in progress
            // rather than as a failure.
            default:
                deliverResult = new AlResult<>(1, true,
                    StringRes.get("m4399single_pay_ret_inquiring_result"));
        }
        return deliverResult;
    }

    @Override
    protected boolean isValid(JSONObject payInfo) {
        return new JsonValidator().requireField("params").requireField("order").validate(payInfo);
    }

    @Override
    protected void doPay(final FragmentActivity activity, final OrderModel order,
                         final JSONObject payInfo, final ResultCallback<OrderModel> callback) {
        // The Handler is bound to the Looper of the thread that calls doPay, so the callback runs
        // on that thread. Only messages with what equal to 1 are acted on.
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == 1) {
                    AlResult<Void> result = parseResultStatus((String) msg.obj);
                    callback.onFinished(
                        new AlResult<>(result, order.withStatus(result.getCode()).withDesc(
                            result.getMessage())));
                }
                return false;
            }
        });

        // 拼接支付参数
        final String orderInfo =
            payInfo.optString("params") + "&sign=\"" + SignUtil.sign(
                payInfo.optString("sign")) + "\"&sign_type=\"RSA\"";

        // PayTask.pay blocks until the Alipay flow returns, so it runs on its own thread and hands
        // the result string back through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo, true);
                Logger.debug("AliPay result: %s", result);

                Message msg = handler.obtainMessage(1, result);
                msg.sendToTarget();
            }
        }).start();
    }
}

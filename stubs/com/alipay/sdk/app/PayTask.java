// Stand-in for the payment SDK (billing): it takes no payment and answers as a player who cancels.
// Only a test's own call to setAnswer gives another answer; setAnswer(null) brings back the unpaid one.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
    private static volatile String answer = UNPAID;
    /** The order string of the last payment asked for. */
    public static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public static void setAnswer(String result) {
        answer = result == null ? UNPAID : result;
    }

    /**
     * Returns at once and shows no checkout, unlike Alipay's SDK, whose pay blocks while its
     * payment screen is up and so must not run on the main thread.
     */
    public String pay(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        return answer;
    }
}

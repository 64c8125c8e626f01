/*
 * Runs both pay channels against a test activity and server and checks the order each leaves
 * behind. The helpers collect results through results::add and wait for them. aliPay feeds PayTask
 * a scripted answer and reads back the order string it was given. cardPageGoesTo opens the card
 * page, then sends it to a chosen URL or to a load error and waits for the channel to end. Each
 * result is removed once it is read, so the next call waits for a new one.
 */
package cn.m4399.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import cn.m4399.single.recharge.order.OrderModel;
import cn.m4399.single.support.AlResult;

import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class PayTest extends SdkHarness {
    private static final String CARD_PAGE = API + "pay-card.html?order=o5";
    private final List<AlResult<OrderModel>> results = new ArrayList<>();

    @After
    public void unpaid() {
        // Clears the scripted answer so each test starts with none; the first test shows that no
        // answer leaves the order cancelled, with status 2.
        PayTask.setAnswer(null);
    }

    private OrderModel aliPay(JSONObject payInfo) throws Exception {
        new AliPayChannel().pay(activity, new OrderModel("o1", "1"), payInfo, results::add);
        await(() -> !results.isEmpty());
        return results.remove(0).getData();
    }

    private OrderModel aliPayAnswered(int resultStatus) throws Exception {
        PayTask.setAnswer("resultStatus={" + resultStatus + "};memo={};result={}");
        return aliPay(new JSONObject("{params:'a=\"1\"',order:'o1',sign:'s'}"));
    }

    private static OrderModel card(String channel, String serial, String password) {
        OrderModel order = new OrderModel("o5", channel);
        order.extra().put("kastr", serial);
        order.extra().put("kapwd", password);
        return order;
    }

    private AlResult<OrderModel> cardPageGoesTo(OrderModel order, String url) throws Exception {
        new WebPayChannel().pay(activity, order, new JSONObject().put("url", CARD_PAGE),
            results::add);
        WebView page = webView(activity);
        assertEquals(CARD_PAGE, shadowOf(page).getLastLoadedUrl());
        // A null url means a failed page load, error -2, instead of a navigation.
        if (url == null) {
            shadowOf(page).getWebViewClient().onReceivedError(page, -2, "down", CARD_PAGE);
        } else {
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        }
        await(() -> !results.isEmpty());
        assertNull(webView(activity));
        return results.remove(0);
    }

    @Test
    public void aliPaySendsTheSignedOrderAndReportsItUnpaid() throws Exception {
        OrderModel order = aliPay(new JSONObject()
            .put("params", "partner=\"2088\"&out_trade_no=\"o1\"").put("order", "o1")
            .put("sign", "a+b/c="));
        // The sign is URL-encoded, so + / = become %2B %2F %3D, and it is appended with sign_type
        // RSA after the params string.
        assertEquals("partner=\"2088\"&out_trade_no=\"o1\"&sign=\"a%2Bb%2Fc%3D\"&sign_type=\"RSA\"",
            PayTask.lastOrderInfo);
        assertEquals(2, order.status);
        assertEquals("已取消支付", order.desc);
    }

    @Test
    public void theAnswerStatusGivesTheOrderStatus() throws Exception {
        // 9000 pays the order and 4000 fails it, 6002 gives the network text, 4001 gives the
        // bad-data text, and 8000 leaves it inquiring with status 1.
        assertEquals(0, aliPayAnswered(9000).status);
        assertEquals("网络异常，请检查网络后重试", aliPayAnswered(6002).desc);
        assertEquals(3, aliPayAnswered(4000).status);
        assertEquals("支付数据有误", aliPayAnswered(4001).desc);
        OrderModel unknown = aliPayAnswered(8000);
        assertEquals(1, unknown.status);
        assertEquals("正在查询支付结果", unknown.desc);
    }

    @Test
    public void payInfoWithoutParamsOrOrderIsRefused() throws Exception {
        PayTask.lastOrderInfo = null;
        OrderModel order = aliPay(new JSONObject().put("order", "o1").put("sign", "s"));
        assertEquals(3, order.status);
        assertEquals("支付数据有误", order.desc);
        // With the pay info refused, PayTask never got an order string, so doPay never ran.
        assertNull(PayTask.lastOrderInfo);
    }

    @Test
    public void cardChannelsCheckTheSerialAndPassword() {
        WebPayChannel channel = new WebPayChannel();
        assertEquals("请输入卡号和密码",
            channel.checkOrder(card("72", null, "1")).getMessage());
        assertEquals("一卡通的卡号应为16位",
            channel.checkOrder(card("72", "123", "1234567890123456")).getMessage());
        assertEquals("游戏点卡的密码应为16位",
            channel.checkOrder(card("222", "1234567890123456", "123")).getMessage());
        // Channel 35 accepts a short serial and password, so the length rules apply only to some
        // channels.
        assertTrue(channel.checkOrder(card("35", "123", "456")).isSuccess());

        // A refused card is reported inside pay itself, so results is read with no wait, and no
        // page was opened.
        channel.pay(activity, card("72", "1", "1"), new JSONObject(), results::add);
        assertEquals("一卡通的卡号应为16位", results.get(0).getData().desc);
        assertNull(webView(activity));
    }

    @Test
    public void theCardPageSubmitsTheCardAndEndsWithTheServersAnswer() throws Exception {
        String display = API + "pay-card.html?ac=display&order=o5";
        OrderModel order = card("72", "7222000012345671", "1234567890123456");
        AlResult<OrderModel> taken = cardPageGoesTo(order, display);
        assertTrue(taken.isSuccess());
        assertEquals(0, order.status);
        assertEquals("充值卡已提交", order.desc);
        assertEquals("充值卡已提交，到账可能有几分钟延迟", order.tips);
        // The page moving to its display URL makes the channel submit the card, and the server got
        // this serial.
        assertEquals("7222000012345671", server.received("pay-card.html").get("kastr"));

        // The server refuses the same card the second time, which fails the order and swaps in the
        // failure tips.
        AlResult<OrderModel> again = cardPageGoesTo(order, display);
        assertFalse(again.isSuccess());
        assertEquals(3, order.status);
        assertEquals("此卡已使用", order.desc);
        assertEquals("充值卡支付失败，请核对卡号和密码", order.tips);
    }

    @Test
    public void theCardPageEndsOnItsErrorAndDisplayPagesAndLoadErrors() throws Exception {
        OrderModel order = card("72", "7222000076543211", "1234567890123456");
        // A URL with error=1 ends the order failed, with the msg parameter as its description.
        assertEquals("余额不足", cardPageGoesTo(order, CARD_PAGE + "&error=1&msg=余额不足")
            .getData().desc);
        assertEquals(3, order.status);
        assertEquals("网页支付失败", cardPageGoesTo(order, API + "error.html").getMessage());

        OrderModel shown = card("72", "7222000076543211", "1234567890123456");
        // pay_info_display.html ends with BAD's code but never writes the order, so its status
        // stays -1; a load error likewise fails without touching it.
        AlResult<OrderModel> display = cardPageGoesTo(shown, API + "pay_info_display.html");
        assertEquals(AlResult.BAD.getCode(), display.getCode());
        assertEquals(-1, shown.status);
        assertFalse(cardPageGoesTo(shown, null).isSuccess());
        assertEquals(-1, shown.status);
    }
}

/*
 * Checks the real-name flow from the user's side. The dialog's texts come from the server's label
 * fetch. A submitted name and id are checked locally, then sent to be bound, and the outcome shows
 * as a toast and as the dialog closing or staying open. verifyAndBind is also run without the
 * dialog, and IdCardValidator is checked on its own.
 */
package cn.m4399.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import cn.m4399.single.basic.AccountManager;
import cn.m4399.single.basic.UserModel;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.StringRes;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RealNameTest extends SdkHarness {
    private static final String VALID_ID = "44030419900307123x";
    private static final String UNBORN_ID = "110105209912310010";
    private final List<AlResult<RealNameVerifier.VerifyResult>> results = new ArrayList<>();

    private static TextView view(Dialog dialog, String id) {
        // Views are found by resource name, each prefixed with m4399single_, through StringRes.id.
        return (TextView) dialog.findViewById(StringRes.id("m4399single_" + id));
    }

    private static void submit(Dialog dialog, String name, String id) {
        view(dialog, "identity_input_dialog_edt_name").setText(name);
        view(dialog, "identity_input_dialog_edt_id").setText(id);
        view(dialog, "dialog_positive").performClick();
    }

    private Dialog showVerify() throws Exception {
        new RealNameVerifier().showVerify(activity, false);
        // The dialog appears only after the label fetch returns, so the test waits for it.
        await(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theVerifyDialogShowsTheServersTextsAndBindsAValidId() throws Exception {
        logIn("erin");
        Dialog dialog = showVerify();
        // The label fetch asked for the key sdk_smrz_window, and the dialog shows the texts that
        // came back.
        assertEquals("sdk_smrz_window", server.received("label-index.html").get("key"));
        assertEquals("实名认证", view(dialog, "dialog_title").getText().toString());
        assertEquals("姓名", view(dialog, "identity_input_dialog_tv_name").getText().toString());
        assertEquals("身份证", view(dialog, "identity_input_dialog_tv_id").getText().toString());
        assertTrue(view(dialog, "identity_input_dialog_tv_law").getText().length() > 0);
        assertEquals("请输入身份证号", view(dialog, "identity_input_dialog_edt_id").getHint());
        assertEquals("填写示例\n张三  11010519491231002X",
            view(dialog, "identity_input_dialog_tv_demo").getText().toString());
        assertEquals("取消", view(dialog, "dialog_negative").getText().toString());
        assertEquals("提交认证", view(dialog, "dialog_positive").getText().toString());

        // An id the local check refuses gives a toast and leaves the dialog open.
        submit(dialog, "李四", "440304199003071231");
        assertEquals("请输入正确的18位身份证号码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        submit(dialog, "李四", VALID_ID);
        await(() -> !dialog.isShowing());
        // The id was sent with its lowercase x made uppercase, and binding marks the user checked
        // with idCardState 1.
        assertEquals("44030419900307123X", server.received("oauth-realname.html").get("id_serial"));
        UserModel user = AccountManager.getInstance().getUser();
        assertTrue(user.idChecked);
        assertEquals(1, user.idCardState);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDialogStaysOnANetworkErrorAndClosesOnARefusal() throws Exception {
        logIn("frank");
        Dialog dialog = showVerify();
        // With the bind URL down, the test waits for the request to finish rather than for the
        // dialog, since a network error leaves the dialog open.
        server.down.add("oauth-realname.html");
        List<Object> finished = new ArrayList<>();
        RequestQueues.get().addRequestFinishedListener(finished::add);
        submit(dialog, "王五", UNBORN_ID);
        await(() -> !finished.isEmpty());
        assertTrue(dialog.isShowing());

        server.down.clear();
        submit(dialog, "王五", UNBORN_ID);
        // Once the server answers with a refusal, the dialog closes and the refusal message is
        // toasted.
        await(() -> !dialog.isShowing());
        assertEquals("身份证号码与姓名不符", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLabelFetchOnlyToasts() throws Exception {
        // An unknown state makes the server refuse the label fetch, as RequestTest shows with code
        // 608, so only its message is toasted and no dialog opens.
        AccountManager.getInstance().getUser().state = "unknown";
        new RealNameVerifier().showVerify(activity, true);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof RealNameDialog);
    }

    @Test
    public void verifyAndBindGivesTheServersAnswer() throws Exception {
        logIn("grace");
        new RealNameVerifier().verifyAndBind("赵六", UNBORN_ID, results::add);
        await(() -> !results.isEmpty());
        // The server's refusal code, 400 here, reaches the callback.
        assertEquals(400, results.get(0).getCode());

        // With a login prompt showing, a successful bind leaves the latest dialog no longer
        // showing.
        cn.m4399.single.account.AccountLogin.showLoginPrompt();
        new RealNameVerifier().verifyAndBind("赵六", VALID_ID, results::add);
        await(() -> results.size() == 2);
        assertTrue(results.get(1).isSuccess());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A blank name is refused with a toast before any request, and the callback is never
        // called.
        new RealNameVerifier().verifyAndBind(" ", VALID_ID, results::add);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(2, results.size());
    }

    @Test
    public void theValidatorChecksTheNameAndTheCheckDigit() {
        AlResult<Void> valid = IdCardValidator.validate("张三", "11010519491231002X");
        assertTrue(valid.isSuccess());
        // A valid id gives its type as the result's code; a lowercase x passes too, while a
        // changed last digit, 17 characters, letters in the body or an empty name fail.
        assertEquals(IdCardValidator.TYPE_RESIDENT_CARD, valid.getCode());
        assertTrue(IdCardValidator.validate("张三", "11010519491231002x").isSuccess());
        assertFalse(IdCardValidator.validate("张三", "110105194912310021").isSuccess());
        assertFalse(IdCardValidator.validate("张三", "11010519491231002").isSuccess());
        assertFalse(IdCardValidator.validate("张三", "1101051949123100AX").isSuccess());
        assertFalse(IdCardValidator.validate("", "11010519491231002X").isSuccess());
    }
}

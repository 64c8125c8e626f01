/*
 * Builds the real-name form from server config: the constructor puts the config title and the form
 * layout into the options, initWindow sets whether it can be cancelled, and initView fills the
 * texts and picks hints by the current user's id state.
 */
package cn.m4399.single;

import android.app.Activity;
import android.widget.TextView;

import cn.m4399.single.basic.AccountManager;
import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.support.StringRes;

/**
 * The real-name form with the server's title, law text, labels, hints and demo, and the options'
 * cancel and ok buttons. The hints are those for adding an ID, or for updating the one the user
 * has. Only a warm-tips form may be cancelled.
 */
class RealNameDialog extends AbsDialog {
    private final RealNameConfig config;
    private final boolean warmTipsPurpose;

    /**
     * The options object is changed in place: its title and layout are overwritten before
     * AbsDialog keeps it.
     */
    RealNameDialog(Activity activity, Options options, RealNameConfig config,
                   boolean warmTipsPurpose) {
        super(activity, options.title(config.title)
            .layout(StringRes.layout("m4399single_identity_input_dialog")));
        this.config = config;
        this.warmTipsPurpose = warmTipsPurpose;
    }

    @Override
    protected void initWindow() {
        // Runs inside AbsDialog.onCreate before the views are bound; a form for any other purpose
        // cannot be closed by back or a touch outside.
        setCancelable(warmTipsPurpose);
    }

    @Override
    protected void initView() {
        // idChecked on the current user selects the update hints; otherwise the add hints show.
        boolean update = AccountManager.getInstance().getUser().idChecked;
        setViewText(StringRes.id("m4399single_identity_input_dialog_tv_law"), config.lawContent);
        setViewText(StringRes.id("m4399single_identity_input_dialog_tv_name"), config.labelName);
        setViewText(StringRes.id("m4399single_identity_input_dialog_tv_id"), config.labelIdcard);
        ((TextView) findViewById(StringRes.id("m4399single_identity_input_dialog_edt_name")))
            .setHint(update ? config.nameInput.updateHint : config.nameInput.addHint);
        ((TextView) findViewById(StringRes.id("m4399single_identity_input_dialog_edt_id")))
            .setHint(update ? config.idcardInput.updateHint : config.idcardInput.addHint);
        RealNameConfig.InputHint demo = config.demoTips;
        // With no demo add hint the demo line is empty; otherwise it is the hint, then on a second
        // line the demo name and demo ID separated by two spaces.
        setViewText(StringRes.id("m4399single_identity_input_dialog_tv_demo"), demo.addHint == null
            ? "" : demo.addHint + "\n" + demo.demoRealname + "  " + demo.demoIdcard);
    }
}

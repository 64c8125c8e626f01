/*
 * A handler for rule 1 with a parent AntiHandler and a UiManager. It claims an AntiInfo only when
 * matches(info, 1) holds. It then shows an AntiAction built from info.rule(1) through the
 * inherited show and passes the continuation along.
 */
package cn.m4399.single.anti.handler;

import cn.m4399.single.AntiHandler;
import cn.m4399.single.AntiInfo;
import cn.m4399.single.UiManager;

public class GuestRuleHandler extends AntiHandler {
    public GuestRuleHandler(AntiHandler parent, UiManager ui) {
        super(parent);
        this.ui = ui;
    }

    @Override
    protected void handle(AntiInfo info, Runnable continuation) {
        show(continuation, new AntiAction(info.rule(1)));
    }

    @Override
    protected boolean canHandle(AntiInfo info) {
        return matches(info, 1);
    }

}

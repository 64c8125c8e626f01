/*
 * Walks a chain of anti-addiction handlers from a link toward its parent: each link either handles
 * the AntiInfo itself or passes it on, and the root, having no parent, runs the continuation so
 * the game goes on.
 */
package cn.m4399.single;

import cn.m4399.single.anti.handler.AntiAction;

/**
 * A link in the chain of anti-addiction handlers. The first that can handle the AntiInfo shows
 * what its rule asks for; when none can, the game goes on at once.
 */
public abstract class AntiHandler {
    private final AntiHandler parent;
    protected UiManager ui;

    protected AntiHandler(AntiHandler parent) {
        this.parent = parent;
    }

    /**
     * continuation lets the game go on, once the rule allows it.
     */
    public void process(AntiInfo info, Runnable continuation) {
        // The continuation is passed along unchanged, so only the matching handler, or the end of
        // the chain, decides when it runs.
        if (canHandle(info)) {
            handle(info, continuation);
        } else if (parent != null) {
            parent.process(info, continuation);
        } else {
            continuation.run();
        }
    }

    protected abstract void handle(AntiInfo info, Runnable continuation);

    protected abstract boolean canHandle(AntiInfo info);

    /**
     * True only when the info's key equals this key and the info carries a rule object.
     */
    protected boolean matches(AntiInfo info, int key) {
        return info.rule(key) != null;
    }

    protected void show(Runnable continuation, AntiAction action) {
        action.show(continuation);
    }
}

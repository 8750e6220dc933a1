// Stand-in for the cocos2d Android engine class org.cocos2d.actions.base.CCAction, not the engine:
// the base of all actions. CCNode.runAction starts a copy of the action on the node; the copy is
// stepped every frame until it is done or stopped.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;

    /** Starts this action on node, from its beginning. */
    public void start(CCNode node) {
        target = node;
    }

    /** Ends this action; a stopped action has no target. */
    public void stop() {
        target = null;
    }

    /** The node this action runs on, or null when it is not running. */
    public CCNode getTarget() {
        return target;
    }

    /** Advances this action by dt seconds. */
    public abstract void step(float dt);

    public abstract boolean isDone();

    /** A fresh action that does the same, ready to be started. */
    public abstract CCAction copy();
}

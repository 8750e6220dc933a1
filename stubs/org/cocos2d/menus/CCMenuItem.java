// Stand-in for the cocos2d Android engine class org.cocos2d.menus.CCMenuItem, not the engine: a node
// that, when its menu is touched on it, calls selector(Object sender) on its target with itself.
package org.cocos2d.menus;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
    private final CCCallFuncN invocation;

    protected CCMenuItem(CCNode target, String selector) {
        invocation = CCCallFuncN.action(target, selector);
    }

    /** Runs the call at once on this item, as the instant action would on a node. */
    public void activate() {
        invocation.start(this);
        invocation.step(0);
    }
}

// Stand-in for the cocos2d Android engine class org.cocos2d.actions.interval.CCSpawn, not the
// engine: runs its actions at the same time; it lasts as long as the longest.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * Runs its actions together and lasts as long as the longest, like the engine's CCSpawn, but this
 * stub has no reverse(), which the engine's class provides.
 */
public class CCSpawn extends CCFiniteTimeAction {
    private final CCFiniteTimeAction[] actions;

    public static CCSpawn actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
        CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return new CCSpawn(all);
    }

    protected CCSpawn(CCFiniteTimeAction[] actions) {
        super(0);
        this.actions = actions;
        for (CCFiniteTimeAction action : actions) {
            duration = Math.max(duration, action.getDuration());
        }
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        for (CCFiniteTimeAction action : actions) {
            action.start(node);
        }
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        boolean allDone = true;
        for (CCFiniteTimeAction action : actions) {
            if (!action.isDone()) {
                action.step(dt);
                if (action.isDone()) {
                    action.stop();
                } else {
                    allDone = false;
                }
            }
        }
        done = allDone;
    }

    @Override
    public void stop() {
        for (CCFiniteTimeAction action : actions) {
            if (!action.isDone()) {
                action.stop();
            }
        }
        super.stop();
    }

    @Override
    public CCSpawn copy() {
        CCFiniteTimeAction[] copies = new CCFiniteTimeAction[actions.length];
        for (int i = 0; i < actions.length; i++) {
            copies[i] = actions[i].copy();
        }
        return new CCSpawn(copies);
    }
}

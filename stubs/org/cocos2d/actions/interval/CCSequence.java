// Stand-in for the cocos2d Android engine class org.cocos2d.actions.interval.CCSequence, not the
// engine: runs its actions one after another. Time left over when one ends goes to the next, and
// instant actions reached in a step run in order. A callback that stops the sequence does not cut
// short the step it is in: the actions that step reaches still run, and the sequence is not stepped
// again.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
    private final CCFiniteTimeAction[] actions;
    private int current;

    public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
        CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return new CCSequence(all);
    }

    protected CCSequence(CCFiniteTimeAction[] actions) {
        super(0);
        this.actions = actions;
        for (CCFiniteTimeAction action : actions) {
            duration += action.getDuration();
        }
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        current = 0;
        actions[0].start(node);
    }

    @Override
    public void step(float dt) {
        CCNode node = target;
        elapsed += dt;
        while (current < actions.length) {
            CCFiniteTimeAction action = actions[current];
            action.step(dt);
            if (!action.isDone()) {
                return;
            }
            dt = action.getElapsed() - action.getDuration();
            action.stop();
            current++;
            if (current < actions.length) {
                actions[current].start(node);
            }
        }
        done = true;
    }

    @Override
    public void stop() {
        if (current < actions.length) {
            actions[current].stop();
        }
        super.stop();
    }

    /** Each action is copied on its own, so one action object may appear several times. */
    @Override
    public CCSequence copy() {
        CCFiniteTimeAction[] copies = new CCFiniteTimeAction[actions.length];
        for (int i = 0; i < actions.length; i++) {
            copies[i] = actions[i].copy();
        }
        return new CCSequence(copies);
    }
}

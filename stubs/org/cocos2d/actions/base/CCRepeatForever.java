// Stand-in for the cocos2d Android engine class org.cocos2d.actions.base.CCRepeatForever, not the
// engine: restarts its action each time it ends, until stopped. Time left over at the end of a pass
// goes into the next pass, so a short action may run several passes in one frame; an action of
// duration 0 runs one pass per frame. Once stopped (say by a callback in the pass), it starts no
// new pass.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCFiniteTimeAction other;

    public static CCRepeatForever action(CCFiniteTimeAction action) {
        return new CCRepeatForever(action);
    }

    protected CCRepeatForever(CCFiniteTimeAction action) {
        other = action;
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        other.start(node);
    }

    @Override
    public void step(float dt) {
        other.step(dt);
        while (target != null && other.isDone()) {
            float left = other.getElapsed() - other.getDuration();
            other.stop();
            other.start(target);
            if (left <= 0 || other.getDuration() <= 0) {
                return;
            }
            other.step(left);
        }
    }

    @Override
    public void stop() {
        other.stop();
        super.stop();
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public CCRepeatForever copy() {
        return new CCRepeatForever(other.copy());
    }
}

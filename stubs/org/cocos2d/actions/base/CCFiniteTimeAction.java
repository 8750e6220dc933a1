// Stand-in for the cocos2d Android engine class org.cocos2d.actions.base.CCFiniteTimeAction, not the
// engine: an action that lasts a given time. step() turns the elapsed time into the completed part
// t (0 to 1) and calls update(t); an action of duration 0 completes on its first step.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction extends CCAction {
    protected float duration;
    protected float elapsed;
    protected boolean done;

    protected CCFiniteTimeAction(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }

    /** Time run so far; past the duration, the excess is time left over in the last step. */
    public float getElapsed() {
        return elapsed;
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        elapsed = 0;
        done = false;
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        done = elapsed >= duration;
        update(done ? 1 : elapsed / duration);
    }

    /** Sets the target to the state at t, the completed part of the duration. */
    public void update(float t) {
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public abstract CCFiniteTimeAction copy();
}

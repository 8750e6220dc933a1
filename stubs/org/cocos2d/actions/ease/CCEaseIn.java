// Stand-in for the cocos2d Android engine class org.cocos2d.actions.ease.CCEaseIn, not the engine:
// runs its action on eased time, t to the power rate.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseIn extends CCFiniteTimeAction {
    private final CCFiniteTimeAction other;
    private final float rate;

    public static CCEaseIn action(CCFiniteTimeAction action, float rate) {
        return new CCEaseIn(action, rate);
    }

    protected CCEaseIn(CCFiniteTimeAction action, float rate) {
        super(action.getDuration());
        other = action;
        this.rate = rate;
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        other.start(node);
    }

    @Override
    public void update(float t) {
        other.update((float) Math.pow(t, rate));
    }

    @Override
    public void stop() {
        other.stop();
        super.stop();
    }

    @Override
    public CCEaseIn copy() {
        return new CCEaseIn(other.copy(), rate);
    }
}

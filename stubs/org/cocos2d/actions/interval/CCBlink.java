// Stand-in for the cocos2d Android engine class org.cocos2d.actions.interval.CCBlink, not the
// engine: hides and shows the node the given number of times over the duration, then gives it back
// the visibility it had at the start.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCBlink extends CCFiniteTimeAction {
    private final int times;
    private boolean startVisible;

    public static CCBlink action(float duration, int times) {
        return new CCBlink(duration, times);
    }

    protected CCBlink(float duration, int times) {
        super(duration);
        this.times = times;
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        startVisible = node.getVisible();
    }

    /** Each of the blinks is hidden for its first half and shown for its second half. */
    @Override
    public void update(float t) {
        float slice = 1.0f / times;
        target.setVisible(t % slice > slice / 2);
    }

    @Override
    public void stop() {
        if (target != null) {
            target.setVisible(startVisible);
        }
        super.stop();
    }

    @Override
    public CCBlink copy() {
        return new CCBlink(duration, times);
    }
}

// Stand-in for the cocos2d Android engine class org.cocos2d.actions.interval.CCRotateBy, not the
// engine: turns the node by an angle in degrees over the duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCFiniteTimeAction {
    private final float angle;
    private float startAngle;

    public static CCRotateBy action(float duration, float angle) {
        return new CCRotateBy(duration, angle);
    }

    protected CCRotateBy(float duration, float angle) {
        super(duration);
        this.angle = angle;
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        startAngle = node.getRotation();
    }

    @Override
    public void update(float t) {
        target.setRotation(startAngle + angle * t);
    }

    @Override
    public CCRotateBy copy() {
        return new CCRotateBy(duration, angle);
    }
}

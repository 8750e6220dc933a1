// Stand-in for the cocos2d Android engine class org.cocos2d.actions.interval.CCMoveTo, not the
// engine: moves the node in a straight line from where it is to a position over the duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCFiniteTimeAction {
    private final CGPoint endPosition;
    private CGPoint startPosition;

    public static CCMoveTo action(float duration, CGPoint position) {
        return new CCMoveTo(duration, position);
    }

    protected CCMoveTo(float duration, CGPoint position) {
        super(duration);
        endPosition = CGPoint.ccp(position.x, position.y);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        startPosition = node.getPosition();
    }

    @Override
    public void update(float t) {
        target.setPosition(startPosition.x + (endPosition.x - startPosition.x) * t,
                startPosition.y + (endPosition.y - startPosition.y) * t);
    }

    @Override
    public CCMoveTo copy() {
        return new CCMoveTo(duration, endPosition);
    }
}

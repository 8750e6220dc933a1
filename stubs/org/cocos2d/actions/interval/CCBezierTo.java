// Stand-in for the cocos2d Android engine class org.cocos2d.actions.interval.CCBezierTo, not the
// engine: moves the node along a cubic Bezier curve from where it is, through the config's two
// control points, to its end position over the duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

public class CCBezierTo extends CCFiniteTimeAction {
    private final CCBezierConfig config;
    private CGPoint startPosition;

    public static CCBezierTo action(float duration, CCBezierConfig config) {
        return new CCBezierTo(duration, config);
    }

    protected CCBezierTo(float duration, CCBezierConfig config) {
        super(duration);
        this.config = config;
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        startPosition = node.getPosition();
    }

    @Override
    public void update(float t) {
        target.setPosition(bezier(startPosition.x, config.controlPoint_1.x, config.controlPoint_2.x, config.endPosition.x, t),
                bezier(startPosition.y, config.controlPoint_1.y, config.controlPoint_2.y, config.endPosition.y, t));
    }

    private static float bezier(float a, float b, float c, float d, float t) {
        float u = 1 - t;
        return u * u * u * a + 3 * t * u * u * b + 3 * t * t * u * c + t * t * t * d;
    }

    @Override
    public CCBezierTo copy() {
        return new CCBezierTo(duration, config);
    }
}

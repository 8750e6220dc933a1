// Stand-in for the cocos2d Android engine class org.cocos2d.actions.interval.CCScaleBy, not the
// engine: multiplies the node's x and y scale by the given factors over the duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * Scales over the duration as the engine's class does, but this stub has no reverse(), which the
 * engine's CCScaleBy provides.
 */
public class CCScaleBy extends CCFiniteTimeAction {
    private final float factorX;
    private final float factorY;
    private float startScaleX;
    private float startScaleY;

    public static CCScaleBy action(float duration, float scale) {
        return new CCScaleBy(duration, scale, scale);
    }

    public static CCScaleBy action(float duration, float scaleX, float scaleY) {
        return new CCScaleBy(duration, scaleX, scaleY);
    }

    protected CCScaleBy(float duration, float scaleX, float scaleY) {
        super(duration);
        factorX = scaleX;
        factorY = scaleY;
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        startScaleX = node.getScaleX();
        startScaleY = node.getScaleY();
    }

    @Override
    public void update(float t) {
        target.setScaleX(startScaleX + (startScaleX * factorX - startScaleX) * t);
        target.setScaleY(startScaleY + (startScaleY * factorY - startScaleY) * t);
    }

    @Override
    public CCScaleBy copy() {
        return new CCScaleBy(duration, factorX, factorY);
    }
}

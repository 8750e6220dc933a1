// Stand-in for the cocos2d Android engine class org.cocos2d.types.CGPoint, not the engine: a plain
// mutable point.
package org.cocos2d.types;

public class CGPoint {
    public float x;
    public float y;

    private CGPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static CGPoint ccp(float x, float y) {
        return new CGPoint(x, y);
    }
}

// Stand-in for the cocos2d Android engine class org.cocos2d.types.CCBezierConfig, not the engine:
// the two control points and the end point of a cubic Bezier curve (CCBezierTo).
package org.cocos2d.types;

public class CCBezierConfig {
    public CGPoint controlPoint_1;
    public CGPoint controlPoint_2;
    public CGPoint endPosition;
}

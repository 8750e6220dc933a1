// Stand-in for the cocos2d Android engine class org.cocos2d.types.CGSize, not the engine: a plain
// width and height.
package org.cocos2d.types;

public class CGSize {
    public float width;
    public float height;

    private CGSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static CGSize make(float width, float height) {
        return new CGSize(width, height);
    }
}

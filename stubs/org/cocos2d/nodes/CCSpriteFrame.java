// Stand-in for the cocos2d Android engine class org.cocos2d.nodes.CCSpriteFrame, not the engine: a
// rectangle cut from a texture, for CCSprite.sprite(CCSpriteFrame).
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
    final CCTexture2D texture;
    final CGRect rect;

    private CCSpriteFrame(CCTexture2D texture, CGRect rect) {
        this.texture = texture;
        this.rect = rect;
    }

    /** The offset only moves the drawn image, and nothing is drawn here. */
    public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, CGPoint offset) {
        return new CCSpriteFrame(texture, rect);
    }
}

// Stand-in for the cocos2d Android engine class org.cocos2d.nodes.CCSprite, not the engine: a node
// that holds a texture and a colour; its content size is the image's (or the frame's) size.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
    private CCTexture2D texture;
    private ccColor3B color = ccColor3B.ccc3(255, 255, 255);

    /** A sprite of the asset image path. */
    public static CCSprite sprite(String path) {
        return new CCSprite(path);
    }

    public static CCSprite sprite(CCSpriteFrame frame) {
        CCSprite sprite = new CCSprite();
        sprite.texture = frame.texture;
        sprite.contentSize = CGSize.make(frame.rect.size.width, frame.rect.size.height);
        return sprite;
    }

    public CCSprite(String path) {
        texture = CCTextureCache.sharedTextureCache().addImage(path);
        contentSize = CGSize.make(texture.getWidth(), texture.getHeight());
    }

    protected CCSprite() {
    }

    public void setTexture(CCTexture2D texture) {
        this.texture = texture;
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public void setColor(ccColor3B color) {
        this.color = color;
    }
}

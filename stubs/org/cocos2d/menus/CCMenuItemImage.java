// Stand-in for the cocos2d Android engine class org.cocos2d.menus.CCMenuItemImage, not the engine: a
// menu item showing the normal image as its child, its size the image's. Nothing is drawn and a
// touch is only seen when it ends, so the selected image is never shown and is not kept.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {

    public static CCMenuItemImage item(String normalImage, String selectedImage, CCNode target, String selector) {
        return new CCMenuItemImage(CCSprite.sprite(normalImage), target, selector);
    }

    private CCMenuItemImage(CCSprite normal, CCNode target, String selector) {
        super(target, selector);
        setContentSize(normal.getContentSize());
        addChild(normal);
    }
}

// Stand-in for the cocos2d Android engine class org.cocos2d.menus.CCMenu, not the engine: a
// touch-enabled layer whose items sit at their positions from the menu's own. A touch that ends
// on a visible item activates it and goes no further; others pass to the layers below. The menu's
// parent is taken to sit at the origin unscaled, as the game's layer does.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenu extends CCLayer {

    public static CCMenu menu(CCMenuItem... items) {
        CCMenu menu = new CCMenu();
        for (CCMenuItem item : items) {
            menu.addChild(item);
        }
        return menu;
    }

    protected CCMenu() {
        setIsTouchEnabled(true);
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        for (CCNode child : getChildren()) {
            float halfWidth = child.getContentSize().width * Math.abs(child.getScaleX()) / 2;
            float halfHeight = child.getContentSize().height * Math.abs(child.getScaleY()) / 2;
            float x = getPosition().x + child.getPosition().x;
            float y = getPosition().y + child.getPosition().y;
            if (child instanceof CCMenuItem && child.getVisible() && Math.abs(touch.x - x) <= halfWidth
                    && Math.abs(touch.y - y) <= halfHeight) {
                ((CCMenuItem) child).activate();
                return true;
            }
        }
        return false;
    }
}

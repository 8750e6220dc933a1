/*
 * Wraps a message in a new scene whose only child is this layer, which draws the message as a
 * 32-point label in the bundled font at the middle of the display.
 */
package com.ixterix.cocos2dsimplegame;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A scene that shows a message in the middle of the display.
 */
public class GameOverLayer extends CCLayer {

    public static CCScene scene(String message) {
        CCScene scene = CCScene.node();
        scene.addChild(new GameOverLayer(message));
        return scene;
    }

    protected GameOverLayer(String message) {
        CGSize size = CCDirector.sharedDirector().displaySize();
        CCLabel label = CCLabel.makeLabel(message, "jointbypizzadude.ttf", 32);
        // Half the display width and height, e.g. (400, 240) on an 800x480 display, puts the
        // label's position at the screen centre.
        label.setPosition(CGPoint.ccp(size.width / 2, size.height / 2));
        addChild(label);
    }
}

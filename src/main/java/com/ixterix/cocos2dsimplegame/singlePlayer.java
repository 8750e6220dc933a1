/*
 * Gives the single-player entry point the scene that GameLayer.scene() builds, adding nothing of
 * its own.
 */
package com.ixterix.cocos2dsimplegame;

import org.cocos2d.layers.CCScene;

/**
 * The single-player game's scene.
 */
public class singlePlayer {

    public static CCScene scene() {
        return GameLayer.scene();
    }
}

// Stand-in for the cocos2d Android engine class org.cocos2d.menus.CCMenu, not the engine: the game
// only keeps one in a field and removes it, which CCNode provides.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;

public class CCMenu extends CCLayer {
}

// Stand-in for the cocos2d Android engine class org.cocos2d.menus.CCMenuItem, not the engine: the
// game only keeps one in a field and casts to it to set its scale, which CCNode provides.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
}

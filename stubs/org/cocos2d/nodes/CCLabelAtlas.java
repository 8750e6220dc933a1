// Stand-in for the cocos2d Android engine class org.cocos2d.nodes.CCLabelAtlas, not the engine: the
// game only casts to it to set its scale, which CCNode provides.
package org.cocos2d.nodes;

public class CCLabelAtlas extends CCNode {
}

// Stand-in for the cocos2d Android engine class org.cocos2d.layers.CCScene, not the engine: the root
// node that CCDirector runs.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {

    public static CCScene node() {
        return new CCScene();
    }

    protected CCScene() {
    }
}

// Stand-in for the cocos2d Android engine class org.cocos2d.layers.CCLayer, not the engine: a node
// that, once touch is enabled, gets the touches that end on the view (see CCDirector).
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
    private boolean isTouchEnabled;

    protected CCLayer() {
    }

    public void setIsTouchEnabled(boolean enabled) {
        isTouchEnabled = enabled;
    }

    public boolean getIsTouchEnabled() {
        return isTouchEnabled;
    }

    /** Called with the raw event when a touch ends; true claims it from the layers below. */
    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }
}

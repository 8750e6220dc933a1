// Stand-in for the cocos2d Android engine class org.cocos2d.menus.CCMenuItem, not the engine: a node
// that, when its menu is touched on it, calls selector(Object sender) on its target with itself.
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
    private final CCNode target;
    private final String selector;

    protected CCMenuItem(CCNode target, String selector) {
        this.target = target;
        this.selector = selector;
    }

    public void activate() {
        try {
            target.getClass().getMethod(selector, Object.class).invoke(target, this);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(selector, e.getCause());
        }
    }
}

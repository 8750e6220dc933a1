// Stand-in for the cocos2d Android engine class org.cocos2d.actions.instant.CCCallFuncND, not the
// engine: an instant action that calls the target object's public method(sender, data) of the given
// name with the node it runs on and the data given here.
package org.cocos2d.actions.instant;

public class CCCallFuncND extends CCCallFuncN {
    private final Object data;

    public static CCCallFuncND action(Object target, String selector, Object data) {
        return new CCCallFuncND(target, selector, data);
    }

    protected CCCallFuncND(Object target, String selector, Object data) {
        super(target, selector);
        this.data = data;
    }

    @Override
    public void update(float t) {
        call(target, data);
    }

    @Override
    public CCCallFuncND copy() {
        return new CCCallFuncND(callTarget, selector, data);
    }
}

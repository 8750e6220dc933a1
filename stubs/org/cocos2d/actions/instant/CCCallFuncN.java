// Stand-in for the cocos2d Android engine class org.cocos2d.actions.instant.CCCallFuncN, not the
// engine: an instant action that calls the target object's public method of the given name with the
// node it runs on. The method is looked up when it is called: the one of that name whose single
// parameter accepts the node.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCCallFuncN extends CCFiniteTimeAction {
    protected final Object callTarget;
    protected final String selector;

    public static CCCallFuncN action(Object target, String selector) {
        return new CCCallFuncN(target, selector);
    }

    protected CCCallFuncN(Object target, String selector) {
        super(0);
        callTarget = target;
        this.selector = selector;
    }

    @Override
    public void update(float t) {
        call(target);
    }

    /** Calls the method of this action's name that takes these arguments. */
    protected void call(Object... args) {
        for (Method method : callTarget.getClass().getMethods()) {
            if (method.getName().equals(selector) && accepts(method.getParameterTypes(), args)) {
                try {
                    method.invoke(callTarget, args);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(selector, e.getCause());
                }
                return;
            }
        }
        throw new RuntimeException("No method " + selector + " for " + args.length + " argument(s) on "
                + callTarget.getClass().getName());
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (types[i].isPrimitive() || (args[i] != null && !types[i].isInstance(args[i]))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public CCCallFuncN copy() {
        return new CCCallFuncN(callTarget, selector);
    }
}

// Stand-in for the cocos2d Android engine class org.cocos2d.actions.interval.CCDelayTime, not the
// engine: does nothing for the duration (a wait inside a sequence).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCDelayTime extends CCFiniteTimeAction {

    public static CCDelayTime action(float duration) {
        return new CCDelayTime(duration);
    }

    protected CCDelayTime(float duration) {
        super(duration);
    }

    @Override
    public CCDelayTime copy() {
        return new CCDelayTime(duration);
    }
}

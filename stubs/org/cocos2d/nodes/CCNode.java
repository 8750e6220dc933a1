// Stand-in for the cocos2d Android engine class org.cocos2d.nodes.CCNode, not the engine: a node
// tree with position, scale, rotation and visibility that draws nothing. Running actions and
// schedules of all nodes are kept here and stepped by CCDirector once per frame.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {

    /** A method that schedule() calls on its node every interval seconds. */
    private static class Schedule {
        final CCNode node;
        final Method method;
        final float interval;
        float elapsed;
        boolean removed;

        Schedule(CCNode node, Method method, float interval) {
            this.node = node;
            this.method = method;
            this.interval = interval;
        }
    }

    private static final List<CCAction> runningActions = new ArrayList<CCAction>();
    private static final List<Schedule> schedules = new ArrayList<Schedule>();

    private final ArrayList<CCNode> children = new ArrayList<CCNode>();
    private CCNode parent;
    private int tag = -1;
    private int zOrder;
    private CGPoint position = CGPoint.ccp(0, 0);
    private float scaleX = 1;
    private float scaleY = 1;
    private float rotation;
    private boolean visible = true;
    CGSize contentSize = CGSize.make(0, 0);

    public static CCNode node() {
        return new CCNode();
    }

    protected CCNode() {
    }

    public void addChild(CCNode child) {
        addChild(child, child.zOrder);
    }

    /** Children stay sorted by z; a child joins after the others of the same z. */
    public void addChild(CCNode child, int z) {
        if (child.parent != null) {
            child.parent.children.remove(child);
        }
        child.parent = this;
        child.zOrder = z;
        int i = children.size();
        while (i > 0 && children.get(i - 1).zOrder > z) {
            i--;
        }
        children.add(i, child);
    }

    public void reorderChild(CCNode child, int z) {
        addChild(child, z);
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (children.remove(child)) {
            child.parent = null;
            if (cleanup) {
                child.cleanup();
            }
        }
    }

    public void removeChild(int tag, boolean cleanup) {
        CCNode child = getChild(tag);
        if (child != null) {
            removeChild(child, cleanup);
        }
    }

    public void removeAllChildren(boolean cleanup) {
        List<CCNode> removed = new ArrayList<CCNode>(children);
        children.clear();
        for (CCNode child : removed) {
            child.parent = null;
            if (cleanup) {
                child.cleanup();
            }
        }
    }

    /** The live list of children in z order. */
    public List<CCNode> getChildren() {
        return children;
    }

    /** The first child with this tag, or null. */
    public CCNode getChild(int tag) {
        for (CCNode child : children) {
            if (child.tag == tag) {
                return child;
            }
        }
        return null;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setPosition(CGPoint position) {
        setPosition(position.x, position.y);
    }

    public void setPosition(float x, float y) {
        position = CGPoint.ccp(x, y);
    }

    /** A copy: changing it does not move the node. */
    public CGPoint getPosition() {
        return CGPoint.ccp(position.x, position.y);
    }

    public void setScale(float scale) {
        scaleX = scale;
        scaleY = scale;
    }

    /** The x scale, which equals the y scale unless they were set apart. */
    public float getScale() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setContentSize(CGSize size) {
        contentSize = CGSize.make(size.width, size.height);
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize.width, contentSize.height);
    }

    /**
     * Starts a copy of action on this node, so one action object can be run on several nodes or
     * appear several times in a sequence.
     */
    public void runAction(CCAction action) {
        CCAction running = action.copy();
        running.start(this);
        runningActions.add(running);
    }

    public void stopAllActions() {
        for (CCAction action : new ArrayList<CCAction>(runningActions)) {
            if (action.getTarget() == this) {
                runningActions.remove(action);
                action.stop();
            }
        }
    }

    /**
     * Calls this node's public method selector(float dt) every interval seconds (every frame for
     * 0), with the time since its last call.
     */
    public void schedule(String selector, float interval) {
        unschedule(selector);
        try {
            schedules.add(new Schedule(this, getClass().getMethod(selector, float.class), interval));
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("No method " + selector + "(float) on " + getClass().getName(), e);
        }
    }

    public void unschedule(String selector) {
        for (Schedule schedule : new ArrayList<Schedule>(schedules)) {
            if (schedule.node == this && schedule.method.getName().equals(selector)) {
                schedules.remove(schedule);
                schedule.removed = true;
            }
        }
    }

    /** Stops the actions and schedules of this node and of all its children. */
    public void cleanup() {
        stopAllActions();
        for (Schedule schedule : new ArrayList<Schedule>(schedules)) {
            if (schedule.node == this) {
                schedules.remove(schedule);
                schedule.removed = true;
            }
        }
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.cleanup();
        }
    }

    /**
     * One frame: every schedule and running action advances by dt. Callbacks may stop, start or
     * unschedule anything: an action stopped by a callback of its own ends the step it is in, one
     * stopped before its turn is skipped, and what they start runs from the next frame.
     */
    static void tick(float dt) {
        for (Schedule schedule : new ArrayList<Schedule>(schedules)) {
            if (schedule.removed) {
                continue;
            }
            schedule.elapsed += dt;
            if (schedule.elapsed >= schedule.interval) {
                float elapsed = schedule.elapsed;
                schedule.elapsed = 0;
                try {
                    schedule.method.invoke(schedule.node, elapsed);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(schedule.method.getName(), e.getCause());
                }
            }
        }
        for (CCAction action : new ArrayList<CCAction>(runningActions)) {
            if (action.getTarget() == null) {
                continue;
            }
            action.step(dt);
            if (action.isDone() && runningActions.remove(action)) {
                action.stop();
            }
        }
    }
}

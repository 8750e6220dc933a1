// Stand-in for the cocos2d Android engine class org.cocos2d.nodes.CCDirector, not the engine: runs
// one scene without drawing it. Once a scene runs, a frame is posted on the main looper every
// animation interval, and each frame steps all running actions and schedules by that interval,
// except while paused. A touch that ends on the attached view goes to the touch-enabled layers of
// the running scene, top one first. Sizes are the activity's display metrics, origin bottom left.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static final CCDirector sharedDirector = new CCDirector();

    private Activity activity;
    private CCScene runningScene;
    private double animationInterval = 1.0 / 60.0;
    private boolean paused;
    private Handler handler;
    private long loopStart;
    private long frames;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            frames++;
            CCNode.tick((float) animationInterval);
            // A callback may have paused the director or restarted the frames.
            if (!paused && !handler.hasCallbacks(this)) {
                postFrame();
            }
        }
    };

    public static CCDirector sharedDirector() {
        return sharedDirector;
    }

    private CCDirector() {
    }

    /** Takes the view's activity and the touches that end on the view. */
    public void attachInView(CCGLSurfaceView view) {
        activity = (Activity) view.getContext();
        if (handler != null) {
            handler.removeCallbacks(frame);
        }
        handler = new Handler(Looper.getMainLooper());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    touchesEnded(event);
                }
                return true;
            }
        });
        startLoop();
    }

    public Activity getActivity() {
        return activity;
    }

    public CGSize displaySize() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return CGSize.make(metrics.widthPixels, metrics.heightPixels);
    }

    /** A point in view coordinates (origin top left) in scene coordinates (origin bottom left). */
    public CGPoint convertToGL(CGPoint point) {
        return CGPoint.ccp(point.x, displaySize().height - point.y);
    }

    public void runWithScene(CCScene scene) {
        replaceScene(scene);
    }

    /** The scene that ran before is cleaned up: its actions and schedules stop. */
    public void replaceScene(CCScene scene) {
        if (runningScene != null && runningScene != scene) {
            runningScene.cleanup();
        }
        runningScene = scene;
        startLoop();
    }

    public void pause() {
        paused = true;
        if (handler != null) {
            handler.removeCallbacks(frame);
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            startLoop();
        }
    }

    /** Nothing is drawn, so the orientation changes nothing. */
    public void setDeviceOrientation(int orientation) {
    }

    /** Nothing is drawn, so there is no frame rate to show. */
    public void setDisplayFPS(boolean display) {
    }

    /** Seconds between frames, 1/60 unless set. */
    public void setAnimationInterval(double interval) {
        animationInterval = interval;
        startLoop();
    }

    /** (Re)starts the frames when a scene runs, the view is attached and the director is not paused. */
    private void startLoop() {
        if (handler == null || runningScene == null || paused) {
            return;
        }
        handler.removeCallbacks(frame);
        loopStart = SystemClock.uptimeMillis();
        frames = 0;
        postFrame();
    }

    /** Frame n is due at n intervals after the start, so frames keep pace with the clock. */
    private void postFrame() {
        handler.postAtTime(frame, loopStart + Math.round((frames + 1) * animationInterval * 1000));
    }

    private void touchesEnded(MotionEvent event) {
        if (runningScene == null) {
            return;
        }
        List<CCLayer> layers = new ArrayList<CCLayer>();
        collectLayers(runningScene, layers);
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (layers.get(i).ccTouchesEnded(event)) {
                return;
            }
        }
    }

    /** Touch-enabled layers under node, in drawing order. */
    private static void collectLayers(CCNode node, List<CCLayer> layers) {
        if (node instanceof CCLayer && ((CCLayer) node).getIsTouchEnabled()) {
            layers.add((CCLayer) node);
        }
        for (CCNode child : node.getChildren()) {
            collectLayers(child, layers);
        }
    }
}

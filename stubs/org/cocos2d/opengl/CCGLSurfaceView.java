// Stand-in for the cocos2d Android engine class org.cocos2d.opengl.CCGLSurfaceView, not the engine:
// a plain view that draws nothing. CCDirector.attachInView takes its activity and its touches.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.View;

public class CCGLSurfaceView extends View {

    public CCGLSurfaceView(Context context) {
        super(context);
    }
}

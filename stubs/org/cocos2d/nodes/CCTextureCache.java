// Stand-in for the cocos2d Android engine class org.cocos2d.nodes.CCTextureCache, not the engine:
// loads each named image from the app's assets once (its size only) and keeps it by name.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    private static final CCTextureCache sharedTextureCache = new CCTextureCache();

    private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static CCTextureCache sharedTextureCache() {
        return sharedTextureCache;
    }

    /** The texture of the asset image path; a missing image throws. */
    public CCTexture2D addImage(String path) {
        CCTexture2D texture = textures.get(path);
        if (texture == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                throw new RuntimeException("Could not load image " + path, e);
            }
            texture = new CCTexture2D(options.outWidth, options.outHeight);
            textures.put(path, texture);
        }
        return texture;
    }
}

// Stand-in for the cocos2d Android engine class org.cocos2d.nodes.CCLabel, not the engine: a sprite
// that keeps a text. Its content size is the given dimensions, or else the text's size in the
// font size (measured with the default typeface).
package org.cocos2d.nodes;

import android.graphics.Paint;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {

    public enum TextAlignment {
        CENTER
    }

    private String string;
    private final float fontSize;
    private final CGSize dimensions;

    public static CCLabel makeLabel(String string, String fontName, float fontSize) {
        return new CCLabel(string, null, fontSize);
    }

    public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment,
            String fontName, float fontSize) {
        return new CCLabel(string, dimensions, fontSize);
    }

    protected CCLabel(String string, CGSize dimensions, float fontSize) {
        this.fontSize = fontSize;
        this.dimensions = dimensions;
        setString(string);
    }

    public void setString(String string) {
        this.string = string;
        if (dimensions != null) {
            contentSize = CGSize.make(dimensions.width, dimensions.height);
        } else {
            Paint paint = new Paint();
            paint.setTextSize(fontSize);
            contentSize = CGSize.make(paint.measureText(string), paint.getFontSpacing());
        }
    }

    public String getString() {
        return string;
    }
}

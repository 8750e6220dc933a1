// Stand-in for the cocos2d Android engine class org.cocos2d.types.ccColor3B, not the engine: an RGB
// colour, 0 to 255 per channel.
package org.cocos2d.types;

public class ccColor3B {
    public int r;
    public int g;
    public int b;

    private ccColor3B(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public static ccColor3B ccc3(int r, int g, int b) {
        return new ccColor3B(r, g, b);
    }
}

package com.ixterix.cocos2dsimplegame;

import org.cocos2d.nodes.CCSprite;

/**
 * A board tile: a sprite of one tile image. visited marks a tile of the highlighted group, so a
 * second tap on it removes the group.
 */
public class StartTile extends CCSprite {

    private boolean visited;

    public StartTile(String filepath) {
        super(filepath);
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public boolean getVisited() {
        return visited;
    }
}

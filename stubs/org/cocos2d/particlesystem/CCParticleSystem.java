// Stand-in for the cocos2d Android engine class org.cocos2d.particlesystem.CCParticleSystem, not the
// engine: the game only declares a field of this type.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;

public class CCParticleSystem extends CCNode {
}

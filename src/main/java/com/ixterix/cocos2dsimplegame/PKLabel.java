/*
 * Draws a number as bitmap-font digit sprites for one of three font sizes. The constructor cuts
 * ten digit frames from a texture chosen by font size. Callers register sprites with addObject,
 * and setVisible, stopAllActions and runAction then apply to every registered sprite. Helpers give
 * a digit's width and scale design coordinates to the screen.
 */
package com.ixterix.cocos2dsimplegame;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class PKLabel {

	int fontSize=20;
	int currentNumber=0;
	protected CCLayer label=null;
	CGPoint position;
	protected ArrayList<CCSpriteFrame> _digitFrames;
	protected ArrayList<CCSprite> _addedSprites;
	public PKLabel(int font,CGPoint pt)
	{
		position = pt;
		fontSize=font;
		_digitFrames = new ArrayList<CCSpriteFrame>();
		// Frames are added in digit order, so _digitFrames.get(d) is the frame for digit d.
		for(int x=0;x<10;x++)
		{
			_digitFrames.add(getSprite(x));
			
		}
		_addedSprites=new ArrayList<CCSprite>();
		currentNumber = 0;
		
		
	}
	public ArrayList<CCSpriteFrame> getList()
	{
		return _digitFrames;
	}
	
	public ArrayList<CCSprite> getAddedList()
	{
		return _addedSprites;
	}
	public void addObject(CCSprite sprite)
	{
		_addedSprites.add(sprite);
		
	}
	public void removeAllObject()
	{
		_addedSprites.removeAll(_addedSprites);
	}
	public void removeList()
	{
		_digitFrames.removeAll(_digitFrames);
	}
	public void setPosition(CGPoint pt)
	{
		position=pt;
	}
	public void setVisible(boolean v)
	{
		if(_addedSprites.size()>0)
			for(CCNode s : _addedSprites)
			{
			s.setVisible(v);
			}
	}
	public void stopAllActions()
	{
		if(_addedSprites.size()>0)
			for(CCNode s : _addedSprites)
			{
				s.stopAllActions();
			}
	}
	public void runAction(CCAction action)
	{
		if(_addedSprites.size()>0)
			for(CCNode s : _addedSprites)
			{
				// Each sprite gets its own copy, because a cocos2d action instance tracks a single
				// target node.
				s.runAction(action.copy());
			}
	}
	public CGPoint getPosition()
	{
		return position;
	}
	/**
	 * Returns the width of one digit for the font size. Only size 60 narrows digit 1 (28 instead
	 * of 37), and any other font size gives 0.
	 */
	public float getXValue(long x)
	{
		if(fontSize==20)
			return 11;
		else if(fontSize==60)
		{
			if(x==1)
				return 28;
			else
				return 37;
			
		}
		else if(fontSize==40)
			return 25;
		
		return 0;
	}

	
	/**
	 * Digit 1 sits alone at the top left, and 0 and 2 to 9 share the second row, with startY used
	 * as the height. For size 20, digit 4 gives rect (33, 13, 11, 13).
	 */
	public CCSpriteFrame getSprite(long x)
	{
		 int startX=0;
		 int startY=0;
		 int spriteWidth=0;
		 if(fontSize==20)
		 {
			 spriteWidth=11;
			 startX=11;
			 startY=13;
			 
		 }
		 else if(fontSize==60)
		 {
			 spriteWidth=37;
			 startX=28;
			 startY=46;
		 }
		 else if(fontSize==40)
		 {
			 spriteWidth=25;
			 startX=25;
			 startY=31;
		 }
		 CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(fontSize+"_sprite.png");
		 CCSpriteFrame returnSprite=null;
		 if(x==1)
			 returnSprite=CCSpriteFrame.frame(texture, CGRect.make(0, 0,startX, startY), CGPoint.ccp(0, 0));
		 else
		 {
			 if(x==0)
				 returnSprite=CCSpriteFrame.frame(texture, CGRect.make(0, startY,spriteWidth, startY), CGPoint.ccp(0, 0));
			 else
				 returnSprite=CCSpriteFrame.frame(texture, CGRect.make((x-1)*spriteWidth, startY,spriteWidth, startY), CGPoint.ccp(0, 0));
		 }
		 return returnSprite;
		 
	}
	/**
	 * Scales a point from a 600 by 1024 design space to the display, so on a 1200 by 2048 screen
	 * (100, 50) becomes (200, 100).
	 */
	public CGPoint getPositionObject(CGPoint p)
	
	{
		 CGSize size = CCDirector.sharedDirector().displaySize();
		 float nx=(size.width/600.0f);
		 float ny=(size.height/1024.0f);
		 
		 
		 return CGPoint.ccp(p.x*nx, p.y*ny);
		
	}
}

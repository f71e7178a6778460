package com.runner.game.chick.layers;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A layer that knows the window size when it is built and makes placed sprites of image assets.
 */
public class MenuLayer extends CCLayer {

	protected float winW;
	protected float winH;

	public MenuLayer()
	{
		CGSize size = CCDirector.sharedDirector().winSize();
		winW = size.width;
		winH = size.height;
	}

	public CCSprite getNode(String image, float x, float y, float anchorX, float anchorY)
	{
		CCSprite sprite = CCSprite.sprite(image);
		sprite.setAnchorPoint(CGPoint.make(anchorX, anchorY));
		sprite.setPosition(CGPoint.make(x, y));
		return sprite;
	}
}

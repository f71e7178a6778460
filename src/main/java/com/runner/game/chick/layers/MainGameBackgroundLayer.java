/*
 * Builds a background scene in the constructor: a base image, four sprites placed at fractions of
 * the window size, and two cloud sprites given a horizontal move action.
 */
package com.runner.game.chick.layers;

import com.runner.game.chick.sprites.Cloud;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class MainGameBackgroundLayer extends MenuLayer{

	public MainGameBackgroundLayer() {
		CCSprite sprite = getNode("word.png", 0, 0, 0, 0);
		addChild(sprite, 1);
		
		float w = CCDirector.sharedDirector().winSize().width;
		float h = CCDirector.sharedDirector().winSize().height;
		sprite = getNode("h4.png", w * 0.1f, h * 0.15f, 0, 0);
		addChild(sprite, 130);

		Cloud cloud1 = new Cloud("cloud01.png");
		cloud1.actionMoveHorizontal(winW, 0f, winH, 15);
		// Z-order 2 keeps both clouds above the base image (1) but below every other sprite (130
		// to 160).
		addChild(cloud1, 2);
		
		cloud1 = new Cloud("cloud01.png");
		cloud1.actionMoveHorizontal(winW * 2, winW, winH, 15);
		addChild(cloud1, 2);
		
		sprite = getNode("h1.png", w * 0.3f, h * 0.15f, 0, 0);
		addChild(sprite, 140);

		sprite = getNode("h3.png", 0, -h * 0.06f, 0, 0);
		addChild(sprite, 160);
		
		sprite = getNode("h2.png", 0, h * 0.8f, 0, 0);
		addChild(sprite, 150);
	}
	
	
}

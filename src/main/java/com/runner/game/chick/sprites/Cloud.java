package com.runner.game.chick.sprites;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCPlace;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Cloud extends CCSprite {

	public Cloud(String image)
	{
		super(image);
	}

	/**
	 * Places the cloud at startX with its top edge at winH, moves it left by distance, then for
	 * ever puts it one window width to the right and moves it left two window widths. The speed
	 * is always one window width per seconds.
	 */
	public void actionMoveHorizontal(float distance, float startX, float winH, float seconds)
	{
		float winW = CCDirector.sharedDirector().winSize().width;
		setAnchorPoint(CGPoint.make(0, 1));
		setPosition(CGPoint.make(startX, winH));
		CCMoveBy first = CCMoveBy.action(seconds * distance / winW, CGPoint.make(-distance, 0));
		CCSequence loop = CCSequence.actions(CCPlace.action(CGPoint.make(winW, winH)),
				CCMoveBy.action(seconds * 2, CGPoint.make(-winW * 2, 0)));
		runAction(CCSequence.actions(first, CCRepeatForever.action(loop)));
	}
}

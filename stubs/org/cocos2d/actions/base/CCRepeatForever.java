// A plain stand-in for cocos2d-android, which is not on Maven Central; it draws nothing.
package org.cocos2d.actions.base;

public class CCRepeatForever extends CCAction {

	private CCAction action;

	public static CCRepeatForever action(CCAction action)
	{
		CCRepeatForever r = new CCRepeatForever();
		r.action = action;
		return r;
	}

	public CCAction getAction()
	{
		return action;
	}
}

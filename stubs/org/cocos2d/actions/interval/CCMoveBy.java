// A plain stand-in for cocos2d-android, which is not on Maven Central; it draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;

/**
 * Moves a node by delta over duration seconds.
 */
public class CCMoveBy extends CCAction {

	private float duration;
	private CGPoint delta;

	public static CCMoveBy action(float duration, CGPoint delta)
	{
		CCMoveBy m = new CCMoveBy();
		m.duration = duration;
		m.delta = delta;
		return m;
	}

	public float getDuration()
	{
		return duration;
	}

	public CGPoint getDelta()
	{
		return delta;
	}
}

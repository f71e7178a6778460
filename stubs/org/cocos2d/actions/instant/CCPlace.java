// A plain stand-in for cocos2d-android, which is not on Maven Central; it draws nothing.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;

/**
 * Puts a node at a position at once.
 */
public class CCPlace extends CCAction {

	private CGPoint position;

	public static CCPlace action(CGPoint position)
	{
		CCPlace p = new CCPlace();
		p.position = position;
		return p;
	}

	public CGPoint getPosition()
	{
		return position;
	}
}

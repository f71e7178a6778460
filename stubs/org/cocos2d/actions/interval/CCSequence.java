// A plain stand-in for cocos2d-android, which is not on Maven Central; it draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

import java.util.Arrays;
import java.util.List;

/**
 * Actions run one after the other, in the order given.
 */
public class CCSequence extends CCAction {

	private List<CCAction> actions;

	public static CCSequence actions(CCAction... actions)
	{
		CCSequence s = new CCSequence();
		s.actions = Arrays.asList(actions);
		return s;
	}

	public List<CCAction> getActions()
	{
		return actions;
	}
}

// A plain stand-in for cocos2d-android, which is not on Maven Central; it draws nothing.
package org.cocos2d.nodes;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the node tree and each node's placement; actions are recorded, not run.
 */
public class CCNode {

	private List<CCNode> children = new ArrayList<CCNode>();
	private List<CCAction> actions = new ArrayList<CCAction>();
	private int zOrder;
	private CGPoint position = CGPoint.make(0, 0);
	private CGPoint anchorPoint = CGPoint.make(0, 0);
	private CGSize contentSize = CGSize.make(0, 0);

	/**
	 * Children stay sorted by z-order, lowest (drawn first) at the front; a child with the same
	 * z-order as others goes after them.
	 */
	public void addChild(CCNode child, int z)
	{
		child.zOrder = z;
		int i = children.size();
		while(i > 0 && children.get(i - 1).zOrder > z)
		{
			i--;
		}
		children.add(i, child);
	}

	public List<CCNode> getChildren()
	{
		return children;
	}

	public int getZOrder()
	{
		return zOrder;
	}

	public void setPosition(CGPoint position)
	{
		this.position = position;
	}

	public CGPoint getPosition()
	{
		return position;
	}

	public void setAnchorPoint(CGPoint anchorPoint)
	{
		this.anchorPoint = anchorPoint;
	}

	public CGPoint getAnchorPoint()
	{
		return anchorPoint;
	}

	public void setContentSize(CGSize contentSize)
	{
		this.contentSize = contentSize;
	}

	public CGSize getContentSize()
	{
		return contentSize;
	}

	public void runAction(CCAction action)
	{
		actions.add(action);
	}

	public List<CCAction> getActions()
	{
		return actions;
	}
}

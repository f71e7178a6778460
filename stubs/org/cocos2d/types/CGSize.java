// A plain stand-in for cocos2d-android, which is not on Maven Central; it draws nothing.
package org.cocos2d.types;

public class CGSize {

	public float width;
	public float height;

	public static CGSize make(float width, float height)
	{
		CGSize s = new CGSize();
		s.width = width;
		s.height = height;
		return s;
	}
}

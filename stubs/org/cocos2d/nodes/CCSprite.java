// A plain stand-in for cocos2d-android, which is not on Maven Central; it draws nothing.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import java.io.IOException;
import java.io.InputStream;

/**
 * A sprite of an image in the app's assets; only the image's pixel size is read, as the content
 * size. The director must be attached to a view first.
 */
public class CCSprite extends CCNode {

	private String image;

	public static CCSprite sprite(String image)
	{
		return new CCSprite(image);
	}

	public CCSprite(String image)
	{
		this.image = image;
		setAnchorPoint(CGPoint.make(0.5f, 0.5f));
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.sharedDirector().getContext().getAssets().open(image))
		{
			BitmapFactory.decodeStream(in, null, opts);
		}
		catch(IOException e)
		{
			throw new RuntimeException("cannot read asset " + image, e);
		}
		setContentSize(CGSize.make(opts.outWidth, opts.outHeight));
	}

	public String getImage()
	{
		return image;
	}
}

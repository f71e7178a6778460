// A plain stand-in for cocos2d-android, which is not on Maven Central; it draws nothing.
package org.cocos2d.nodes;

import android.content.Context;
import android.util.DisplayMetrics;

import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGSize;

public class CCDirector {

	private static CCDirector director = new CCDirector();

	private CCGLSurfaceView view;
	private CCScene runningScene;
	private boolean paused;

	public static CCDirector sharedDirector()
	{
		return director;
	}

	public void attachInView(CCGLSurfaceView view)
	{
		this.view = view;
	}

	Context getContext()
	{
		return view.getContext();
	}

	/**
	 * The attached view's size; before the view's first layout it has none yet, and the display's
	 * size, which a full-screen view gets, is given instead.
	 */
	public CGSize winSize()
	{
		if(view.getWidth() == 0 || view.getHeight() == 0)
		{
			DisplayMetrics dm = view.getResources().getDisplayMetrics();
			return CGSize.make(dm.widthPixels, dm.heightPixels);
		}
		return CGSize.make(view.getWidth(), view.getHeight());
	}

	public void runWithScene(CCScene scene)
	{
		runningScene = scene;
		paused = false;
	}

	public CCScene getRunningScene()
	{
		return runningScene;
	}

	public void pause()
	{
		paused = true;
	}

	public void resume()
	{
		paused = false;
	}

	public boolean isPaused()
	{
		return paused;
	}

	/**
	 * Drops the scene and the view.
	 */
	public void end()
	{
		runningScene = null;
		view = null;
		paused = false;
	}
}

// A plain stand-in for cocos2d-android, which is not on Maven Central; it draws nothing.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.View;

/**
 * A plain View: there is no GL surface, the director only reads its size and context.
 */
public class CCGLSurfaceView extends View {

	public CCGLSurfaceView(Context context)
	{
		super(context);
	}
}

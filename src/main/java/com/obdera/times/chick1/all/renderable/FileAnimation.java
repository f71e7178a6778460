/*
 * Plays a list of asset paths as a frame animation, built on FileSprite, which decodes whichever
 * path is in sprite on each draw. update() adds up wall-clock time and calls nextFrame() once a
 * frame's delay has passed; nextFrame() swaps the sprite path and plays any sound keyed to the
 * frame being left. At the last frame it loops if setRepeat() was called. Otherwise it stops and
 * hides itself, calls the activity's startRecord() and resumes the surface view's thread. sfx must
 * be set before any frame listed in soundlist is passed.
 */
package com.obdera.times.chick1.all.renderable;

import android.content.Context;

import com.obdera.times.chick1.all.main.MainActivity;
import com.obdera.times.chick1.all.main.MySurfaceView;
import com.obdera.times.chick1.all.sound.SFXManager;
import com.obdera.times.chick1.all.texture.Texture;

import java.util.ArrayList;
import java.util.TreeMap;

public class FileAnimation extends FileSprite{
	
	private ArrayList<String> imagelist = new ArrayList<String>();
	
	public TreeMap<String, String> soundlist = new TreeMap<String, String>();
	
	public SFXManager sfx;
	
	public int currentFrameCounter = 0;
	
	public boolean isStarted = true;
	
	public boolean isRepeat = false;
	
	private long elapsedTime = 0;
	
	private long lastTime;
	
	private int frameskipdelay;
	
	MySurfaceView mSurfaceView;
	
	/**
	 * Static, so it holds the frame index of whichever instance advanced most recently.
	 */
	public static int mCurrent;
	
	private MainActivity mActivity;

	public FileAnimation(Context context,Texture[] gtlist,int x, int y,
			       			int framemillisecs,MySurfaceView msView)
	{
		// gtlist must hold at least one texture, since index 0 is read here and below.
		super(context,gtlist[0],x, y);
		// The context must be a MainActivity, or this cast throws.
		mActivity = (MainActivity)context;
		frameskipdelay = framemillisecs;
		mSurfaceView = msView;
		
		for(int i=0;i<gtlist.length;i++)
		{
			imagelist.add(gtlist[i].path);
		}

		sprite = imagelist.get(0);
		mCurrent = 0;
		lastTime = System.currentTimeMillis();
	}

	public void recycle() {
		super.recycle(); 
	}

	public void update() {	
		super.update();

		if(isStarted)
		{
			long delta = System.currentTimeMillis() - lastTime;
			lastTime = System.currentTimeMillis();
			
			elapsedTime = elapsedTime + delta;
			if(elapsedTime >= frameskipdelay)
			{
				// Leftover time is dropped rather than carried over: with a delay of 100 and 60 ms
				// ticks, the totals are 60, then 120, which advances and resets to 0.
				elapsedTime = 0;
				nextFrame();
			}
		}
	}
	
	public void setRepeat()
	{
		isRepeat = true;
	}
	
	public void nextFrame()
	{

		if(currentFrameCounter < imagelist.size()-1)
		{
			// Sounds are keyed by the frame being left, so key "0" plays on the move from frame 0
			// to frame 1; the last frame's key is never read.
			String soundFile = soundlist.get(String.valueOf(currentFrameCounter));
			if(soundFile!=null && soundFile.length()>0)
			{
				sfx.play(soundFile);
			}
			
			currentFrameCounter++;
			sprite = imagelist.get(currentFrameCounter);
		}
		else if(isRepeat)
		{
			currentFrameCounter = 0;
			sprite = imagelist.get(currentFrameCounter);
		}
		else
		{
			currentFrameCounter = 0;
			sprite = imagelist.get(currentFrameCounter);
			stop();
			mActivity.startRecord();
			mSurfaceView.gThread.setResume();
			mSurfaceView.gThread.isIdle = false;
		}
		mCurrent = currentFrameCounter;
	}
	
	public void start()
	{
		// Time counts from the start, so a restarted animation shows its first frame in full.
		lastTime = System.currentTimeMillis();
		isVisible = true;
		isStarted = true;
	}
	
	public void stop()
	{	
		mSurfaceView.isFirstComing = true;
		isVisible = false;
		isStarted = false;
		currentFrameCounter = 0;
	}
}

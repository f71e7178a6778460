package com.obdera.times.chick1.all.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.dalvedor.RecordAndPlay;
import com.obdera.times.chick1.all.Constants;

/**
 * The launcher: shows the pet's surface, listens for the voice and plays it back through
 * SoundTouch while the pet listens and speaks.
 */
public class MainActivity extends Activity implements RecordAndPlay.RPListener {

	public boolean isReturnFromPuzzle = false;

	MySurfaceView mSurfaceView;

	RecordAndPlay mRecordAndPlay;

	private AdsHelper mAdsHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		GameUtil.bitmpScaleX = dm.widthPixels / GameUtil.bitmapW;
		GameUtil.bitmpScaleY = dm.heightPixels / GameUtil.bitmapH;

		mAdsHelper = new AdsHelper(this);
		mRecordAndPlay = new RecordAndPlay(this);
		mSurfaceView = new MySurfaceView(this, dm);
		setContentView(mSurfaceView);
	}

	/**
	 * Back from the photo, gallery, more or runner screen: touch, the idle animations and listening
	 * come back.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (mSurfaceView.click_button || isReturnFromPuzzle) {
			mSurfaceView.click_button = false;
			isReturnFromPuzzle = false;
			mSurfaceView.stopAnimation();
			mSurfaceView.isFirstComing = true;
			if (mSurfaceView.gThread != null) {
				mSurfaceView.gThread.setResume();
				mSurfaceView.gThread.isIdle = false;
			}
			startRecord();
		}
	}

	@Override
	protected void onDestroy() {
		mRecordAndPlay.ReleaseRecordAndPlay();
		mAdsHelper.onDestroy();
		super.onDestroy();
	}

	public void startRecord() {
		if (!mRecordAndPlay.isRunning()) {
			mRecordAndPlay.ReadyRecordAndPlay();
		}
	}

	public void stopRecord() {
		mRecordAndPlay.StopRecordOrPlay();
	}

	public boolean showInterstitialAds() {
		return mAdsHelper.showInterstitialAds();
	}

	public void showMoreApps() {
		mAdsHelper.showMoreApps();
	}

	/**
	 * A voice is heard: the pet listens.
	 */
	public void RP_OnStartRecord() {
		mSurfaceView.stopAnimation();
		mSurfaceView.petAni_listen.start();
	}

	/**
	 * The voice is played back: the pet speaks.
	 */
	public void RP_OnStartPlay() {
		mSurfaceView.stopAnimation();
		mSurfaceView.petAni_speak.start();
		mSurfaceView.mStatus = State.SPEAK;
	}

	public void RP_OnStopRecord() {

	}

	/**
	 * Playback is over: back to the idle animations, unless a touch stopped the listening.
	 */
	public void RP_OnStopPlay() {
		if (mRecordAndPlay.isRunning()) {
			mSurfaceView.stopAnimation();
			mSurfaceView.gThread.setResume();
			mSurfaceView.gThread.isIdle = false;
		}
	}

	public void RP_OnError() {
		Log.e(Constants.LOGTAG, "Record and play failed");
	}
}

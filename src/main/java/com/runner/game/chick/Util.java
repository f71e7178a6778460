/*
 * Decides at random whether to show the app-rating dialog and keeps a once-only flag in the
 * activity's preferences. runRating() assigns mSetting, so it must run before hasKey() or
 * setBoolKey().
 */
package com.runner.game.chick;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Random;

public class Util {
	
	private static SharedPreferences mSetting;
	
	private static Random generator = new Random();
	
	public static final int RATING_APP_DIG = 10001;
	
	public static boolean hasKey(String key)
	{
		return mSetting.getBoolean(key, false);
	}
	
	public static void setBoolKey(String key)
	{
		SharedPreferences.Editor editor = mSetting.edit();
		editor.putBoolean(key, true);
		editor.commit();
	}
	
	public static boolean runRating(int chance,Activity act)
	{
		boolean isRun=false;
		mSetting = act.getPreferences(Activity.MODE_PRIVATE);
		// Once setBoolKey("USER_RATING_DONE") has run, the dialog is never shown again.
		if(!hasKey("USER_RATING_DONE") && Util.run(chance))
		{
			Log.e("rating:","run");
			act.showDialog(RATING_APP_DIG);
			isRun = true;
		}
		return isRun;
	}
	
	public static boolean run(int chance)
	{
		int result = generator.nextInt();
		// A chance of 5 gives about one call in five; a negative result still tests correctly; a
		// chance of 0 throws ArithmeticException.
		return (result % chance ) == 0;
	}
}

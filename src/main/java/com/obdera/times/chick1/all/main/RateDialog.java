/*
 * Shows a two-button rating dialog over the given MainActivity. The positive button starts an
 * ACTION_VIEW intent on a market details link.
 */
package com.obdera.times.chick1.all.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class RateDialog {

	private MainActivity activity;

	public RateDialog(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * "Rate" opens this app's store page; "Later" only closes the dialog.
	 */
	public void show() {
		new AlertDialog.Builder(activity)
				.setTitle("Rate this app")
				.setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The package name is read at tap time, so the link always names this
						// app's own listing.
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				})
				.setNegativeButton("Later", null)
				.show();
	}
}

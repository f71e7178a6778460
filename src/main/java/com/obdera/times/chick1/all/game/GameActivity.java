/*
 * Shows twelve thumbnails in a GalleryFlow through an ImageAdapter. On a tap it decodes the
 * matching full-size picture, stores it in the ApplicationBitmap object and starts TransfActivity
 * with the picture's resource id in the "PIC" extra. The decoded image therefore sits in the
 * application object rather than in the intent. The ad view's lifecycle is forwarded to AdsHelper
 * in onPause, onResume and onDestroy. On destroy the activity recycles the reflected thumbnails
 * kept in ImageAdapter's static map and requests a garbage collection.
 */
package com.obdera.times.chick1.all.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.obdera.times.chick1.all.ApplicationBitmap;
import com.obdera.times.chick1.all.R;
import com.obdera.times.chick1.all.main.AdsHelper;

public class GameActivity extends Activity implements AdapterView.OnItemClickListener {

	private AdsHelper adView;

	ImageAdapter adapter;
	/**
	 * Thumbnail resource ids. The array's length, 12, bounds both the click check and the cleanup
	 * loop in onDestroy.
	 */
	Integer[] images;

	ApplicationBitmap application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gallery_layout);
				
		
		// Null checks in onPause, onResume and onDestroy guard every later call on this helper.
		adView = new AdsHelper(this);

		images = new Integer[] { R.drawable.small_image1,
				R.drawable.small_image2, R.drawable.small_image3,
				R.drawable.small_image4, R.drawable.small_image5,
				R.drawable.small_image6, R.drawable.small_image7,
				R.drawable.small_image8, R.drawable.small_image9,
				R.drawable.small_image10, R.drawable.small_image11,
				R.drawable.small_image12 };

		adapter = new ImageAdapter(this, images);

		// Called before setAdapter. onDestroy later recycles what sits in
		// ImageAdapter.bitmapWithReflection_map under the keys "0" to "11".
		adapter.createReflectedImages();

		GalleryFlow galleryFlow = (GalleryFlow) findViewById(R.id.pic_gallery);
		galleryFlow.setAdapter(adapter);
		galleryFlow.setOnItemClickListener(this);

		// The cast holds only when the manifest names ApplicationBitmap as the application class;
		// otherwise it throws ClassCastException here.
		application = (ApplicationBitmap) getApplicationContext();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(adView!=null) {
			adView.onDestroy();
		}
		// Keys are decimal index strings, so i = 3 looks up "3". Only a live bitmap is recycled
		// and has its key removed; a missing or already recycled entry is left in place.
		for (int i = 0; i < images.length; i++) {
			Bitmap temp_bitmap = ImageAdapter.bitmapWithReflection_map
					.get(Integer.toString(i));
			if (temp_bitmap != null) {
				if (!temp_bitmap.isRecycled()) {
					temp_bitmap.recycle();
					ImageAdapter.bitmapWithReflection_map.remove(Integer
							.toString(i));
				}
			}
		}
		
		// Only a request; the runtime decides whether to collect.
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(adView!=null) {
			adView.onPause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(adView!=null) {
			adView.onResume();
		}
	}

	/**
	 * Each id from 0 to 11 decodes image(id+1), so id 4 takes image5. Ids of 12 or more, and
	 * negative ids, match no branch, so nothing happens.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent mIntent;
		Bitmap bitmap;
		int resId;
		if (id < images.length) {
			if (id == 0) {
				// Decodes the full-size picture on the UI thread at tap time, not the small
				// gallery thumbnail.
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image1);
				// Replaces the shared bitmap; ApplicationBitmap recycles the previous one unless
				// it is the same object.
				application.setmBitmap(bitmap);
				mIntent = new Intent(this, TransfActivity.class);
				resId = R.drawable.image1;
				// TransfActivity reads this back as an Integer and shows it as a view background.
				mIntent.putExtra("PIC", resId);
				startActivity(mIntent);
				// Must follow startActivity so that the fade and hold animations apply to this
				// switch.
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			if (id == 1) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image2);
				application.setmBitmap(bitmap);
				mIntent = new Intent(this, TransfActivity.class);
				resId = R.drawable.image2;
				mIntent.putExtra("PIC", resId);
				startActivity(mIntent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			if (id == 2) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image3);
				application.setmBitmap(bitmap);
				mIntent = new Intent(this, TransfActivity.class);
				resId = R.drawable.image3;
				mIntent.putExtra("PIC", resId);
				startActivity(mIntent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			if (id == 3) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image4);
				application.setmBitmap(bitmap);
				mIntent = new Intent(this, TransfActivity.class);
				resId = R.drawable.image4;
				mIntent.putExtra("PIC", resId);
				startActivity(mIntent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			if (id == 4) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image5);
				application.setmBitmap(bitmap);
				mIntent = new Intent(this, TransfActivity.class);
				resId = R.drawable.image5;
				mIntent.putExtra("PIC", resId);
				startActivity(mIntent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			if (id == 5) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image6);
				application.setmBitmap(bitmap);
				mIntent = new Intent(this, TransfActivity.class);
				resId = R.drawable.image6;
				mIntent.putExtra("PIC", resId);
				startActivity(mIntent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			if (id == 6) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image7);
				application.setmBitmap(bitmap);
				mIntent = new Intent(this, TransfActivity.class);
				resId = R.drawable.image7;
				mIntent.putExtra("PIC", resId);
				startActivity(mIntent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			if (id == 7) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image8);
				application.setmBitmap(bitmap);
				mIntent = new Intent(this, TransfActivity.class);
				resId = R.drawable.image8;
				mIntent.putExtra("PIC", resId);
				startActivity(mIntent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			if (id == 8) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image9);
				application.setmBitmap(bitmap);
				mIntent = new Intent(this, TransfActivity.class);
				resId = R.drawable.image9;
				mIntent.putExtra("PIC", resId);
				startActivity(mIntent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			if (id == 9) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image10);
				application.setmBitmap(bitmap);
				mIntent = new Intent(this, TransfActivity.class);
				resId = R.drawable.image10;
				mIntent.putExtra("PIC", resId);
				startActivity(mIntent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			if (id == 10) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image11);
				application.setmBitmap(bitmap);
				mIntent = new Intent(this, TransfActivity.class);
				resId = R.drawable.image11;
				mIntent.putExtra("PIC", resId);
				startActivity(mIntent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			if (id == 11) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image12);
				application.setmBitmap(bitmap);
				mIntent = new Intent(this, TransfActivity.class);
				resId = R.drawable.image12;
				mIntent.putExtra("PIC", resId);
				startActivity(mIntent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		}

	}
}

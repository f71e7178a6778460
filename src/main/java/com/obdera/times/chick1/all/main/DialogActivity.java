package com.obdera.times.chick1.all.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.obdera.times.chick1.all.Constants;
import com.obdera.times.chick1.all.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogActivity extends Activity implements View.OnClickListener {

	private GridView mGridView;
	private DisplayMetrics dm;
	private int screenWidth;
	private SimpleAdapter simpleAdapter;
	/**
	 * Each row maps "key_row_title" to a title string and "image" to a drawable id. A row's list
	 * index equals its grid position.
	 */
	ArrayList<HashMap<String, Object>> mLibraryList;
	/**
	 * Set by both the click listener and the selection listener to the latest position.
	 */
	private int pictureIndex = 0;

	ImageView closeView;
	ImageView shareView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialoglib);
		mLibraryList = new ArrayList<HashMap<String, Object>>();

		// Both buttons route to onClick, which tells them apart by view id.
		closeView = (ImageView) findViewById(R.id.close);
		closeView.setOnClickListener(this);

		shareView = (ImageView) findViewById(R.id.share);
		shareView.setOnClickListener(this);

		screenWidth = 0;
		mGridView = (GridView) findViewById(R.id.app_library);
		mGridView.setOnItemClickListener(new ItemClickListener());
		mGridView.setOnItemSelectedListener(new ItemSelectedListener());

		// Keys and view ids pair up in order: the title text goes to grid_title and the drawable
		// id goes to gridItem_imgView.
		simpleAdapter = new SimpleAdapter(this, mLibraryList, R.layout.grid_item,
		   new String[] { "key_row_title", "image" },
		   new int[] { R.id.grid_title, R.id.gridItem_imgView });
		
		mGridView.setAdapter(simpleAdapter);
		
		// Rows are added after setAdapter. They still show because the adapter holds this same
		// list and the grid has not been laid out yet.
		showGridView();

		populateLibraryListView();
	}

	private void showGridView() {
		dm = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;

		// Three columns after 40 px is taken off first. Integer division floors, so a 720 px
		// screen gives (720 - 40) / 3 = 226 px.
		mGridView.setColumnWidth((screenWidth - 40) / 3);
	}

	/**
	 * Builds fifteen rows at positions 0 to 14. Adding, removing or reordering rows needs the same
	 * change in ItemClickListener.
	 */
	private void populateLibraryListView() {
		HashMap<String, Object> row;
		row = new HashMap<String, Object>();
		row.put("key_row_title", "Bubble");
		row.put("image", R.drawable.a13);
		mLibraryList.add(row);

		row = new HashMap<String, Object>();
		row.put("key_row_title", "Runner");
		row.put("image", R.drawable.a14);
		mLibraryList.add(row);

		row = new HashMap<String, Object>();
		row.put("key_row_title", "PetMaina");
		row.put("image", R.drawable.a15);
		mLibraryList.add(row);

		row = new HashMap<String, Object>();
		row.put("key_row_title", "Monkey");
		row.put("image", R.drawable.a1);
		mLibraryList.add(row);

		row = new HashMap<String, Object>();
		row.put("key_row_title", "Tiger");
		row.put("image", R.drawable.a2);
		mLibraryList.add(row);
		
		row = new HashMap<String, Object>();
		row.put("key_row_title", "Chick");
		row.put("image", R.drawable.a3);
		mLibraryList.add(row);

		row = new HashMap<String, Object>();
		row.put("key_row_title", "Dragon");
		row.put("image", R.drawable.a4);
		mLibraryList.add(row);

		row = new HashMap<String, Object>();
		row.put("key_row_title", "Pony");
		row.put("image", R.drawable.a5);
		mLibraryList.add(row);

		row = new HashMap<String, Object>();
		row.put("key_row_title", "Calf");
		row.put("image", R.drawable.a6);
		mLibraryList.add(row);

		row = new HashMap<String, Object>();
		row.put("key_row_title", "Sheep");
		row.put("image", R.drawable.a7);
		mLibraryList.add(row);

		row = new HashMap<String, Object>();
		row.put("key_row_title", "Snake");
		row.put("image", R.drawable.a8);
		mLibraryList.add(row);

		row = new HashMap<String, Object>();
		row.put("key_row_title", "Mouse");
		row.put("image", R.drawable.a9);
		mLibraryList.add(row);

		row = new HashMap<String, Object>();
		row.put("key_row_title", "Rabbit");
		row.put("image", R.drawable.a10);
		mLibraryList.add(row);
		
		row = new HashMap<String, Object>();
		row.put("key_row_title", "Piggy");
		row.put("image", R.drawable.a11);
		mLibraryList.add(row);
		
		row = new HashMap<String, Object>();
		row.put("key_row_title", "Puppy");
		row.put("image", R.drawable.a12);
		mLibraryList.add(row);
	}

	public void onClick(View view) {
		// Dispatches on the clicked view's id: close finishes, share sends the text, and any other
		// view is ignored.
		switch (view.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.share:
			try {
				// The package name comes from the running app, so the link points at this app's
				// own Play Store page.
				String msg = "The app of "
						+ getString(R.string.app_name)
						+ " is an application that repeats everything you say with a funny voice. You can also let him do all kinds of games. Therefore I highly recommend it to you, sincerely hope you will love it."
						+ " "
						+ "https://play.google.com/store/apps/details?id="
						+ getApplication().getPackageName() + " ";
				// Any exception from building or sending the text is swallowed, which leaves the
				// dialog open with nothing shown.
				Browser.sendString(this, msg);
			} catch (Exception e) {

			}
			break;
		default:
			break;
		}
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long rowid) {
			String marketUrl = "market://details?id=";
			pictureIndex = position;
			// Positions at or beyond the row count, 15, open nothing.
			int libraryListSize = mLibraryList.size();

			/* Open app in Market */
			if (position < libraryListSize) {
				// Positions 0 and 1 use package names from Constants, and the rest use literal
				// names. Position 5 (Chick) links to this app's own package, and position 14
				// (Puppy) links to the dog1 package.
				if (position == 0) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(marketUrl + Constants.PUPPYBUBBLES)));
				}

				if (position == 1) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(marketUrl + Constants.PUPPYRUNNER)));
				}
				if (position == 2) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(marketUrl + "com.pet.mania.puzzle")));
				}
				if (position == 3) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(marketUrl + "com.obdera.times.monkey1.all")));
				}
				if (position == 4) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(marketUrl + "com.obdera.times.tiger1.all")));
				}
				if (position == 5) {
					
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(marketUrl + "com.obdera.times.chick1.all")));
				}
				if (position == 6) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(marketUrl + "com.obdera.times.dragon1.all")));
				}
				if (position == 7) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(marketUrl + "com.obdera.times.pony1.all")));
				}
				if (position == 8) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(marketUrl + "com.obdera.times.calf1.all")));
				}
				if (position == 9) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(marketUrl + "com.obdera.times.sheep1.all")));
				}
				if (position == 10) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(marketUrl + "com.obdera.times.snake1.all")));
				}
				if (position == 11) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(marketUrl + "com.obdera.times.mouse1.all")));
				}
				if (position == 12) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(marketUrl + "com.obdera.times.rabbit1.all")));
				}
				if (position == 13) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(marketUrl + "com.obdera.times.piggy1.all")));
				}
				if (position == 14) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(marketUrl + "com.obdera.times.dog1.all")));
				} 
				
			}
		}
	}

	private class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

		/**
		 * Keeps pictureIndex in step when the highlight moves by key or trackball rather than by
		 * touch.
		 */
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long rowid) {
			pictureIndex = position;
		}

		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	}
}

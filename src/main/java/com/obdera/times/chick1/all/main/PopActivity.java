/*
 * Shows an asset image chosen by the caller and lets the user share it, hand it to the puzzle
 * screen, or close. onCreate reads the asset name from the "bmpValue" intent extra, decodes it
 * through getImage, and builds a styled link caption. onClick then either stores the bitmap in the
 * media store and sends it with the caption through a share chooser, or puts the bitmap and its
 * name into the application object and opens PuzzleActivity.
 */
package com.obdera.times.chick1.all.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.times.chick1.all.ApplicationBitmap;
import com.obdera.times.chick1.all.R;
import com.obdera.times.chick1.all.puzzle.PuzzleActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * 点击分享之后的画面设置
 */
public class PopActivity extends Activity implements View.OnClickListener {

	ImageView closeButton;
	ImageView image;
	ImageView saveButton;
	ImageView shareButton;
	Bitmap bitmap;
	TextView  text;

	String fileName;
	private String appName;
	ApplicationBitmap applicationBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.picture);

		text = new TextView(this);
		// The caption is built in a TextView that is not added to the layout; its styled text is
		// sent as the share body in onClick.
		SpannableString sp = new SpannableString(getResources().getString(R.string.app_name)+"-More Talking App for android.");
		// Both spans start at fixed offset 14 and run to the end whatever the app name's length,
		// so with a 4-character name the link and italics start inside the appended suffix.
		sp.setSpan(new URLSpan("https://play.google.com/store/apps/" +
				"details?id=com.obdera.times.chick1.all"),14,sp.length(),
				Spanned.SPAN_POINT_MARK);
		sp.setSpan(new StyleSpan(Typeface.ITALIC),14,sp.length(),
				Spanned.SPAN_POINT_MARK);
		text.setText(sp);
		text.setMovementMethod(LinkMovementMethod.getInstance());

		//get the bitmap with file name 從intent中取得bitmap的位置
		fileName = getIntent().getStringExtra("bmpValue");
		// May be null if the asset is missing or undecodable; setImageBitmap then shows nothing.
		bitmap = getImage(fileName);

		//show the bitmap as a picture 顯示當前待分享的圖像
		image = (ImageView) this.findViewById(R.id.image);
		image.setImageBitmap(bitmap);

		//setting the button 設置按鈕的點擊事件
		shareButton = (ImageView) this.findViewById(R.id.shareto);
		shareButton.setOnClickListener(this);

		//setting the button 設置按鈕的點擊事件
		saveButton = (ImageView) this.findViewById(R.id.saveto);
		saveButton.setOnClickListener(this);

		//setting the button 設置按鈕的點擊事件
		closeButton = (ImageView) this.findViewById(R.id.closeto);
		closeButton.setOnClickListener(this);
		// 全局的bitmap的設置
		applicationBitmap = (ApplicationBitmap) getApplicationContext();

	}

	/**
	 * get the image from the filename.
	 * 根據 filename 取得相應的 圖像(assests之中的)
	 * @param filename
	 * @return bitmap
	 */
	private Bitmap getImage(String filename) {
		// Any failure to open or decode is printed and yields null, so callers must handle a null
		// bitmap.
		Bitmap bitmapForValue = null;
		BufferedInputStream bInputStream = null;
		try {
			bInputStream = new BufferedInputStream(getAssets().open(filename));
			bitmapForValue = BitmapFactory.decodeStream(bInputStream);
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			// Only close a stream that was opened; errors while closing are ignored.
			if(bInputStream != null){
				try{
					bInputStream.close();
				}
				catch(Exception e){}
			}
		}
		return bitmapForValue;
	}

	/**
	 * Holds the last shared image's URI, which may be null if both save paths fail.
	 */
	private Uri mUri;
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.shareto:
				//save the pic in the mnt
				String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
				if (url == null) {
					mUri = ccsSaveShare();
				}
				else {
					mUri = Uri.parse(url);
				}
				Intent mIntent = new Intent(Intent.ACTION_SEND);
				mIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + "  Picture");
				mIntent.putExtra(Intent.EXTRA_TEXT,text.getText());
				mIntent.setType("image/*");
				// If ccsSaveShare also returned null, the share carries only the subject and
				// caption.
				mIntent.putExtra(Intent.EXTRA_STREAM, mUri);
				startActivity(Intent.createChooser(mIntent,getTitle()));
				// Closes this screen once the chooser is launched, unlike the save case.
				finish();
				break;
			case R.id.saveto:
				// The application object is shared by all activities, so these values remain
				// readable after this screen starts the next one.
				applicationBitmap.setmBitmap(bitmap);
				applicationBitmap.setFileName(fileName);
				Intent mIntent1 = new Intent(this, PuzzleActivity.class);
				startActivity(mIntent1);
				break;
			case R.id.closeto:
				finish();
				break;
			default:

			break;
		}
	}
	/*Prepare for share the pic*/
	public Uri ccsSaveShare(){
		appName = getResources().getString(R.string.app_name);
		// A random suffix from 0 to 199 is added, for example "mnt/sdcard/" + name + "57.png"; two
		// shares can reuse one name and overwrite it.
		File f = new File("mnt/sdcard/"+ appName + (new Random()).nextInt(200) + ".png");
		try {
			// The create result is ignored; FileOutputStream creates the file anyway.
			f.createNewFile();
		} catch (IOException e) {}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// No file to share: the share goes on with the text alone.
			return null;
		}
		// With no bitmap the file stays empty but is still returned and scanned.
		if (bitmap != null) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		}
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Uri url = Uri.parse("file:///"+f.toString());
		// Asks the media scanner to index the new file so galleries can see it.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, url));

		return url;
	}
}

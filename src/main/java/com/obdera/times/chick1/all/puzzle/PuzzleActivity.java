/*
 * Runs a picture puzzle screen: it paints the application-wide bitmap as the background, starts
 * games on a PuzzleView, lets the player pick one of four grid sizes, previews the whole picture,
 * and saves or shares the image. The puzzle itself lives in the static mJigsawView, which counts
 * steps and reports whether play continues; the activity only reads and resets it. A background
 * GameRunable thread bumps a seconds counter once a second and posts TIME_MESSAGE to mHandler,
 * which runs on the main thread and refreshes the step and time labels. When the view reports play
 * has ended, the handler clears isFirstThread, so the next start spawns a fresh timer thread.
 * onCreate must assign applicationBitmap before it calls initControls, because initControls reads
 * the bitmap from it.
 */
package com.obdera.times.chick1.all.puzzle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.obdera.times.chick1.all.ApplicationBitmap;
import com.obdera.times.chick1.all.R;
import com.obdera.times.chick1.all.main.AdsHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Random;

/**
 * Serves as its own click and touch listener and as the view factory for a ViewSwitcher, so the
 * same instance is registered on every button.
 */
public class PuzzleActivity extends Activity implements ViewSwitcher.ViewFactory, View.OnClickListener, View.OnTouchListener{
    /**
     * 游戏中判断
     */
    private volatile boolean isGaming = false;
    /**
     * 验证是否第一次进入线程
     */
    private boolean isFirstThread = false;
    /**
     * 初始化消息
     */
    private static final int INIT_MESSAGE = 1;
    /**
     * 动态更新时间消息
     */
    private static final int TIME_MESSAGE = 2;
    /**
     * 游戏中的时间
     */
    private int second = 0;
    /**
     * 游戏中预览的按钮
     */
    private ImageView viewPics;
    /**
     * 游戏中难度的按钮
     */
    private ImageView levelPic;
    /**
     * 选择难度的spinner
     */
    private Spinner levelSp;
    /**
     * 显示时间的TextView
     */
    private TextView timeTV;
    /**
     * 显示步数的TextView
     */
    private TextView stepNumTV;
    /**
     * 游戏开始float按钮
     */
    private ImageView startBtn;
    /**
     * 选择的关卡数
     */
    private int level;
    /**
     * 是否是第一次玩
     */
    private static boolean isPlay = false;
    /**
     * 提供难度列表的MainImpl对象
     */
    private MainImpl iMain;

    /**
     * PuzzleView对象
     */
    public static PuzzleView mJigsawView;

    /**
     * onCreate assigns these three IDs to the preview, level and start buttons at runtime,
     * replacing their layout IDs so onClick can switch on constants; the three values must stay
     * distinct.
     */
    private static final int VIEW_ID = 19089040;

    private static final int LEVEL_ID = 19089041;

    private static final int PLAY_ID =  1193049;

    public static boolean isSuccess = false;

    /**
     * Working copy of the puzzle image: it starts as the application bitmap and is replaced by
     * scaled copies on start and on level change. Save, share and the level dialog all read it,
     * and onDestroy recycles it.
     */
    private Bitmap mBitmap;
    
    View rootView;
    
    ApplicationBitmap applicationBitmap;
    
    int dmHeight;
    
    int dmWidth;
    
    private Uri mUri;
    
    private TextView text;
    
    private AdsHelper adView;
    
    /**
     * Static, so any class can vibrate through it once onCreate has run.
     */
    public static Vibrator vibrator;
    
    /**
     * Set in onCreate; dmWidth and dmHeight copy its pixel size and are used as the target size
     * when the start button scales the picture.
     */
    public static DisplayMetrics dm;  //屏幕解析器
    
    /**
     * Set to 1 each time the start button is pressed and never reset in this class.
     */
    public static int m_IsPlay;
    
    public static int m_touchPlay;
    
    private TextView tv_steps;
    
    private TextView tv_time;
    
    private String appName;

    /**
     * Built while the activity is constructed on the main thread, so it uses the main looper;
     * messages posted from GameRunable therefore reach the views on the UI thread. Returning false
     * lets Handler.handleMessage run as well, which by default does nothing.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
	            // 初始化
	            case INIT_MESSAGE:
	                stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
	                timeTV.setText(timeParser(second));
	                // Forces the puzzle view to redraw after a reset, since changing the step
	                // count alone does not repaint it.
	                mJigsawView.invalidate();
	                break;
	            // 根据游戏时间定时刷新时间控件的值
	            case TIME_MESSAGE:
	                stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
	                timeTV.setText(timeParser(second));
	                // Copies the view's game flag into isGaming, which is the GameRunable loop
	                // condition; once it is false the timer thread exits after its current sleep.
	                // Clearing isFirstThread then lets the next start create a new timer thread.
	                isGaming = mJigsawView.isGameing();
	                if (!isGaming) {
	                    isFirstThread = false;
	                }
	                break;
	        }
			return false;
		}
		
	});
	
    @SuppressLint("NewApi") 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        text = new TextView(this);
    	
    	// The suffix is 30 characters long, so the text is always longer than 14 characters and
    	// both spans from index 14 to the end are valid whatever the app name is. This text
    	// becomes EXTRA_TEXT when sharing.
    	SpannableString sp=new SpannableString( this.getResources().getString(R.string.app_name) + "-More Talking App for android.");
		sp.setSpan(new URLSpan("https://play.google.com/store/apps/details?id=com.obdera.times.chick1.all"), 
				14, sp.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    	sp.setSpan(new StyleSpan(Typeface.ITALIC), 14, sp.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    	text.setText(sp);
    	// LinkMovementMethod makes the URLSpan clickable whenever this TextView is displayed.
    	text.setMovementMethod(LinkMovementMethod.getInstance());  
    	
    	dm = getApplicationContext().getResources().getDisplayMetrics(); 
    	
    	dmWidth = dm.widthPixels;
    	dmHeight = dm.heightPixels;

        // requestWindowFeature must come before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.puzzle);
        
        // if not showing menu key,then show it

        try {  
            // Both branches reach menu-key fields by reflection: above API 21 the needsMenuKey
            // field of the window attributes is set to 1, otherwise the FLAG_NEEDS_MENU_KEY
            // constant is read and added as a window flag. A missing field throws
            // NoSuchFieldException, which the catch only logs, so the screen still opens.
            if (Build.VERSION.SDK_INT > 21) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                Field needsMenuKey = WindowManager.LayoutParams.class.getField(
                    "needsMenuKey");
                needsMenuKey.set(lp, 1);
                getWindow().setAttributes(lp);
            } else if (Build.VERSION.SDK_INT <= 21) {
                Field needsMenuKey = WindowManager.LayoutParams.class.getField(
                    "FLAG_NEEDS_MENU_KEY");  
                int val = needsMenuKey.getInt(null);
                getWindow().addFlags(val);
            }
            
        } catch (Exception e) {  
            e.printStackTrace();  
        }

        /**
         * 显示广告子图
         */ 
        adView = new AdsHelper(this);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);  

        // Requires the application class to be ApplicationBitmap; any other Application type
        // throws ClassCastException here.
        applicationBitmap = (ApplicationBitmap) getApplicationContext();
        
        rootView = findViewById(R.id.mainId);
        
        // Pins the root height to the display height in pixels rather than leaving it to the
        // parent.
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, getWindowManager().getDefaultDisplay().getHeight()));
        
        rootView.setBackgroundDrawable(new BitmapDrawable(getResources(), applicationBitmap.getmBitmap()));
        /**
         * 初始化瞄大图标
         */
        viewPics = (ImageView) findViewById(R.id.ImageViewButton);
        // Overwrites the layout ID, so later lookups of R.id.ImageViewButton no longer find this
        // view.
        viewPics.setId(VIEW_ID);
        viewPics.setOnClickListener(this);
        /**
         * 初始化难度标
         */
        levelPic = (ImageView) findViewById(R.id.ImageLevelButton);
        levelPic.setId(LEVEL_ID);
        levelPic.setOnClickListener(this);
        /**
         * 初始化开始标
         */
        startBtn = (ImageView) findViewById(R.id.jigsaw_start_btn);
        startBtn.setId(PLAY_ID);
        startBtn.setOnClickListener(this);
        // 初始化控件
        initControls();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer thread after its current sleep; a queued TIME_MESSAGE must not set the
        // flag again.
        isGaming = false;
        mHandler.removeCallbacksAndMessages(null);
        if(adView != null)
        {
            adView.onDestroy();
        }
        // Recycles only a bitmap that is still live, then drops the reference and asks for a
        // collection.
        if (mBitmap != null && !mBitmap.isRecycled()) {
    		mBitmap.recycle();
    		mBitmap = null;
    		System.gc();
    	}
        // mJigsawView is static, so its bitmaps are released here explicitly rather than being
        // left to the next activity instance.
        if (mJigsawView != null) {
			mJigsawView.recycleBitmap();
		}
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if(adView != null)
        {
            adView.onPause();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if(adView != null)
        {
            adView.onResume();
        }
    }
    
    /**
     * Option Menu上按键对应的ID
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menupuzzle, menu);
        return true;
    }
    
    /**
     * Option Menu上按键事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save: {
            	String appname = this.getResources().getString(R.string.app_name);
            	// The name is the app name plus a random suffix from 0 to 199, so at most 200
            	// distinct names are produced.
            	File f = new File("mnt/sdcard/" + appname
            			+ new Random().nextInt(200) + ".png");
            	try {
            		// Failures are ignored here because FileOutputStream creates the file anyway
            		// when the directory is writable.
            		f.createNewFile();
            	} catch (IOException e) {
            	}

            	FileOutputStream fOut = null;
            	try {
            		fOut = new FileOutputStream(f);
            	} catch (FileNotFoundException e) {
            		e.printStackTrace();
            		Toast.makeText(this, "Could not save to the photo album", Toast.LENGTH_LONG).show();
            		break;
            	}

            	// The quality of 100 does not matter for PNG, which is lossless.
            	mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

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
            	// The media scanner broadcast makes the new file appear in gallery apps.
            	Uri data = Uri.parse("file:///" + f.toString());
            	sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
                Toast.makeText(this, "Already saved to the photo album", Toast.LENGTH_LONG).show();
            }
                break;
            case R.id.share: {
            	// insertImage returns null when the MediaStore insert fails; ccsSaveShare then
            	// writes a file and its file Uri is shared instead.
            	String uri = MediaStore.Images.Media.insertImage(this.getContentResolver(), mBitmap, null, null);
            	if (uri == null) {
            		mUri = ccsSaveShare();
            	} else {
            		mUri = Uri.parse(uri);
            	}
            	Intent intent = new Intent(Intent.ACTION_SEND);  
            	intent.putExtra(Intent.EXTRA_SUBJECT,  this.getResources().getString(R.string.app_name)
            			+ "  Picture"); 
            	intent.putExtra(Intent.EXTRA_TEXT, text.getText());  
            	intent.setType("image/*");
            	intent.putExtra(Intent.EXTRA_STREAM, mUri);  
            	startActivity(Intent.createChooser(intent, this.getTitle()));  
            }
            // The share case has no break and falls through to this break; both cases then return
            // through the superclass.
            default:
            	break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * 初始化
     */
    private void initControls() {
        iMain = new MainImpl();
        /**
         * 游戏中选择难度的spinner
         */
        levelSp = (Spinner) findViewById(R.id.main_level_spinner);
        // A Spinner normally reports its initial selection, so levelListener runs once for
        // position 0 and sets a 3x3 grid soon after start-up.
        levelSp.setAdapter(iMain.getLevelAdapter(this));
        levelSp.setOnItemSelectedListener(new levelListener());
        /**
         * 游戏中显示图片的播放view
         */
        mJigsawView = (PuzzleView) findViewById(R.id.main_JigsawView);

        mBitmap = applicationBitmap.getmBitmap();

        // Loads the font from assets; a missing font file makes createFromAsset throw and
        // initControls stops here.
        Typeface type = Typeface.createFromAsset(this.getAssets(), "font/FZCCHJW_kk.ttf");

        tv_steps = (TextView) findViewById(R.id.tv_steps);
        tv_steps.setTypeface(type);
        tv_steps.getPaint().setFakeBoldText(true);
        
        /**
         * 步数TextView
         */
        stepNumTV = (TextView) findViewById(R.id.jigsaw_stepNum_tv);
        stepNumTV.setTypeface(type);
        stepNumTV.getPaint().setFakeBoldText(true);
        stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
        /**
         * 时间TextView
         */
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setTypeface(type);
        tv_time.getPaint().setFakeBoldText(true);
        
        timeTV = (TextView) findViewById(R.id.jigsaw_time_tv);
        timeTV.setTypeface(type);
        timeTV.getPaint().setFakeBoldText(true);
        timeTV.setText(timeParser(second));

        // isPlay is static, so it keeps its value across activity instances in the same process;
        // the start button checks it to decide whether to hand the bitmap over early.
        if (!isPlay) {
            isPlay = true;
        }

        // Resets the time, the step count and the game flag before the timer thread starts,
        // because that thread's loop condition reads isGaming.
        isGaming = true;
        second = 0;
        mJigsawView.setStep(0);
        mJigsawView.setGameing(isGaming);
        // 生成线程
        if (!isFirstThread) {
            isFirstThread = true;
            new Thread(new GameRunable()).start();
        }
        Message msg = new Message();
        msg.what = INIT_MESSAGE;
        mHandler.sendMessage(msg);
    }

    /**
     * 游戏时间线程
     *
     */
    class GameRunable implements Runnable {

        /**
         * The counter is incremented before the first sleep, so the label reads 0:01 as soon as
         * the first message is handled. second is written on this thread and read on the main
         * thread.
         */
        public void run() {
            while (isGaming) {
                try {
                    second++;
                    Message msg = new Message();
                    msg.what = TIME_MESSAGE;
                    mHandler.sendMessage(msg);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 时间转换方法
     */
    private String timeParser(int time) {

        // Minutes are not padded or turned into hours, seconds are padded to two digits: 125 gives
        // "2:05", 600 gives "10:00", 3725 gives "62:05".
        StringBuffer sb = new StringBuffer();
        int min = time / 60;
        sb.append(min);
        sb.append(":");
        int sec = time % 60;
        if (sec >= 10) {
            sb.append(sec);
        } else {
            sb.append("0" + sec);
        }
        return sb.toString();
    }

    /**
     * click 事件
     */
    public void onClick(View v) {
        switch (v.getId()) {

            /**
             * 游戏中选择难度项
             */
            case LEVEL_ID:
                // State is reset only while the puzzle view is hidden; the level dialog opens
                // either way.
                if (!mJigsawView.isShown()) {
                    if (!isPlay) {
                        isPlay = true;
                    }
                    isGaming = true;
                    second = 0;
                    mJigsawView.setStep(0);
                    mJigsawView.setGameing(isGaming);
                    // 生成线程
                    if (!isFirstThread) {
                        isFirstThread = true;
                        new Thread(new GameRunable()).start();
                    }
                }
                levelOptions();
                break;

            /**
             * 瞄大图
             */
            case VIEW_ID:
                viewPics();
                break;
            /**
             * 点击开始游戏
             */
            case PLAY_ID:
            
                m_IsPlay = 1;
                // The old working bitmap is recycled before it is replaced, so only one scaled
                // copy is held at a time.
                if (mBitmap != null && !mBitmap.isRecycled()) {
    	    		mBitmap.recycle();
    	    		mBitmap = null;
    	    	}
                
                mBitmap = applicationBitmap.getmBitmap();
                
				// Scales to the full screen pixel size with filtering, so the pieces fill the
				// display.
				mBitmap = Bitmap.createScaledBitmap(mBitmap, dmWidth, dmHeight, true);

                // On the first press only the flag is set; setBitmap below runs on every press
                // either way.
                if (!isPlay) {
                    isPlay = true;
                }else{
                	mJigsawView.setBitmap(mBitmap);
                }
                isGaming = true;
                second = 0;
                mJigsawView.setStep(0);
                mJigsawView.setGameing(isGaming);
                // 生成线程
                if (!isFirstThread) {
                    isFirstThread = true;
                    new Thread(new GameRunable()).start();
                }
                
                Message msg = new Message();
                msg.what = INIT_MESSAGE;
                mHandler.sendMessage(msg);

                // The view is made visible and given the bitmap only after the reset and the INIT
                // message, so its first redraw shows the new picture with zero steps.
                mJigsawView.setVisibility(View.VISIBLE);
                mJigsawView.setBitmap(mBitmap);

                break;

        }

    }

    /**
     * 瞄大图
     */
    public void viewPics() {
    	
        // add dialog
        LayoutInflater inflater = getLayoutInflater();
        // With a non-null root, inflate attaches the layout to that root and returns the root
        // itself.
        View layoutView = inflater.inflate(R.layout.view,
                                           (ViewGroup) findViewById(R.id.dialog));
        final ImageView viewPicture = (ImageView) layoutView.findViewById(R.id.ViewImages);
        final Dialog alert = new Dialog(this, R.style.dialog);
        // The back key cannot close the dialog; only a tap on the picture or, by the setting
        // below, outside it closes it.
        alert.setCancelable(false);
        alert.setContentView(layoutView);
        alert.show();

        viewPicture.setBackgroundDrawable(new BitmapDrawable(getResources(), applicationBitmap.getmBitmap()));

        viewPicture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alert.cancel();
            }
        });
        
        alert.setCanceledOnTouchOutside(true);
    }

    /**
     * ViewFactory callback: supplies a wrap-content, fit-centered ImageView whenever the
     * ViewSwitcher asks for a child.
     */
    public View makeView() {
        ImageView i = new ImageView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                      ViewGroup.LayoutParams.WRAP_CONTENT);
        i.setLayoutParams(lp);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return i;
    }

    /**
     * Index to grid mapping, with the first item pre-checked: 0 gives 3x3, 1 gives 3x4, 2 gives
     * 4x3, 3 gives 4x4; the same mapping is used in levelListener. Choosing an item resets the
     * time and posts INIT_MESSAGE but leaves the step count as it is.
     */
    public void levelOptions() {
        final String[] options = new String[]{getString(R.string.level01),
                                              getString(R.string.level02), getString(R.string.level03),
                                              getString(R.string.level04)
                                             };
        new AlertDialog.Builder(this).setTitle(getString(R.string.level))
        .setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(options, 0,
        new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
            	// Showing the view first means a level chosen before the game starts still brings
            	// up the puzzle.
            	mJigsawView.setVisibility(View.VISIBLE);
                second = 0;
                Message msg1 = new Message();
                msg1.what = INIT_MESSAGE;
                mHandler.sendMessage(msg1);
                
            	if (which == 0) {
                    mJigsawView.setRowCol(3, 3);
                    mJigsawView.setBitmap(mBitmap);
                    mJigsawView.invalidate();
                    dialog.dismiss();
                } else if (which == 1) {
                    mJigsawView.setRowCol(3, 4);
                    mJigsawView.setBitmap(mBitmap);
                    mJigsawView.invalidate();
                    dialog.dismiss();
                } else if (which == 2) {
                    mJigsawView.setRowCol(4, 3);
                    mJigsawView.setBitmap(mBitmap);
                    mJigsawView.invalidate();
                    dialog.dismiss();
                } else if (which == 3) {
                    mJigsawView.setRowCol(4, 4);
                    mJigsawView.setBitmap(mBitmap);
                    mJigsawView.invalidate();
                    dialog.dismiss();
                }
            }
        }).show();
    }

    /**
     * 选择难度
     *
     */
    private class levelListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // Stores the spinner position and maps it to rows and columns; a position outside 0 to
            // 3 leaves the grid unchanged.
            level = position;
            // 选择行列
            if (level == 0) {
                mJigsawView.setRowCol(3, 3);
            } else if (level == 1) {
                mJigsawView.setRowCol(3, 4);
            } else if (level == 2) {
                mJigsawView.setRowCol(4, 3);
            } else if (level == 3) {
                mJigsawView.setRowCol(4, 4);
            }

            if (mBitmap != null) {
            	if (mJigsawView != null) {
					
					// The bitmap is rescaled to the puzzle view's current width and height and
					// then handed back to the view, so the pieces match the view size.
					mBitmap = Bitmap.createScaledBitmap(mBitmap, mJigsawView.getWidth(), mJigsawView.getHeight(), true);
					
					mJigsawView.setBitmap(mBitmap);
					mJigsawView.invalidate();
				}
            	
			}
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }

    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	// Forwards the touch as a click; returning false leaves the event unconsumed so other
    	// handlers still receive it.
    	v.performClick();

    	return false;
    }
    
    /**
     * Same write as the save menu item; it returns the file Uri so sharing still works when the
     * MediaStore insert fails, or null when the file cannot be opened either.
     */
    public Uri ccsSaveShare(){

		appName = this.getResources().getString(R.string.app_name);

		File f = new File("mnt/sdcard/" + appName + new Random().nextInt(200) + ".png");
		try {
			f.createNewFile();
		} catch (IOException e) {
		}

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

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
		
		// The Uri is built from the file path, so the share intent points at the file written
		// above.
		Uri data = Uri.parse("file:///" + f.toString());
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
		return data;
	}
}

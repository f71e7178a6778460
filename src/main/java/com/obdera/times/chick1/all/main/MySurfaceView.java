/*
 * Runs the main pet screen: it loads one atlas of button and background textures, one texture list
 * per pet animation and a set of named sounds, registers them all with a single SurfaceRenderer,
 * starts it, and then plays the prologue. Touches go through onTouchDown. It hit-tests the pet
 * zones via PointingStick and the button sprites, stops whatever animation and sound is playing,
 * starts the chosen one and records its State code in mStatus. The photo button turns mStatus and
 * the shared frame counter into a frame path through mHash and hands it to PopActivity. The
 * surface callbacks create and flag the GameBackGroundThread that nearly every touch branch
 * requires, while clickOneButton and sendAdMessage feed a touch count to an ad handler.
 */
package com.obdera.times.chick1.all.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obdera.times.chick1.all.CandroidSurfaceView;
import com.obdera.times.chick1.all.background.Background;
import com.obdera.times.chick1.all.background.FixedBackground;
import com.obdera.times.chick1.all.background.MultibleBackground;
import com.obdera.times.chick1.all.game.GameActivity;
import com.obdera.times.chick1.all.renderable.FileAnimation;
import com.obdera.times.chick1.all.renderable.Sprite;
import com.obdera.times.chick1.all.renderer.SurfaceRenderer;
import com.obdera.times.chick1.all.sound.SFXManager;
import com.obdera.times.chick1.all.texture.Texture;
import com.obdera.times.chick1.all.texture.TextureAtlas;
import com.obdera.times.chick1.all.texture.TextureManager;
import com.runner.game.chick.ChickRunnerActivity;

/**
 * Must be created from a MainActivity: the constructor casts its Context to MainActivity, so any
 * other context throws ClassCastException at construction.
 */
public class MySurfaceView extends CandroidSurfaceView {

    /**
     * Full-screen background drawn from bg.jpg; it is the only layer wrapped into allinone.
     */
    private FixedBackground bluescreen;
    /**
     * Maps a touch point to a pet zone number; onTouchDown acts on 1 to 4, starting the head,
     * belly (laugh), left foot and right foot animations in that order.
     */
    private PointingStick   ps;
    private MultibleBackground allinone;

    /*** 按钮隐藏的标志 **/
    public boolean          click_button             = false;

    /**
     * State code to a printf-style frame path pattern, filled by initMap; the photo branch fills
     * the pattern with a frame number to name the image passed to PopActivity.
     */
    public SparseArray<String> mHash = new SparseArray<String>();

    /**
     * True only from its initializer until the constructor's prologue block clears it; the game
     * buttons also clear it. While it is true onTouchDown handles every pet zone and button,
     * otherwise only the photo button.
     */
    public boolean          isFirstComing            = true;

    /*** 定义一些动画图片数组的参数 **/
    // 背景蓝色
    private Texture          blueBackground;
    // 道具按钮1
    private Texture          btnAction1;
    // 道具按钮2
    private Texture          btnAction2;
    // 道具按钮3
    private Texture          btnAction3;
    // 道具按钮4
    private Texture          btnAction4;
    // 道具按钮5
    private Texture          btnAction5;
    // 道具按钮Tip
    private Texture          btnActiontip;
    // 进入游戏按钮
    private Texture          btnGame;
    // 进入拍照按钮
    private Texture          btnPhoto;
    // 进入更多软件按钮
    private Texture          btnMore;
    // 进入游戏按钮
    private Texture          btnGame1;

    /**
     * Hit-test and draw sprites for the button textures; built and placed by addButton, so they
     * are null until the constructor has called it.
     */
    private Sprite            btnAction1_spt;
    private Sprite            btnAction2_spt;
    private Sprite            btnAction3_spt;
    private Sprite            btnAction4_spt;
    private Sprite            btnAction5_spt;
    private Sprite            btnActionTip_spt;
    private Sprite            btnGame_spt;
    private Sprite            btnPhoto_spt;
    private Sprite            btnMore_spt;
    private Sprite            btnGame1_spt;

    /**
     * Named sound registry built by loadSound; the same instance is handed to each animation that
     * has a sound, and stopAnimation stops sounds through it by name.
     */
    private SFXManager        sfx;

    // 动画
    FileAnimation             petAni_action1;
    FileAnimation             petAni_action2;
    FileAnimation             petAni_action3;
    /**
     * Each IMG_ count sizes its texture array and bounds its loading loop, so frames 000 up to
     * count minus one are loaded; e.g. 116 loads action1_000 to action1_115.
     */
    int                       IMG_ACTION1              = 116;
    Texture[]                 petTexture_action1       = new Texture[IMG_ACTION1];

    FileAnimation             petAni_action4;
    int                       IMG_ACTION4              = 51;
    Texture[]                 petTexture_action4       = new Texture[IMG_ACTION4];

    FileAnimation             petAni_action5;
    int                       IMG_ACTION5              = 115;
    Texture[]                 petTexture_action5       = new Texture[IMG_ACTION5];
    int                       IMG_ACTION2              = 92;
    Texture[]                 petTexture_action2       = new Texture[IMG_ACTION2];
    int                       IMG_ACTION3              = 144;
    Texture[]                 petTexture_action3       = new Texture[IMG_ACTION3];

    // 待机动画
    FileAnimation             petAni_idle1;
    int                       IMG_IDLE1                = 27;
    Texture[]                 petTexture_idle1         = new Texture[IMG_IDLE1];

    // 待机动画
    FileAnimation             petAni_idle2;
    int                       IMG_IDLE2                = 30;
    Texture[]                 petTexture_idle2         = new Texture[IMG_IDLE2];

    // 待机动画
    FileAnimation             petAni_idle3;
    int                       IMG_IDLE3                = 20;
    Texture[]                 petTexture_idle3         = new Texture[IMG_IDLE3];

    // prologue动画
    FileAnimation             petAni_prologue;
    int                       IMG_PROLOGUE             = 24;
    Texture[]                 petTexture_prologue      = new Texture[IMG_PROLOGUE];

    // 动画left
    FileAnimation             petAni_left;
    int                       IMG_LEFT                 = 40;
    Texture[]                 petTexture_left          = new Texture[IMG_LEFT];

    // 动画right
    FileAnimation             petAni_right;
    int                       IMG_RIGHT                = 32;
    Texture[]                 petTexture_right         = new Texture[IMG_RIGHT];

    // 动画laugh
    FileAnimation             petAni_laugh;
    int                       IMG_LAUGH                = 32;
    Texture[]                 petTexture_laugh         = new Texture[IMG_LAUGH];

    // 动画head
    FileAnimation             petAni_head;
    int                       IMG_HEAD                 = 25;
    Texture[]                 petTexture_head          = new Texture[IMG_HEAD];

    // 动画turnl
    FileAnimation             petAni_turnl;
    int                       IMG_TURNL                = 25;
    Texture[]                 petTexture_turnl         = new Texture[IMG_TURNL];

    // 动画turnr
    FileAnimation             petAni_turnr;
    int                       IMG_TURNR                = 25;
    Texture[]                 petTexture_turnr         = new Texture[IMG_TURNR];

    // 动画listen
    public FileAnimation           petAni_listen;
    /**
     * A single still frame, loaded from a fixed file name rather than a numbered pattern.
     */
    int                       IMG_LISTEN               = 1;
    Texture[]                 petTexture_listen        = new Texture[IMG_LISTEN];

    // 动画speak
    public FileAnimation           petAni_speak;
    int                       IMG_SPEAK                = 30;
    Texture[]                 petTexture_speak         = new Texture[IMG_SPEAK];

    /**
     * Set by clickOneButton and cleared by sendAdMessage, so sendAdMessage posts only when a click
     * happened since its last post.
     */
    boolean                   isclicked                = false;
    /**
     * Counts pet touches across calls; it returns to 0 only when the ad handler gets a successful
     * interstitial, so it keeps growing while ads fail.
     */
    int                       touch_count              = 0;

    /**
     * Built with Handler(Callback), so it runs on the Looper of the thread that ran the
     * constructor.
     */
    private Handler           adHandler;
    MainActivity              mcontext;
    /**
     * Replaced in surfaceCreated and null before the first surface exists; most touch branches
     * test it and do nothing while it is null.
     */
    public GameBackGroundThread       gThread;
    /**
     * Status code of the playing animation, one of the State codes. It uses the same keys as
     * mHash.
     */
    public int                mStatus;
    /**
     * Single renderer holding the background, every animation and every button; started by the
     * constructor through setRendererAndStart.
     */
    private SurfaceRenderer   spriteRenderer;

    /**
     * Shown by the tip button.
     */
    private RateDialog rDialog;

    /**
     * Last photographed frame path; it is kept between photos, so a later photo whose mStatus
     * matches no code 0 to 15 reuses the previous name, and only the first such photo falls back
     * to idle1 frame 000.
     */
    private String fileName ;

    /**
     * Screen size used to size each full-screen animation and to place buttons measured from the
     * right and bottom edges.
     */
    public DisplayMetrics     dismetric;

    private GoogleAnalytics analytics ;
    private Tracker tracker;

    // the Constructor
    public MySurfaceView(Context context,DisplayMetrics dm) {
        super(context,dm);
        // mcontext then serves as the Context for animations, sounds, dialogs and intents.
        mcontext = (MainActivity) context;
        dismetric = dm;
        // Created first because loadAnimation, addButton and the renderable calls below all add to
        // it.
        spriteRenderer = new SurfaceRenderer();

        /* create a TextureAtlas holding all button and background textures */
        TextureAtlas mainAtlas = new TextureAtlas();

        blueBackground = new Texture("drawable/bg.jpg");
        mainAtlas.addTexture(blueBackground);

        /* 道具按钮1 */
        btnAction1 = new Texture("drawable/btn_act1_normal.png");
        mainAtlas.addTexture(btnAction1);
        /* 道具按钮2 */
        btnAction2 = new Texture("drawable/btn_act2_normal.png");
        mainAtlas.addTexture(btnAction2);
        /* 道具按钮3 */
        btnAction3 = new Texture("drawable/btn_act3_normal.png");
        mainAtlas.addTexture(btnAction3);
        /* 道具按钮4 */
        btnAction4 = new Texture("drawable/btn_act4_normal.png");
        mainAtlas.addTexture(btnAction4);
        /* 道具按钮5 */
        btnAction5 = new Texture("drawable/btn_act5_normal.png");
        mainAtlas.addTexture(btnAction5);
        /* 道具按钮Tip */
        btnActiontip = new Texture("drawable/btn_tip_normal.png");
        mainAtlas.addTexture(btnActiontip);

        /* 进入游戏按钮 */
        btnGame = new Texture("drawable/game.png");
        mainAtlas.addTexture(btnGame);

        /* 进入拍照按钮 */
        btnPhoto = new Texture("drawable/camera.png");
        mainAtlas.addTexture(btnPhoto);

        /* 进入更多按钮 */
        btnMore = new Texture("drawable/more.png");
        mainAtlas.addTexture(btnMore);

        /* 进入游戏按钮 */
        btnGame1 = new Texture("drawable/game1.png");
        mainAtlas.addTexture(btnGame1);

        // Load the TextureAtlas
        TextureManager.load(context, mainAtlas);

        // loadSound must run before loadAnimation, because each animation copies the sfx reference
        // when it is built; in the reverse order they would hold null.
        loadSound();
        loadAnimation();

        bluescreen = new FixedBackground(blueBackground,dismetric);
        ps = new PointingStick(dismetric);
        // The renderer receives the combined background, which here holds bluescreen alone.
        Background[] myBGs = { bluescreen };
        allinone = new MultibleBackground(myBGs);

        rDialog =  new   RateDialog(mcontext);

        // Each animation is registered once here; later code only starts and stops them and never
        // adds or removes any.
        spriteRenderer.addRenderable(petAni_action1);
        spriteRenderer.addRenderable(petAni_action2);
        spriteRenderer.addRenderable(petAni_action3);
        spriteRenderer.addRenderable(petAni_action4);
        spriteRenderer.addRenderable(petAni_action5);

        spriteRenderer.addRenderable(petAni_idle1);
        spriteRenderer.addRenderable(petAni_idle2);
        spriteRenderer.addRenderable(petAni_idle3);
        spriteRenderer.addRenderable(petAni_prologue);
        spriteRenderer.addRenderable(petAni_laugh);
        spriteRenderer.addRenderable(petAni_left);
        spriteRenderer.addRenderable(petAni_head);
        spriteRenderer.addRenderable(petAni_right);
        spriteRenderer.addRenderable(petAni_turnr);
        spriteRenderer.addRenderable(petAni_turnl);
        spriteRenderer.addRenderable(petAni_listen);
        spriteRenderer.addRenderable(petAni_speak);

        // addButton uses spriteRenderer and the button textures, so it must come after both exist.
        addButton();

        // Fills mHash before any touch can reach the photo branch.
        initMap();

        spriteRenderer.setBackground(allinone);

        // Starts rendering, so the renderables and the background are all set before this call.
        setRendererAndStart(spriteRenderer);

        // play the prologue animation on first start
        if(isFirstComing) {
            stopAnimation();
            isFirstComing = false;
            petAni_prologue.start();
            // A photo taken now uses a prologue frame.
            mStatus = State.PROLOGUE;
        }

        // ads
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only message 0 is handled; any other what returns false so the Handler's own
                // handleMessage may take it.
                if (msg.what == 0) {
                    // At least two counted touches are needed: with touch_count 1 nothing happens,
                    // with 2 an interstitial is attempted.
                    if(touch_count>1) {
                        Log.i("Ads", "Handler showInterstitialAds ");
                        // The count restarts only when MainActivity reports the ad was shown; on
                        // failure it keeps counting and the next message tries again.
                        if((mcontext.showInterstitialAds())) {
                            touch_count = 0;
                            Log.i("Ads", "showInterstitialAds sucess");
                        }
                    }
                } else {
                    return false;
                }

                return true;
            }
        });


        // Analytics tracker for this screen; one UX click event is sent each time the view is
        // built.
        analytics = GoogleAnalytics.getInstance(context);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.setScreenName("Talking Chick HD");
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("UX")
                .setAction("click")
                .setLabel("submit")
                .build());

    }

    /**
     * Called on each pet action: marks a click for sendAdMessage and adds one to the ad touch
     * count.
     */
    public void clickOneButton() {
        isclicked = true;
        touch_count++;
    }

    /**
     * Posts message 0 with zero delay, so the ad check runs later from the handler's queue, not
     * inside this call; without a click since the last post it does nothing.
     */
    public void sendAdMessage() {
        if (isclicked) {
            adHandler.sendEmptyMessageDelayed(0, 0);
            isclicked = false;
            Log.i("Ads", "sendAdMessage ");
        }
    }

    /**
     * Sixteen State codes, each with a %03d pattern whose folder and prefix match what
     * loadAnimation loads; e.g. with frame 7, ACTION2 gives animation/action2/action2_007.jpg.
     * Listen has no entry.
     */
    private void initMap() {
        mHash.put(State.SPEAK, "animation/speak/speak_%03d.jpg");        // speak
        mHash.put(State.PROLOGUE, "animation/prologue/prologue_%03d.jpg");        // prologue
        mHash.put(State.TURN_RIGHT, "animation/turnr/turnright_%03d.jpg");        // turnr
        mHash.put(State.TURN_LEFT, "animation/turnl/turnleft_%03d.jpg");         // turnl
        mHash.put(State.TOUCH_HEAD, "animation/head/touchhead_%03d.jpg");         // head
        mHash.put(State.TOUCH_BELLY, "animation/belly/touchbelly_%03d.jpg");      // belly
        mHash.put(State.TOUCH_FEET1, "animation/feet/touchfeet1_%03d.jpg");      // left
        mHash.put(State.TOUCH_FEET2, "animation/feet2/touchfeet2_%03d.jpg");      // right
        mHash.put(State.ACTION1, "animation/action1/action1_%03d.jpg");      // action1
        mHash.put(State.ACTION2, "animation/action2/action2_%03d.jpg");      // action2
        mHash.put(State.ACTION3, "animation/action3/action3_%03d.jpg");      // action3
        mHash.put(State.ACTION4, "animation/action4/action4_%03d.jpg");     // action4
        mHash.put(State.ACTION5, "animation/action5/action5_%03d.jpg");     // action5
        mHash.put(State.IDLE1, "animation/idle1/idle1_%03d.jpg");            // idle1
        mHash.put(State.IDLE2, "animation/idle2/idle2_%03d.jpg");        // idle2
        mHash.put(State.IDLE3, "animation/idle3/idle3_%03d.jpg");        // idle3
    }

    /**
     * Registers each sound file under the name that the soundlist values and stopAnimation use;
     * TURN is shared by both turn animations.
     */
    private void loadSound() {
        sfx = new SFXManager(mcontext);
        sfx.addSound("PROLOGUE", "sounds/prologue.mp3");
        sfx.addSound("ACTION1", "sounds/action1.mp3");
        sfx.addSound("ACTION2", "sounds/action2.mp3");
        sfx.addSound("ACTION3", "sounds/action3.mp3");
        sfx.addSound("ACTION4", "sounds/action4.mp3");
        sfx.addSound("ACTION5", "sounds/action5.mp3");

        sfx.addSound("LEFT", "sounds/leftfoot.mp3");
        sfx.addSound("RIGHT", "sounds/rightfoot.mp3");
        sfx.addSound("HEAD", "sounds/head.mp3");
        sfx.addSound("LAUGH", "sounds/laugh.mp3");
        sfx.addSound("TURN", "sounds/trun.mp3");
    }


    /**
     * For each animation it builds frame textures from a %03d path (i = 5 gives action1_005.jpg)
     * and wraps them in a FileAnimation sized to the full screen and tied to this view. It then
     * stops it, and for animations with sound it attaches sfx and one soundlist entry whose value
     * is a loadSound name.
     */
    private void loadAnimation() {

        for (int i = 0; i < IMG_ACTION1; i++) {
            petTexture_action1[i] = new Texture(String.format("animation/action1/action1_%03d.jpg",i));
        }
        petAni_action1 = new FileAnimation(mcontext,petTexture_action1, dismetric.widthPixels,dismetric.heightPixels, 70, this);
        // Stopped at once so it stays idle until a touch or the prologue block starts it.
        petAni_action1.stop();
        petAni_action1.sfx = sfx;
        // Key and value are both strings; the value must match a name given to addSound in
        // loadSound.
        petAni_action1.soundlist.put("5", "ACTION1");

        for (int i = 0; i < IMG_ACTION2; i++) {
            petTexture_action2[i] = new Texture(String.format("animation/action2/action2_%03d.jpg",i));
        }
        petAni_action2 = new FileAnimation(mcontext,petTexture_action2, dismetric.widthPixels,dismetric.heightPixels, 70, this);
        petAni_action2.stop();
        petAni_action2.sfx = sfx;
        petAni_action2.soundlist.put("6", "ACTION2");

        for (int i = 0; i < IMG_ACTION3; i++) {
            petTexture_action3[i] = new Texture(String.format("animation/action3/action3_%03d.jpg",i));
        }
        petAni_action3 = new FileAnimation(mcontext,petTexture_action3, dismetric.widthPixels,dismetric.heightPixels, 70, this);
        petAni_action3.stop();
        petAni_action3.sfx = sfx;
        petAni_action3.soundlist.put("1", "ACTION3");

        for (int i = 0; i < IMG_ACTION4; i++) {
            petTexture_action4[i] = new Texture(String.format("animation/action4/action4_%03d.jpg",i));
        }
        petAni_action4 = new FileAnimation(mcontext,petTexture_action4, dismetric.widthPixels,dismetric.heightPixels, 70, this);
        petAni_action4.stop();
        petAni_action4.sfx = sfx;
        petAni_action4.soundlist.put("6", "ACTION4");

        for (int i = 0; i < IMG_ACTION5; i++) {
            petTexture_action5[i] = new Texture(String.format("animation/action5/action5_%03d.jpg",i));
        }
        petAni_action5 = new FileAnimation(mcontext,petTexture_action5, dismetric.widthPixels,dismetric.heightPixels, 70, this);
        petAni_action5.stop();
        petAni_action5.sfx = sfx;
        petAni_action5.soundlist.put("5", "ACTION5");

        // Idle animations get no sfx or soundlist entry here.
        for (int i = 0; i < IMG_IDLE1; i++) {
            petTexture_idle1[i] = new Texture(String.format("animation/idle1/idle1_%03d.jpg",i));
        }
        petAni_idle1 = new FileAnimation(mcontext,petTexture_idle1, dismetric.widthPixels,dismetric.heightPixels, 70, this);
        petAni_idle1.stop();
        for (int i = 0; i < IMG_IDLE2; i++) {
            petTexture_idle2[i] = new Texture(String.format("animation/idle2/idle2_%03d.jpg",i));
        }
        petAni_idle2 = new FileAnimation(mcontext,petTexture_idle2, dismetric.widthPixels,dismetric.heightPixels, 70, this);
        petAni_idle2.stop();
        for (int i = 0; i < IMG_IDLE3; i++) {
            petTexture_idle3[i] = new Texture(String.format("animation/idle3/idle3_%03d.jpg",i));
        }
        petAni_idle3 = new FileAnimation(mcontext,petTexture_idle3, dismetric.widthPixels,dismetric.heightPixels, 70, this);
        petAni_idle3.stop();

        for (int i = 0; i < IMG_PROLOGUE; i++) {
            petTexture_prologue[i] = new Texture(String.format("animation/prologue/prologue_%03d.jpg",i));
        }
        petAni_prologue = new FileAnimation(mcontext,petTexture_prologue, dismetric.widthPixels,dismetric.heightPixels, 70, this);
        petAni_prologue.stop();
        petAni_prologue.sfx = sfx;
        petAni_prologue.soundlist.put("2", "PROLOGUE");

        // The left foot animation loads touchfeet1 frames from the feet folder, the same pattern
        // mHash holds under TOUCH_FEET1.
        for (int i = 0; i < IMG_LEFT; i++) {
            petTexture_left[i] = new Texture(String.format("animation/feet/touchfeet1_%03d.jpg",i));
        }
        petAni_left = new FileAnimation(mcontext,petTexture_left, dismetric.widthPixels,dismetric.heightPixels, 70, this);
        petAni_left.stop();
        petAni_left.sfx = sfx;
        petAni_left.soundlist.put("4", "LEFT");

        for (int i = 0; i < IMG_RIGHT; i++) {
            petTexture_right[i] = new Texture(String.format("animation/feet2/touchfeet2_%03d.jpg",i));
        }
        petAni_right = new FileAnimation(mcontext,petTexture_right, dismetric.widthPixels,dismetric.heightPixels, 70, this);
        petAni_right.stop();
        petAni_right.sfx = sfx;
        petAni_right.soundlist.put("4", "RIGHT");

        for (int i = 0; i < IMG_HEAD; i++) {
            petTexture_head[i] = new Texture(String.format("animation/head/touchhead_%03d.jpg",i));
        }
        petAni_head = new FileAnimation(mcontext,petTexture_head, dismetric.widthPixels,dismetric.heightPixels, 70, this);
        petAni_head.stop();
        petAni_head.sfx =sfx;
        petAni_head.soundlist.put("2", "HEAD");

        // The laugh animation reads the belly frames, matching the TOUCH_BELLY pattern that
        // onTouchDown sets when it starts this one.
        for (int i = 0; i < IMG_LAUGH; i++) {
            petTexture_laugh[i] = new Texture(String.format("animation/belly/touchbelly_%03d.jpg",i));
        }
        petAni_laugh = new FileAnimation(mcontext,petTexture_laugh, dismetric.widthPixels,dismetric.heightPixels, 70, this);
        petAni_laugh.stop();
        petAni_laugh.sfx = sfx;
        petAni_laugh.soundlist.put("2", "LAUGH");

        for (int i = 0; i < IMG_TURNL; i++) {
            petTexture_turnl[i] = new Texture(String.format("animation/turnl/turnleft_%03d.jpg",i));
        }
        petAni_turnl = new FileAnimation(mcontext,petTexture_turnl, dismetric.widthPixels,dismetric.heightPixels, 70, this);
        petAni_turnl.stop();
        petAni_turnl.sfx = sfx;
        petAni_turnl.soundlist.put("2", "TURN");

        for (int i = 0; i < IMG_TURNR; i++) {
            petTexture_turnr[i] = new Texture(String.format("animation/turnr/turnright_%03d.jpg",i));
        }
        petAni_turnr = new FileAnimation(mcontext,petTexture_turnr, dismetric.widthPixels,dismetric.heightPixels, 70, this);
        petAni_turnr.stop();
        petAni_turnr.sfx = sfx;
        petAni_turnr.soundlist.put("2", "TURN");

        // One frame under a fixed name, so the array holds only index 0.
        petTexture_listen[0] = new Texture("animation/listen/listen.jpg");
        petAni_listen = new FileAnimation(mcontext,petTexture_listen, dismetric.widthPixels,dismetric.heightPixels, 80, this);
        petAni_listen.stop();
        // Only listen and speak receive setRepeat; no other animation gets that call.
        petAni_listen.setRepeat();

        for (int i = 0; i < IMG_SPEAK; i++) {
            petTexture_speak[i] = new Texture(String.format("animation/speak/speak_%03d.jpg",i));
        }
        petAni_speak = new FileAnimation(mcontext,petTexture_speak, dismetric.widthPixels,dismetric.heightPixels, 80, this);
        petAni_speak.stop();
        petAni_speak.setRepeat();
    }

    /**
     * Stops every animation except turnl and turnr, and stops by its loadSound name the sound of
     * each one that has a sound, except TURN.
     */
    public void stopAnimation() {
        petAni_action1.stop();
        sfx.stop("ACTION1");

        petAni_action2.stop();
        sfx.stop("ACTION2");

        petAni_action3.stop();
        sfx.stop("ACTION3");

        petAni_action4.stop();
        sfx.stop("ACTION4");

        petAni_action5.stop();
        sfx.stop("ACTION5");

        // Idle, listen and speak have no sound name to stop.
        petAni_idle1.stop();

        petAni_idle2.stop();

        petAni_idle3.stop();

        petAni_prologue.stop();
        sfx.stop("PROLOGUE");

        petAni_left.stop();
        sfx.stop("LEFT");

        petAni_right.stop();
        sfx.stop("RIGHT");

        petAni_head.stop();
        sfx.stop("HEAD");

        petAni_laugh.stop();
        sfx.stop("LAUGH");

        petAni_listen.stop();
        petAni_speak.stop();
    }

    /**
     * Places each button in pixels as design offsets times GameUtil.bitmpScaleX or bitmpScaleY,
     * with the left column at x = 10 units and rows measured up from the bottom edge. Each sprite
     * is scaled by bitmpScaleX times scale_float on both axes, so its aspect stays fixed.
     */
    private void addButton() {
        // Example: height 1920 and bitmpScaleY 2.0 put this button at y = 1920 - 480 = 1440; the
        // next two sit at 1580 and 1720.
        btnAction1_spt = new Sprite(btnAction1, (int)(10*GameUtil.bitmpScaleX), (int)(dismetric.heightPixels-240*GameUtil.bitmpScaleY));
        btnAction1_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
        spriteRenderer.addRenderable(btnAction1_spt);

        btnAction2_spt = new Sprite(btnAction2, (int)(10*GameUtil.bitmpScaleX), (int)(dismetric.heightPixels-170*GameUtil.bitmpScaleY));
        btnAction2_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
        spriteRenderer.addRenderable(btnAction2_spt);

        btnAction3_spt = new Sprite(btnAction3, (int)(10*GameUtil.bitmpScaleX), (int)(dismetric.heightPixels-100*GameUtil.bitmpScaleY));
        btnAction3_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
        spriteRenderer.addRenderable(btnAction3_spt);

        // right column offset depends on whether the bitmap is scaled up
        float x = GameUtil.bitmpScaleX - 1.0f;
        if(x<=0) {
            // Example: width 1080 and bitmpScaleX 1.0 give x = 1080 - 70 = 1010.
            btnAction4_spt = new Sprite(btnAction4, (int) (dismetric.widthPixels-70*GameUtil.bitmpScaleX), (int)(dismetric.heightPixels-240*GameUtil.bitmpScaleY));
            btnAction4_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
            spriteRenderer.addRenderable(btnAction4_spt);

            btnAction5_spt = new Sprite(btnAction5, (int) (dismetric.widthPixels-70*GameUtil.bitmpScaleX), (int)(dismetric.heightPixels-170*GameUtil.bitmpScaleY));
            btnAction5_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
            spriteRenderer.addRenderable(btnAction5_spt);

            btnActionTip_spt = new Sprite(btnActiontip, (int) (dismetric.widthPixels-70*GameUtil.bitmpScaleX), (int)(dismetric.heightPixels-100*GameUtil.bitmpScaleY));
            btnActionTip_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
            spriteRenderer.addRenderable(btnActionTip_spt);

            btnMore_spt = new Sprite(btnMore, (int)(10*GameUtil.bitmpScaleX), (int)(80*GameUtil.bitmpScaleY));
            btnMore_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
            spriteRenderer.addRenderable(btnMore_spt);

            btnGame_spt = new Sprite(btnGame, (int)(dismetric.widthPixels-70*GameUtil.bitmpScaleX), (int)(10*GameUtil.bitmpScaleY));
            btnGame_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
            spriteRenderer.addRenderable(btnGame_spt);

            btnGame1_spt = new Sprite(btnGame1, (int)(dismetric.widthPixels-70*GameUtil.bitmpScaleX), (int)(80*GameUtil.bitmpScaleY));
            btnGame1_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
            spriteRenderer.addRenderable(btnGame1_spt);
        } else {
            // Example: width 1080 and bitmpScaleX 1.5 give 1080 - 82.5 = 997.5, cast down to 997.
            btnAction4_spt = new Sprite(btnAction4, (int) (dismetric.widthPixels-55*GameUtil.bitmpScaleX), (int)(dismetric.heightPixels-240*GameUtil.bitmpScaleY));
            btnAction4_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
            spriteRenderer.addRenderable(btnAction4_spt);

            btnAction5_spt = new Sprite(btnAction5, (int) (dismetric.widthPixels-55*GameUtil.bitmpScaleX), (int)(dismetric.heightPixels-170*GameUtil.bitmpScaleY));
            btnAction5_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
            spriteRenderer.addRenderable(btnAction5_spt);

            btnActionTip_spt = new Sprite(btnActiontip, (int) (dismetric.widthPixels-55*GameUtil.bitmpScaleX), (int)(dismetric.heightPixels-100*GameUtil.bitmpScaleY));
            btnActionTip_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
            spriteRenderer.addRenderable(btnActionTip_spt);

            btnMore_spt = new Sprite(btnMore, (int)(10*GameUtil.bitmpScaleX), (int)(65*GameUtil.bitmpScaleY));
            btnMore_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
            spriteRenderer.addRenderable(btnMore_spt);

            btnGame_spt = new Sprite(btnGame, (int)(dismetric.widthPixels-55*GameUtil.bitmpScaleX), (int)(15*GameUtil.bitmpScaleY));
            btnGame_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
            spriteRenderer.addRenderable(btnGame_spt);

            btnGame1_spt = new Sprite(btnGame1, (int)(dismetric.widthPixels-55*GameUtil.bitmpScaleX), (int)(65*GameUtil.bitmpScaleY));
            btnGame1_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
            spriteRenderer.addRenderable(btnGame1_spt);
        }

        // The photo button is placed the same way in both cases, at (10, 15) units from the top
        // left.
        btnPhoto_spt = new Sprite(btnPhoto, (int)(10*GameUtil.bitmpScaleX), (int)(15*GameUtil.bitmpScaleY));
        btnPhoto_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
        spriteRenderer.addRenderable(btnPhoto_spt);
    }

    /**
     * Tests in a fixed order and acts on the first match: photo button, pet zones 1 to 4, then the
     * action, game, tip, more and game1 buttons, so a button over a pet zone loses to the zone.
     * Each pet action counts a click, stops all animations, starts its own, sets mStatus, sets the
     * thread's stop flag and stops recording. super.onTouchDown runs after every touch, matched or
     * not.
     */
    @Override
    public void onTouchDown(int touchX, int touchY, int pressure) {

        // When false only the photo branch below is checked.
        if(isFirstComing) {
            // While gThread is null (before surfaceCreated) the photo button does nothing.
            if (btnPhoto_spt.pointOnSprite(touchX, touchY)&&(gThread!=null)) {
                    /* 拍照 */
                click_button = true;

                gThread.setStopFlag();
                mcontext.stopRecord();
                // Finds the pattern for mStatus among codes 0 to 15 and fills it with
                // FileAnimation.mCurrent, a static frame counter read through the class; e.g.
                // ACTION1 with frame 12 names action1_012.jpg.
                for (int i = 0; i < 16; i++) {
                    if (i == mStatus) {
                        fileName = String.format(mHash.get(i), FileAnimation.mCurrent);
                    }
                }
                // fileName can be null only before any photo has set it; it then falls back to
                // idle1 frame 000.
                if(fileName == null)  fileName = String.format(mHash.get(State.IDLE1), 0);

                Intent pIntent = new Intent(mcontext,PopActivity.class);
                // PopActivity receives the frame path under the key bmpValue.
                pIntent.putExtra("bmpValue", fileName);
                mcontext.startActivity(pIntent);
            } else {
                // touchLocale is run again for each zone test in this chain, each time on the same
                // point.
                if (ps.touchLocale(touchX, touchY) == 1 && gThread!=null) {
                    clickOneButton();

                    stopAnimation();
                    petAni_head.start();
                    mStatus = State.TOUCH_HEAD;

                    // The thread is flagged to stop and recording ends after the new animation has
                    // started; every pet action below repeats this order.
                    gThread.setStopFlag();
                    mcontext.stopRecord();

                } else if (ps.touchLocale(touchX, touchY) == 2&&(gThread!=null)) {
                    clickOneButton();

                    stopAnimation();
                    petAni_laugh.start();
                    mStatus = State.TOUCH_BELLY;

                    gThread.setStopFlag();
                    mcontext.stopRecord();

                } else if (ps.touchLocale(touchX, touchY) == 3&&(gThread!=null)){
                    clickOneButton();

                    stopAnimation();
                    petAni_left.start();
                    mStatus = State.TOUCH_FEET1;

                    gThread.setStopFlag();
                    mcontext.stopRecord();

                } else if (ps.touchLocale(touchX, touchY) == 4&&(gThread!=null)){
                    clickOneButton();

                    stopAnimation();
                    petAni_right.start();
                    mStatus = State.TOUCH_FEET2;

                    gThread.setStopFlag();
                    mcontext.stopRecord();

                } else if (btnAction1_spt.pointOnSprite(touchX, touchY)&&(gThread!=null)) {
                    /* 道具按钮1 */
                    clickOneButton();

                    stopAnimation();
                    petAni_action1.start();
                    mStatus = State.ACTION1;

                    gThread.setStopFlag();
                    mcontext.stopRecord();

                } else if (btnAction2_spt.pointOnSprite(touchX, touchY)&&(gThread!=null)) {
                    /* 道具按钮2 */
                    clickOneButton();

                    stopAnimation();
                    petAni_action2.start();
                    mStatus = State.ACTION2;

                    gThread.setStopFlag();
                    mcontext.stopRecord();

                } else if (btnAction3_spt.pointOnSprite(touchX, touchY)&&(gThread!=null)) {
                    /* 道具按钮3 */
                    clickOneButton();

                    stopAnimation();
                    petAni_action3.start();
                    mStatus = State.ACTION3;

                    gThread.setStopFlag();
                    mcontext.stopRecord();

                } else if (btnAction4_spt.pointOnSprite(touchX, touchY)&&(gThread!=null)) {
                    /* 道具按钮4 */
                    clickOneButton();

                    stopAnimation();
                    petAni_action4.start();
                    mStatus = State.ACTION4;

                    gThread.setStopFlag();
                    mcontext.stopRecord();

                } else if (btnAction5_spt.pointOnSprite(touchX, touchY)&&(gThread!=null)) {
                    /* 道具按钮5 */
                    clickOneButton();

                    stopAnimation();
                    petAni_action5.start();
                    mStatus = State.ACTION5;

                    gThread.setStopFlag();
                    mcontext.stopRecord();

                } else if (btnGame_spt.pointOnSprite(touchX, touchY)&&(gThread!=null)) {
                    /* 进入游戏按钮 */
                    click_button = true;
                    // After this only the photo button responds when this view is touched again.
                    isFirstComing = false;

                    gThread.setStopFlag();
                    mcontext.stopRecord();

                    mcontext.isReturnFromPuzzle = true;

                    // showMoreApps runs before GameActivity starts; the game1 button skips it.
                    mcontext.showMoreApps();

                    Intent gIntent = new Intent(mcontext, GameActivity.class);
                    mcontext.startActivity(gIntent);
                    // Reset so a photo taken later names a prologue frame.
                    mStatus = State.PROLOGUE;

                } else if (btnActionTip_spt.pointOnSprite(touchX, touchY)){
                    // The tip button works even while gThread is null, and neither flags the
                    // thread nor counts a click.
                    mcontext.stopRecord();
                    rDialog.show();

                }  else if (btnMore_spt.pointOnSprite(touchX, touchY)&&(gThread!=null)){
                    /* 进入更多软件按钮 */
                    click_button = true;

                    gThread.setStopFlag();
                    mcontext.stopRecord();

                    // Opens DialogActivity; like the game buttons, this counts no click for ads.
                    Intent mIntent = new Intent(mcontext, DialogActivity.class);
                    mcontext.startActivity(mIntent);
                } else if (btnGame1_spt.pointOnSprite(touchX, touchY)&&(gThread!=null)) {
                    click_button = true;
                    isFirstComing = false;

                    gThread.setStopFlag();
                    mcontext.stopRecord();

                    mcontext.isReturnFromPuzzle = true;

                    Intent gIntent = new Intent(mcontext, ChickRunnerActivity.class);
                    mcontext.startActivity(gIntent);
                    mStatus = State.PROLOGUE;
                }
            }
        }
        else {
            // Same photo handling as in the branch above.
            if (btnPhoto_spt.pointOnSprite(touchX, touchY) && gThread!=null) {
                    /* 拍照 */
                click_button = true;

                gThread.setStopFlag();
                mcontext.stopRecord();
                for (int i = 0; i < 16; i++) {
                    if (i == mStatus) {
                        fileName = String.format(mHash.get(i), FileAnimation.mCurrent);
                    }
                }
                if(fileName == null)  fileName = String.format(mHash.get(State.IDLE1), 0);

                Intent pIntent = new Intent(mcontext,PopActivity.class);
                pIntent.putExtra("bmpValue", fileName);
                mcontext.startActivity(pIntent);
            }
        }
        super.onTouchDown(touchX, touchY, pressure);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops animations and sounds and calls onDestroy before flagging the thread; gThread must
        // already be set by surfaceCreated, or the next call throws NullPointerException.
        super.surfaceDestroyed(holder);
        stopAnimation();
        this.onDestroy();
        gThread.setStopFlag();
        mcontext.stopRecord();
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        // A fresh thread for each new surface, replacing the old reference that onTouchDown reads.
        gThread = new GameBackGroundThread(this);
        // The thread is told to stop before it starts, so it starts no idle animation over the
        // prologue.
        gThread.setStopFlag();
        gThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Only delegates; a size change does not move the buttons, which keep the places addButton
        // gave them from the constructor's metrics.
        super.surfaceChanged(holder, format, w, h);
    }

}

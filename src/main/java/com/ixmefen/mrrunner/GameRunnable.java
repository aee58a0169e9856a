/*
 * Runs the game's frame loop on its own thread and builds the touch UI (start menu, difficulty
 * choice, in-game controls) that FUIManager draws and sends events to. setSurfaceSize sets up
 * GameData, GameController and FUIManager for the surface size and rebuilds the view tree. run()
 * waits for that, then each frame calls GameController.logic, refreshes the score texts and draws
 * background, floor, UI and game objects. Both hold the SurfaceHolder's monitor, so a rebuild and
 * a frame never overlap. Menu buttons change modes by setting GameData.mode and toggling panel
 * visibility, while pausing only flips a flag the loop checks.
 */
package com.ixmefen.mrrunner;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fenlaria.mrrunner.R;
import com.fenlaria.mrrunner.constant.GameData;
import com.fenlaria.mrrunner.constant.HardControl;
import com.fenlaria.mrrunner.controller.GameController;
import com.fenlaria.mrrunner.sound.BGMusicManager;
import com.fenlaria.mrrunner.sound.SoundManager;
import com.solbelor.age.ui.FButton;
import com.solbelor.age.ui.FImage;
import com.solbelor.age.ui.FPanel;
import com.solbelor.age.ui.FTextView;
import com.solbelor.age.ui.FTouchEvent;
import com.solbelor.age.ui.FUIManager;
import com.solbelor.age.ui.FViewRoot;
import com.solbelor.age.ui.animation.FTranslateAnimation;
import com.solbelor.age.ui.listener.FAnimationListener;
import com.solbelor.age.ui.listener.FOnClickListener;
import com.solbelor.age.ui.listener.FOnPressedListener;
import com.solbelor.age.ui.listener.FOnUpListener;
import com.solbelor.age.util.AgeUtil;
import com.solbelor.gamebox.HighScore;

public class GameRunnable implements Runnable
{
    /**
     * Minimum time in milliseconds between the starts of two drawn frames; at 40 the loop tops out
     * at 25 frames per second.
     */
    private static final long FRAME_INTELVAL = 40L;// millisec

    /**
     * Root of the whole touch UI tree; replaced on each createUI call and handed to FUIManager.
     */
    private FViewRoot _root;

    private FButton _jumpButton;
    private FButton _crawlButton;
    private FButton _fightButton;

    private FButton _easyButton;
    private FButton _normalButton;
    private FButton _hardButton;

    private FButton _startButton;
    private FButton _tutorialButton;
    private FButton _moreButton;
    private FButton _gameboxButton;

    /**
     * An FImage rather than an FButton, with a click listener that opens QuitDialog.
     */
    private FImage _pauseButton;
    // the score on the top right
    private FTextView _scoreText;
    // play best score
    private FTextView _bestScoreText;

    // Panels
    private FPanel _diffPanel;
    private FPanel _startPanel;

    // help indicators
    public static FImage jumpIndicator;
    public static FImage crawlIndicator;
    public static FImage fightIndicator;

    /**
     * Holds the size from the last setSurfaceSize call; width is zero until then.
     */
    private int _screenWidth = 0;
    private int _screenHeight;

    /**
     * Cleared by GameView to end the frame loop and set back to true by setSurfaceSize; volatile
     * because threads other than the one in run() write it.
     */
    public volatile boolean run = true;

    private transient SurfaceHolder holder;
    private transient Resources _resources;
    private transient GameActivity _gameActivity;

    /**
     * Paint for the floor rectangle; its colour is set once in the constructor.
     */
    private Paint _paint = new Paint();

    /**
     * Set by setSurfaceSize once the UI exists; run() spins on it before entering the frame loop.
     */
    private volatile boolean _isInitFinished = false;
    /**
     * While true the loop keeps spinning but skips logic and drawing; set by pause() and the pause
     * button, cleared only by resume().
     */
    private volatile boolean _isPaused = false;

    /**
     * Only stores its arguments and the floor colour; nothing size-dependent is built until
     * setSurfaceSize.
     */
    public GameRunnable(SurfaceHolder surfaceHolder, GameActivity gameActivity)
    {
        holder = surfaceHolder;
        _resources = gameActivity.getResources();
        _gameActivity = gameActivity;
        _paint.setColor(Color.parseColor("#ff424344"));
    }

    public void setSurfaceSize(int width, int height)
    {
        // Holds the holder's lock, as each frame in run() does, so no frame sees a half-built
        // state.
        synchronized (holder)
        {
            // Marks the state unbuilt until createUI returns, so a loop still in its start-up wait
            // does not start early.
            _isInitFinished = false;
            run = true;// while the game is pause and resume, the run is in the false status.
            _screenWidth = width;
            _screenHeight = height;
            // GameData gets the new size first; FUIManager.init below reads its rateX and rateY,
            // so this order must hold.
            GameData.init(_screenWidth, _screenHeight, _gameActivity);
            GameData.initRescource(_resources);
            GameController.init(_gameActivity);
            FUIManager.init(GameData.rateX, GameData.rateY);

            // Rebuilds every panel, button and indicator from scratch on each size change.
            createUI();
            _isInitFinished = true;
        }
    }

    public void run()
    {
        try
        {
            // One-second pause before anything else; an interruption is only printed and the
            // method carries on.
            Thread.sleep(1000);
        }
        catch (InterruptedException e1)
        {
            e1.printStackTrace();
        }

        // Taken before the start-up wait, so if setup takes longer than 40 ms the first frame is
        // drawn with no further delay.
        long lastFrame = System.currentTimeMillis();
        long currentTime;

        // Spins until setSurfaceSize has built the UI; the flag is volatile, so the write from the
        // other thread is seen here.
        while (!_isInitFinished)
        {
        }

        while (run)
        {
            // busy-wait until the next frame is due
            while ((currentTime = System.currentTimeMillis()) < lastFrame + FRAME_INTELVAL)
            {
            }

            // lastFrame only advances on drawn frames. While paused, the wait above ends at once
            // and the loop keeps polling the flag, so the first frame after resume is not delayed.
            // A frame holds the holder's lock, so setSurfaceSize never rebuilds in its middle.
            synchronized (holder)
            {
                if (!_isPaused)
                {
                    // Example: a frame drawn at 1000 ms sets lastFrame to 1000, so the next one
                    // waits until at least 1040.
                    lastFrame = currentTime;
                    // update the info
                    GameController.logic();
                    // update the score and best score
                    _scoreText.setText("Score:" + GameData.score);
                    _bestScoreText.setText("Best:" + GameData.BEST_SCORE);
                    // draw
                    draw(currentTime);
                }
            }
        }
    }

    /**
     * Stops frames and background music only; game state is untouched, and the music is left alone
     * on the start page.
     */
    public void pause()
    {
        _isPaused = true;
        if (GameData.mode != GameData.MODE_START_PAGE)
        {
            BGMusicManager.pause();
        }
    }

    /**
     * Mirror of pause(): lets the loop draw again and restarts the music unless on the start page.
     */
    public void resume()
    {
        _isPaused = false;
        if (GameData.mode != GameData.MODE_START_PAGE)
        {
            BGMusicManager.start();
        }
    }

    /**
     * Hides the in-game controls and scores, shows the start panel again, then lets GameController
     * return to the menu.
     */
    public void mainMenu()
    {
        disableGameUI();
        enableStartPageUI();
        GameController.mainMenu();
    }

    /**
     * Delegates entirely to GameController; UI visibility is left as it is.
     */
    public void retry()
    {
        GameController.retry();
    }

    /**
     * Re-entering the holder monitor that run() already holds is allowed, as Java monitors are
     * reentrant.
     */
    private void draw(long time)
    {
        synchronized (holder)
        {
            Canvas canvas = null;
            try
            {
                canvas = holder.lockCanvas();
                // null while the surface is not valid: that frame is not drawn
                if (canvas == null)
                {
                    return;
                }
                // Drawn back to front: scrolling background, floor, UI widgets, then game objects
                // on top.
                drawBackground(canvas);
                drawFloor(canvas);
                FUIManager.draw(canvas);
                GameController.draw(canvas);
            }
            finally
            {
                // Unlocks only a canvas that was actually locked; on the null path nothing is
                // posted.
                if (canvas != null)
                {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * Scrolls by sliding a source window, halfBackgroundWidth wide, across the background bitmap
     * by GameController.speed each frame.
     */
    private void drawBackground(Canvas canvas)
    {
        // When the window's right edge reaches the bitmap's end it jumps back to the start.
        // Example: width 1600, halfBackgroundWidth 800, speed 10; right reaches 1600, left resets
        // to 0, then becomes 10 and right 810.
        if (GameData.backgroundSrcRect.right >= GameData.background.getWidth())
        {
            GameData.backgroundSrcRect.left = 0;
        }
        GameData.backgroundSrcRect.left += GameController.speed;
        GameData.backgroundSrcRect.right = GameData.backgroundSrcRect.left + GameData.halfBackgroundWidth;
        canvas.drawBitmap(GameData.background, GameData.backgroundSrcRect, GameData.backgroundDistRect, null);

    }

    private void drawFloor(Canvas canvas)
    {
        canvas.drawRect(GameData.floorRect, _paint);
    }

    /**
     * The temporary bitmaps are needed by the constructors below, so they are decoded first and
     * handed to AgeUtil.recycle only after every builder and setRoot have run.
     */
    private void createUI()
    {
        initTempResources();
        _root = new FViewRoot();
        createStartPageUI();
        createSelectHardUI();
        createGamingUI();
        FUIManager.setRoot(_root);
        releaseTempResources();
    }

    /**
     * Temporary bitmaps, used only between initTempResources and releaseTempResources inside
     * createUI.
     */
    Bitmap _easyImage;
    Bitmap _normalImage;
    Bitmap _hardImage;
    Bitmap _easyPressedImage;
    Bitmap _normalPressedImage;
    Bitmap _hardPressedImage;

    Bitmap _jumpImage;
    Bitmap _crawlImage;
    Bitmap _fightImage;

    Bitmap _startImage;
    Bitmap _startPressedImage;
    Bitmap _tutorialImage;
    Bitmap _tutorialPressedImage;
    Bitmap _moreImage;
    Bitmap _morePressedImage;
    Bitmap _scoreBoardImage;
    Bitmap _scoreBoardPressedImage;

    /**
     * Decodes each bitmap the start page and difficulty panel constructors take; the gaming
     * controls decode their own.
     */
    public void initTempResources()
    {
        // create the indicators
        _jumpImage = BitmapFactory.decodeResource(_resources, R.drawable.jump);
        _crawlImage = BitmapFactory.decodeResource(_resources, R.drawable.crawl);
        _fightImage = BitmapFactory.decodeResource(_resources, R.drawable.fight);

        // create the images
        _easyImage = BitmapFactory.decodeResource(_resources, R.drawable.easy);
        _normalImage = BitmapFactory.decodeResource(_resources, R.drawable.normal);
        _hardImage = BitmapFactory.decodeResource(_resources, R.drawable.hard);
        _easyPressedImage = BitmapFactory.decodeResource(_resources, R.drawable.easy_pressed);
        _normalPressedImage = BitmapFactory.decodeResource(_resources, R.drawable.normal_pressed);
        _hardPressedImage = BitmapFactory.decodeResource(_resources, R.drawable.hard_pressed);

        _startImage = BitmapFactory.decodeResource(_resources, R.drawable.start);
        _startPressedImage = BitmapFactory.decodeResource(_resources, R.drawable.start_pressed);
        _tutorialImage = BitmapFactory.decodeResource(_resources, R.drawable.tutorial);
        _tutorialPressedImage = BitmapFactory.decodeResource(_resources, R.drawable.tutorial_pressed);
        _moreImage = BitmapFactory.decodeResource(_resources, R.drawable.more);
        _morePressedImage = BitmapFactory.decodeResource(_resources, R.drawable.more_pressed);
        _scoreBoardImage = BitmapFactory.decodeResource(_resources, R.drawable.score_board);
        _scoreBoardPressedImage = BitmapFactory.decodeResource(_resources, R.drawable.scoreboard_pressed);
    }

    /**
     * Hands every temporary bitmap to AgeUtil.recycle once the UI tree is built.
     */
    public void releaseTempResources()
    {
        AgeUtil.recycle(_jumpImage);
        AgeUtil.recycle(_crawlImage);
        AgeUtil.recycle(_fightImage);
        AgeUtil.recycle(_easyImage);
        AgeUtil.recycle(_normalImage);
        AgeUtil.recycle(_hardImage);
        AgeUtil.recycle(_easyPressedImage);
        AgeUtil.recycle(_normalPressedImage);
        AgeUtil.recycle(_hardPressedImage);

        AgeUtil.recycle(_startImage);
        AgeUtil.recycle(_startPressedImage);
        AgeUtil.recycle(_tutorialImage);
        AgeUtil.recycle(_tutorialPressedImage);
        AgeUtil.recycle(_moreImage);
        AgeUtil.recycle(_morePressedImage);
        AgeUtil.recycle(_scoreBoardImage);
        AgeUtil.recycle(_scoreBoardPressedImage);
    }

    private void createStartPageUI()
    {
        // new all the elements we will use

        jumpIndicator = new FImage(_jumpImage, 46, 232);
        crawlIndicator = new FImage(_crawlImage, 243, 266);
        fightIndicator = new FImage(_fightImage, 575, 243);

        jumpIndicator.setVisible(false);
        crawlIndicator.setVisible(false);
        fightIndicator.setVisible(false);

        // Creates _startPanel, which the next line adds to the root, so this call must come first.
        initControlButton();

        // add to root
        _root.addChild(_startPanel);
        _root.addChild(jumpIndicator);
        _root.addChild(crawlIndicator);
        _root.addChild(fightIndicator);
    }

    /**
     * easy , common ,hard buttons belongs to this panel
     */
    private void createSelectHardUI()
    {
        // Stays hidden until the start panel's slide-out animation ends outside tutorial mode.
        _diffPanel = new FPanel(null, 120, 160, 600, 50);
        _easyButton = new FButton(_easyImage, _easyPressedImage);
        _normalButton = new FButton(_normalImage, _normalPressedImage);
        _hardButton = new FButton(_hardImage, _hardPressedImage);

        // Each of the three difficulty buttons plays the press sound, sets its HardControl level,
        // then calls startGame.
        _easyButton.setOnClickListener(new FOnClickListener()
        {
            public void onClick(FTouchEvent event)
            {
                SoundManager.playPress();
                // easy
                GameController.setHardControl(HardControl.EASY);
                startGame();
            }
        });
        _normalButton.setOnClickListener(new FOnClickListener()
        {
            public void onClick(FTouchEvent event)
            {
                SoundManager.playPress();
                // common
                GameController.setHardControl(HardControl.NORMAL);
                startGame();
            }
        });
        _hardButton.setOnClickListener(new FOnClickListener()
        {
            public void onClick(FTouchEvent event)
            {
                SoundManager.playPress();
                // hard
                GameController.setHardControl(HardControl.HARD);
                startGame();
            }
        });

        // The buttons sit in one row at x offsets 0, 190 and 465 within the panel.
        _diffPanel.addChild(_easyButton, 0, 0);
        _diffPanel.addChild(_normalButton, 190, 0);
        _diffPanel.addChild(_hardButton, 465, 0);
        _diffPanel.setVisible(false);
        _root.addChild(_diffPanel);
    }

    /**
     * Called from a difficulty button. The mode is switched first, so from here on pause() and
     * resume() also pause and restart the music.
     */
    public void startGame()
    {
        // gaming mode
        GameData.mode = GameData.MODE_GAME;
        _diffPanel.setVisible(false);
        enableGameUI();
        BGMusicManager.start();
        jumpIndicator.setVisible(false);
        crawlIndicator.setVisible(false);
        fightIndicator.setVisible(false);
    }

    /**
     * start,more,tutorial buttons belongs to this panel
     */
    private void initControlButton()
    {
        // Holds the four start-page buttons, stacked at y offsets 0, 80, 165 and 245.
        _startPanel = new FPanel(null, 420, 110, 300, 500);
        _startButton = new FButton(_startImage, _startPressedImage);
        _tutorialButton = new FButton(_tutorialImage, _tutorialPressedImage);
        _moreButton = new FButton(_moreImage, _morePressedImage);
        _gameboxButton = new FButton(_scoreBoardImage, _scoreBoardPressedImage);

        _startPanel.addChild(_startButton, 0, 0);
        _startPanel.addChild(_tutorialButton, 0, 80);
        _startPanel.addChild(_moreButton, 0, 165);
        _startPanel.addChild(_gameboxButton, 0, 245);

        // One animation is shared by the start and tutorial buttons; what happens at its end
        // depends on GameData.mode at that moment.
        FTranslateAnimation anim = new FTranslateAnimation(420f, 1000f, 45f, 45f);
        anim.setDuration(800);

        anim.setAnimationListener(new FAnimationListener()
        {
            public void onAnimationStart()
            {
            }

            public void onAnimationEnd()
            {
                // Once slid out the panel is hidden; tutorial mode hands over to
                // GameController.tutorial, and any other mode shows the difficulty panel.
                _startPanel.setVisible(false);
                // tutorial mode
                if (GameData.mode == GameData.MODE_TUTORIAL)
                {
                    GameController.tutorial();
                }
                else
                {
                    _diffPanel.setVisible(true);
                }
            }
        });

        _startPanel.setAnimation(anim);

        // Leaves GameData.mode as it is, so the end listener shows the difficulty choice unless
        // the mode is tutorial.
        _startButton.setOnClickListener(new FOnClickListener()
        {
            public void onClick(FTouchEvent event)
            {
                SoundManager.playPress();
                _startPanel.startAnimation();
            }
        });

        _moreButton.setOnClickListener(new FOnClickListener()
        {
            public void onClick(FTouchEvent event)
            {
                // Opens a store search through an ACTION_VIEW intent.
                Uri uri = Uri.parse("market://search?q=pub:\"Example Studio\"");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                _gameActivity.startActivity(intent);
            }
        });

        _tutorialButton.setOnClickListener(new FOnClickListener()
        {
            public void onClick(FTouchEvent event)
            {
                SoundManager.playPress();
                // Shows the controls without scores; the mode is set before the animation starts
                // because onAnimationEnd reads it.
                enableTutorialUI();
                // tutorial mode
                GameData.mode = GameData.MODE_TUTORIAL;
                _startPanel.startAnimation();
            }
        });

        _gameboxButton.setOnClickListener(new FOnClickListener()
        {
            public void onClick(FTouchEvent event)
            {
                SoundManager.playPress();
                // Starts the HighScore activity, passing this app's package name under
                // "package_name".
                Intent intent = new Intent(_gameActivity,HighScore.class);
                intent.putExtra("package_name", _gameActivity.getPackageName());
                _gameActivity.startActivity(intent);
            }
        });

    }

    /**
     * Same as enableGameUI except that both score texts stay hidden.
     */
    private void enableTutorialUI()
    {
        _pauseButton.setVisible(true);
        _jumpButton.setVisible(true);
        _crawlButton.setVisible(true);
        _fightButton.setVisible(true);
        _bestScoreText.setVisible(false);
        _scoreText.setVisible(false);
    }

    private void enableGameUI()
    {
        _pauseButton.setVisible(true);
        _jumpButton.setVisible(true);
        _crawlButton.setVisible(true);
        _fightButton.setVisible(true);
        _bestScoreText.setVisible(true);
        _scoreText.setVisible(true);
    }

    private void disableGameUI()
    {
        _pauseButton.setVisible(false);
        _jumpButton.setVisible(false);
        _crawlButton.setVisible(false);
        _fightButton.setVisible(false);
        _bestScoreText.setVisible(false);
        _scoreText.setVisible(false);
    }
    private void enableStartPageUI()
    {
        _startPanel.setVisible(true);
    }

    private void createGamingUI()
    {
        // Decodes its own bitmaps, separate from the temporary set that createUI releases.
        Bitmap pauseImage = BitmapFactory.decodeResource(_resources, R.drawable.pause);
        Bitmap upImage = BitmapFactory.decodeResource(_resources, R.drawable.up);
        Bitmap upPressedImage = BitmapFactory.decodeResource(_resources, R.drawable.up_pressed);
        Bitmap downImage = BitmapFactory.decodeResource(_resources, R.drawable.down);
        Bitmap downPressedImage = BitmapFactory.decodeResource(_resources, R.drawable.down_pressed);
        Bitmap fightDownImage = BitmapFactory.decodeResource(_resources, R.drawable.fight_normal);
        Bitmap fightPressedImage = BitmapFactory.decodeResource(_resources, R.drawable.fight_pressed);

        _pauseButton = new FImage(pauseImage, 20, 0);
        _pauseButton.setOnClickListener(new FOnClickListener()
        {
            public void onClick(FTouchEvent event)
            {
                // Sets the flag directly, so frames stop while the dialog is up; the dialog's
                // result comes back to the activity under request code 0.
                _isPaused = true;
                Intent intent = new Intent(_gameActivity, QuitDialog.class);
                _gameActivity.startActivityForResult(intent, 0);
            }
        });

        // The controls share a row at y 360: jump at x 20, crawl at 160, fight at 740.
        _jumpButton = new FButton(20, 360, upImage, upPressedImage);
        _jumpButton.setOnClickListener(new FOnClickListener()
        {
            public void onClick(FTouchEvent event)
            {
                // Jump, crawl and fight are all ignored while the runner is flying.
                if (!GameController.man.isFlying())
                {
                    GameController.man.jump();
                }
            }
        });

        _crawlButton = new FButton(160, 360, downImage, downPressedImage);
        // Crawl is held rather than clicked: pressing starts crawling and lifting the finger
        // returns the runner to running.
        _crawlButton.setOnPressedListener(new FOnPressedListener()
        {

            public void onPressed(FTouchEvent event)
            {
                if (!GameController.man.isFlying())
                {
                    GameController.man.crawl();
                }
            }

        });
        _crawlButton.setOnUpListener(new FOnUpListener()
        {

            public void onUp(FTouchEvent event)
            {
                if (!GameController.man.isFlying())
                {
                    GameController.man.run();
                }

            }
        });

        _fightButton = new FButton(740, 360, fightDownImage, fightPressedImage);
        _fightButton.setOnClickListener(new FOnClickListener()
        {
            public void onClick(FTouchEvent event)
            {
                if (!GameController.man.isFlying())
                {
                    GameController.man.fight();
                }
            }
        });

        // Empty until run() fills them each frame.
        _scoreText = new FTextView("", 620, 90, null);
        _bestScoreText = new FTextView("", 620, 130, null);

        _root.addChild(_pauseButton);
        _root.addChild(_jumpButton);
        _root.addChild(_crawlButton);
        _root.addChild(_fightButton);
        _root.addChild(_scoreText);
        _root.addChild(_bestScoreText);

        // All in-game controls start hidden until enableGameUI or enableTutorialUI reveals them.
        _pauseButton.setVisible(false);
        _jumpButton.setVisible(false);
        _crawlButton.setVisible(false);
        _fightButton.setVisible(false);
        _bestScoreText.setVisible(false);
        _scoreText.setVisible(false);
    }

    /**
     * Truncates the coordinates to ints before dispatch. Returning true consumes the event, so
     * Android keeps sending the rest of the gesture (move and up) to this view.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        int x = (int) event.getX();
        int y = (int) event.getY();
        FTouchEvent et = new FTouchEvent(event.getAction(), x, y);
        FUIManager.dispatchEvent(et);
        return true;
    }

}

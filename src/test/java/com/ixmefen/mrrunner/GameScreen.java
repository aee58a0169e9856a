package com.ixmefen.mrrunner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.fenlaria.mrrunner.R;
import com.fenlaria.mrrunner.constant.GameData;
import com.fenlaria.mrrunner.controller.GameController;
import com.solbelor.age.ui.FUIManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test support: GameActivity built by Robolectric with its GameView given an 800 x 480 surface.
 * The loop thread is not started; frame() does what one loop step does, on a bitmap canvas.
 */
public class GameScreen
{
    // top-left corners of the widgets in the 854 x 480 layout GameRunnable uses
    public static final int[] START = {420, 110}, TUTORIAL = {420, 190}, MORE = {420, 275};
    public static final int[] EASY = {120, 160}, NORMAL = {310, 160}, HARD = {585, 160};
    public static final int[] PAUSE = {20, 0}, UP = {20, 360}, DOWN = {160, 360}, FIGHT = {740, 360};

    public final GameActivity activity;
    public final GameView view;
    public final Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
    public final Canvas canvas = new Canvas(bitmap);

    public GameScreen()
    {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // static game state that GameController.init leaves as it was
        GameController.power = 0;
        GameController.hardControl = 400;
        GameController.tutorialEnemyCount = -1;
        ReflectionHelpers.setStaticField(GameController.class, "stepCount", 0);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        view = (GameView) activity.findViewById(R.id.game_view);
        view.surfaceChanged(view.getHolder(), 0, 800, 480);
    }

    public void touch(int action, int[] widget)
    {
        MotionEvent e = MotionEvent.obtain(0, 0, action, widget[0] * GameData.rateX + 8, widget[1] * GameData.rateY + 8, 0);
        view.onTouchEvent(e);
    }

    public void tap(int[] widget)
    {
        touch(MotionEvent.ACTION_DOWN, widget);
        touch(MotionEvent.ACTION_UP, widget);
    }

    /** One loop step: logic, then the drawing that places the sprites and runs UI animations. */
    public void frame()
    {
        GameController.logic();
        FUIManager.draw(canvas);
        GameController.draw(canvas);
    }

    public void frames(int n)
    {
        for (int i = 0; i < n; i++)
        {
            frame();
        }
    }

    /** Runs frames until the condition holds, at most max of them; returns the frames run. */
    public int framesUntil(java.util.function.BooleanSupplier done, int max)
    {
        int n = 0;
        while (!done.getAsBoolean() && n < max)
        {
            frame();
            n++;
        }
        return n;
    }

    /**
     * Lets the start panel's 800 ms slide finish and draws the UI, which ends the animation. The
     * animation reads System.currentTimeMillis, which Robolectric leaves on the real clock.
     */
    public void slide()
    {
        FUIManager.draw(canvas);
        try
        {
            Thread.sleep(850);
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
        FUIManager.draw(canvas);
    }

    /** Start, then a difficulty button. */
    public void play(int[] level)
    {
        tap(START);
        slide();
        tap(level);
    }
}

/*
 * Tests the framework's base activities and controller through small subclasses. Loading and
 * FailedLoading record whether loading ran and whether the game activity was started; Controller
 * counts loadGame, resetStatus and concretePause calls and exposes _status; Game creates a
 * Controller and a GameView in concreteInit. The loading tests read loaded and started only after
 * waitLoaded, which sleeps and idles the main looper between checks so that work posted back to
 * the main thread runs.
 */
package com.solbelor.age.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solbelor.age.framework.controller.AbsGameController;
import com.solbelor.age.framework.resource.GlobalGameData;
import com.solbelor.age.framework.view.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Loading screen, controller states by the back key, pause on onPause. Never destroys AbsGameActivity (System.exit). */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    public static class Loading extends AbsLoadingActivity {
        volatile boolean loaded;
        boolean started;

        @Override protected void concreteInit() { }
        /**
         * result() lets FailedLoading fail the load without repeating loadResource.
         */
        @Override protected boolean loadResource() { loaded = true; return result(); }
        protected boolean result() { return true; }
        @Override protected void startGameActivity() { started = true; }
    }

    public static class FailedLoading extends Loading {
        @Override protected boolean result() { return false; }
    }

    static class Controller extends AbsGameController {
        int loads, resets, pauses;
        Controller(AbsGameActivity ga) { super(ga); }
        @Override public void loadGame() { loads++; }
        @Override public void resetStatus() { resets++; }
        @Override public void concretePause() { pauses++; }
        @Override public void logicStart() { } @Override public void logicRunning() { }
        @Override public void logicPaused() { } @Override public void logicGameOver() { }
        @Override public void drawStart(Canvas c) { } @Override public void drawRunning(Canvas c) { }
        @Override public void drawPaused(Canvas c) { } @Override public void drawGameOver(Canvas c) { }
        @Override public void onTouchEvent(MotionEvent ev) { }
        int status() { return _status; }
    }

    public static class Game extends AbsGameActivity {
        Controller ctl;
        @Override protected void backToLoading() { }
        @Override protected void concreteInit() {
            ctl = new Controller(this);
            _controller = ctl;
            _gameView = new GameView(this);
            _gameView.init(ctl);
            setIsNeedRelease(false);
        }
    }

    private static void waitLoaded(Loading a) throws InterruptedException {
        // At most 200 × 10 ms, about 2 s, before the test asserts.
        for (int i = 0; i < 200 && !a.started; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    @Config(qualifiers = "w854dp-h480dp-land-mdpi")
    public void loadingEndsInStartGameActivity() throws Exception {
        Loading a = Robolectric.buildActivity(Loading.class).create().get();
        waitLoaded(a);
        assertTrue(a.started);
        assertTrue(a.isFinishing());
        assertEquals(854, GlobalGameData.STANDARD_SCREEN_WIDTH);
        // In the 854-wide landscape configuration, rateX is the real screen width divided by 854.
        assertEquals((float) GlobalGameData.SCREEN_WIDTH / 854, GlobalGameData.rateX, 0.0001f);
    }

    @Test
    public void failedLoadingStaysOnTheLoadingScreenInPortrait() throws Exception {
        Loading a = Robolectric.buildActivity(FailedLoading.class).create().get();
        waitLoaded(a);
        assertTrue(a.loaded);
        assertFalse(a.started);
        assertFalse(a.isFinishing());
        // Without the landscape qualifier the standard size is 480 by 854.
        assertEquals(480, GlobalGameData.STANDARD_SCREEN_WIDTH);
        assertEquals(854, GlobalGameData.STANDARD_SCREEN_HEIGHTH);
    }

    @Test
    public void backKeyWalksTheStates() {
        Game a = Robolectric.buildActivity(Game.class).create().start().resume().get();
        Controller c = a.ctl;
        GameView view = a.getGameView();
        // Running is set before any surface exists, so the first back press finds the game not
        // loaded.
        c.run();
        // before the surface has loaded the game, back is ignored
        back(a);
        assertTrue(c.isRunning());
        // Two size changes load and reset the game only once.
        view.surfaceChanged(view.getHolder(), 0, 854, 480);
        view.surfaceChanged(view.getHolder(), 0, 480, 854);
        assertEquals(1, c.loads);
        assertEquals(1, c.resets);

        // Back walks running → paused (one concretePause) → running; after game over, back goes to
        // the start state; at start, back finishes the activity.
        back(a);
        assertTrue(c.isGamePaused());
        assertEquals(1, c.pauses);
        back(a);
        assertTrue(c.isRunning());
        c.gameOver();
        back(a);
        assertEquals(AbsGameController.GAME_STATUS_START, c.status());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    private static void back(Game a) {
        // onKeyDown must return true for every back press, so the key is always consumed.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void onPausePausesARunningGameOnly() {
        ActivityController<Game> ac = Robolectric.buildActivity(Game.class).create().start().resume();
        Controller c = ac.get().ctl;
        c.run();
        // onPause pauses a running game; after game over it leaves the state as is and calls no
        // second concretePause.
        ac.pause();
        assertTrue(c.isGamePaused());
        assertEquals(1, c.pauses);

        ac.resume();
        c.gameOver();
        ac.pause();
        assertTrue(c.isGameOver());
        assertEquals(1, c.pauses);
    }
}

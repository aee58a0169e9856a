/*
 * Robolectric tests that drive the whole game through GameScreen. Each test builds a fresh
 * activity, taps widgets at their layout corners and steps frames by hand, then checks the static
 * state in GameData and GameController. That state is static and outlives a test, so tests set the
 * mode, best score or preferences themselves where a value matters. Dialog tests take the intent
 * the game started for a result, build the dialog from it, click its buttons, and feed result
 * codes back with receiveResult to check how the game reacts.
 */
package com.ixmefen.mrrunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.fenlaria.mrrunner.R;
import com.fenlaria.mrrunner.constant.GameData;
import com.fenlaria.mrrunner.constant.HardControl;
import com.fenlaria.mrrunner.controller.GameController;
import com.fenlaria.mrrunner.sound.BGMusicManager;
import com.fenlaria.mrrunner.sound.SoundManager;
import com.fenlaria.mrrunner.sprite.enemy.Block;
import com.solbelor.age.ui.FUIManager;
import com.solbelor.gamebox.GameboxUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest
{
    /**
     * Default preferences of the Robolectric application; the start-page test shows the game loads
     * the sound flag and best score from this store.
     */
    private static SharedPreferences prefs()
    {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The start page with its buttons, no game controls, and the saved settings loaded. */
    @Test
    public void startPageShowsStartPanelOnly()
    {
        // commit writes at once, so the values are stored before the activity built on the next
        // line reads them.
        prefs().edit().putBoolean(GameData.PREF_SOUND, false).putInt(GameData.PREF_BEST_SCORE, 77).commit();
        GameScreen game = new GameScreen();

        assertEquals(GameData.MODE_START_PAGE, GameData.mode);
        assertFalse(SoundManager.isSoundOn);
        assertEquals(77, GameData.BEST_SCORE);
        // Drawing the UI once onto the bitmap makes its pixels readable. The x offset is scaled by
        // rateX because the widget corners are in layout units, while y is used as is; +10 and +35
        // land inside the Start widget.
        FUIManager.draw(game.canvas);
        // the Start button (blue placeholder) is drawn, the Up button is not
        assertEquals(0xff1565c0, game.bitmap.getPixel((int) (GameScreen.START[0] * GameData.rateX) + 10, GameScreen.START[1] + 35));
        // Alpha 0 at the Up button's place means nothing was drawn there, so the game controls are
        // hidden on the start page.
        assertEquals(0, Color.alpha(game.bitmap.getPixel((int) (GameScreen.UP[0] * GameData.rateX) + 10, GameScreen.UP[1] + 50)));
    }

    /** Start, then Easy, plays at the easy minimum speed with the score rising. */
    @Test
    public void startThenEasyPlays()
    {
        GameScreen game = new GameScreen();
        // play taps Start, waits out the panel slide, then taps the Easy button.
        game.play(GameScreen.EASY);

        assertEquals(GameData.MODE_GAME, GameData.mode);
        assertEquals(HardControl.EASY_MIN_SPEED, GameController.speed);
        game.frames(10);
        // Ten frames at the easy minimum speed give this score; a change in speed or scoring
        // shifts the count.
        assertEquals(4, GameData.score);
    }

    /** Up jumps, Down held crawls and released runs, Fight fights, and a block costs a heart. */
    @Test
    public void controlsAndBlockHit()
    {
        GameScreen game = new GameScreen();
        game.play(GameScreen.NORMAL);
        // Top of the standing pose, 71 pixels above the base line, as in KongFuManTest.
        int standingTop = GameData.BASE_LINE_Y - 71;

        game.tap(GameScreen.UP);
        game.frame();
        // frame runs logic and then drawing, and the sprite rectangle is set while drawing, so one
        // frame after the tap it reads 6 pixels above standing.
        assertEquals(standingTop - 6, GameController.man.getRect().top);
        // 1 + 24 frames: the runner is on the ground again before Down is pressed.
        game.frames(24); // lands on the 25th

        // Only ACTION_DOWN is sent, so the runner crawls (top 22 above the base line) until the
        // ACTION_UP at the next step.
        game.touch(MotionEvent.ACTION_DOWN, GameScreen.DOWN);
        game.frame();
        assertEquals(GameData.BASE_LINE_Y - 22, GameController.man.getRect().top);
        game.touch(MotionEvent.ACTION_UP, GameScreen.DOWN);
        game.frame();
        assertEquals(standingTop, GameController.man.getRect().top);

        game.tap(GameScreen.FIGHT);
        // The tap sets fighting at once, with no frame between.
        assertTrue(GameController.man.isFighting());

        // the first block runs into the runner
        game.framesUntil(() -> GameController.man.life < 3, 300);
        // framesUntil stops on the first frame where life is below 3, so exactly one heart is
        // lost; the hit also starts flashing.
        assertEquals(2, GameController.man.life);
        assertTrue(GameController.man.isFlashing());
    }

    /** Tutorial slides to mode 2, and the first block comes with the jump indicator. */
    @Test
    public void tutorialShowsJumpIndicatorWithFirstBlock()
    {
        GameScreen game = new GameScreen();
        game.tap(GameScreen.TUTORIAL);
        // The slide must finish before tutorial mode is checked.
        game.slide();
        assertEquals(GameData.MODE_TUTORIAL, GameData.mode);

        game.framesUntil(() -> !GameController.enemy.isEmpty(), 300);
        assertTrue(GameController.enemy.get(0) instanceof Block);
        // The first tutorial enemy is a Block 15 pixels above the base line, and only the jump
        // indicator is shown with it.
        assertEquals(GameData.BASE_LINE_Y - 15, GameController.enemy.get(0).getY());
        assertTrue(GameRunnable.jumpIndicator.isVisible());
        assertFalse(GameRunnable.crawlIndicator.isVisible());
        assertFalse(GameRunnable.fightIndicator.isVisible());
    }

    /** The pause icon opens QuitDialog; each button returns its code; sound on-off is saved. */
    @Test
    public void pauseMenuReturnsCodesAndSavesSound()
    {
        // Cleared preferences leave sound on, so the button below first reads sound_off.
        prefs().edit().clear().commit();
        GameScreen game = new GameScreen();
        game.play(GameScreen.HARD);
        game.tap(GameScreen.PAUSE);
        // The pause icon starts QuitDialog for a result; this intent is reused to build each
        // dialog below.
        Intent pause = shadowOf(game.activity).getNextStartedActivityForResult().intent;
        assertEquals(QuitDialog.class.getName(), pause.getComponent().getClassName());

        int[][] codes = {{R.id.resume, GameData.RESUME}, {R.id.main_menu, GameData.MAIN_MENU}, {R.id.quit, GameData.QUIT}};
        for (int[] code : codes)
        {
            // A new dialog for each button, since a click finishes the dialog with its result
            // code.
            QuitDialog dialog = Robolectric.buildActivity(QuitDialog.class, pause).setup().get();
            dialog.findViewById(code[0]).performClick();
            assertEquals(code[1], shadowOf(dialog).getResultCode());
            assertTrue(dialog.isFinishing());
        }

        QuitDialog dialog = Robolectric.buildActivity(QuitDialog.class, pause).setup().get();
        Button sound = (Button) dialog.findViewById(R.id.sound);
        assertEquals(dialog.getString(R.string.sound_off), sound.getText().toString());
        // One click turns sound off, saves false under PREF_SOUND and flips the label to sound_on.
        sound.performClick();
        assertFalse(SoundManager.isSoundOn);
        assertFalse(prefs().getBoolean(GameData.PREF_SOUND, true));
        assertEquals(dialog.getString(R.string.sound_on), sound.getText().toString());

        // Main menu goes back to the start page
        shadowOf(game.activity).receiveResult(pause, GameData.MAIN_MENU, null);
        // Returning MAIN_MENU to the activity puts the game back on the start page with speed 3.
        assertEquals(GameData.MODE_START_PAGE, GameData.mode);
        assertEquals(3, GameController.speed);
    }

    /** The last heart lost starts GameOverDialog; best score saved; its buttons act. */
    @Test
    public void lastLifeLostShowsGameOver()
    {
        GameScreen game = new GameScreen();
        // Set after the activity has loaded the saved best, so this run's score becomes the best
        // and the dialog shows the same value for both.
        GameData.BEST_SCORE = 0;
        game.play(GameScreen.NORMAL);
        // One heart left: the first block hit ends the game.
        GameController.man.life = 1;
        game.framesUntil(() -> GameController.isGameOver, 300);
        // The dialog is started some frames after isGameOver is set, so frames go on until a
        // started activity appears, at most 40.
        game.framesUntil(() -> shadowOf(game.activity).peekNextStartedActivityForResult() != null, 40);
        Intent over = shadowOf(game.activity).getNextStartedActivityForResult().intent;
        assertEquals(GameOverDialog.class.getName(), over.getComponent().getClassName());

        int score = GameData.score;
        assertTrue(score > 0);
        int[][] codes = {{R.id.retry, GameData.RETRY}, {R.id.main_menu, GameData.MAIN_MENU}, {R.id.quit, GameData.QUIT}};
        for (int[] code : codes)
        {
            GameOverDialog dialog = Robolectric.buildActivity(GameOverDialog.class, over).setup().get();
            assertEquals("Score:" + score, ((TextView) dialog.findViewById(R.id.score)).getText().toString());
            assertEquals("Best:" + score, ((TextView) dialog.findViewById(R.id.highscore)).getText().toString());
            dialog.findViewById(code[0]).performClick();
            assertEquals(code[1], shadowOf(dialog).getResultCode());
        }
        // The best score is saved under PREF_BEST_SCORE.
        assertEquals(score, prefs().getInt(GameData.PREF_BEST_SCORE, 0));

        // Submit score asks for a name; the outcome comes back to the dialog's handler
        GameOverDialog dialog = Robolectric.buildActivity(GameOverDialog.class, over).setup().get();
        dialog.findViewById(R.id.submit).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A SUBMIT_SUCCESSFUL message carrying 5, handled once the main looper idles, sets RANK to
        // 5 and shows the success toast.
        dialog.getHandler().obtainMessage(GameboxUtil.SUBMIT_SUCCESSFUL, 5).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, GameData.RANK);
        assertEquals(dialog.getString(R.string.submit_successful), ShadowToast.getTextOfLatestToast());
        dialog.getHandler().sendEmptyMessage(GameboxUtil.SUBMIT_FAILED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialog.getString(R.string.submit_failed), ShadowToast.getTextOfLatestToast());

        // RETRY restarts at once: game mode, not over, three hearts and the normal minimum speed.
        shadowOf(game.activity).receiveResult(over, GameData.RETRY, null);
        assertEquals(GameData.MODE_GAME, GameData.mode);
        assertFalse(GameController.isGameOver);
        assertEquals(3, GameController.man.life);
        assertEquals(HardControl.NORMAL_MIN_SPEED, GameController.speed);

        // Quit releases the sounds and ends the game; a new start loads a fresh sound pool
        SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "_soundPool");
        // QUIT finishes the activity; the next launch must then create a new sound pool, not keep
        // the released one.
        shadowOf(game.activity).receiveResult(over, GameData.QUIT, null);
        assertTrue(game.activity.isFinishing());
        new GameScreen();
        assertNotSame(pool, ReflectionHelpers.getStaticField(SoundManager.class, "_soundPool"));
    }

    /** The loop goes on while the surface gives no canvas (the test surface never does). */
    @Test
    public void loopRunsOnWithoutACanvas() throws Exception
    {
        GameScreen game = new GameScreen();
        GameRunnable runnable = game.view.getGameRunnable();
        // The loop runs on its own thread; 1.5 s later it must still be alive, and clearing run
        // must end it within 2 s.
        Thread loop = new Thread(runnable);
        loop.start();
        Thread.sleep(1500);
        assertTrue(loop.isAlive());
        runnable.run = false;
        loop.join(2000);
        assertFalse(loop.isAlive());
    }

    /** A second launch releases the first one's music, so only one player loops. */
    @Test
    public void relaunchReleasesTheEarlierMusic()
    {
        new GameScreen();
        MediaPlayer first = ReflectionHelpers.getStaticField(BGMusicManager.class, "_player");
        new GameScreen();
        // The first launch's player is in END state after the second launch.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    /** More opens the store search. */
    @Test
    public void moreOpensStoreSearch()
    {
        GameScreen game = new GameScreen();
        game.tap(GameScreen.MORE);
        // More starts a VIEW intent with a market URI, not an activity for a result.
        Intent more = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market", more.getData().getScheme());
    }
}

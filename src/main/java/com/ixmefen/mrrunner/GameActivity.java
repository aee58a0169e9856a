/*
 * Hosts the full-screen game view, prepares the sound managers, and loads the saved sound setting
 * and best score into static state that other screens read. Pausing and resuming the activity is
 * forwarded to the view's GameRunnable. Result codes from the game's dialogs then choose between
 * the main menu, a retry and shutting down.
 */
package com.ixmefen.mrrunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.fenlaria.mrrunner.R;
import com.fenlaria.mrrunner.constant.GameData;
import com.fenlaria.mrrunner.controller.GameController;
import com.fenlaria.mrrunner.sound.BGMusicManager;
import com.fenlaria.mrrunner.sound.SoundManager;
import com.solbelor.bannerad.util.DefaultPreferenceUtil;

/**
 * Launcher activity. It hosts the GameView and acts on the codes that QuitDialog and
 * GameOverDialog return.
 */
public class GameActivity extends Activity
{
    /**
     * Assigned once in onCreate; onPause, onResume and onActivityResult all go through its
     * GameRunnable, so they rely on the layout holding a GameView with id game_view.
     */
    private GameView _gameView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView adds content, so
        // these two steps must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game_view);

        _gameView = (GameView) findViewById(R.id.game_view);

        SoundManager.init(this);
        BGMusicManager.init(this);

        // With no stored value, sound starts on and the best score starts at 0; GameOverDialog
        // later compares each score against this BEST_SCORE.
        SoundManager.isSoundOn = DefaultPreferenceUtil.getBoolean(this, GameData.PREF_SOUND, true);
        GameData.BEST_SCORE = DefaultPreferenceUtil.getInt(this, GameData.PREF_BEST_SCORE, 0);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Paired with onResume, which also runs after a dialog returns, so the runnable is resumed
        // once onActivityResult has set up a retry or the menu.
        _gameView.getGameRunnable().pause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        _gameView.getGameRunnable().resume();
    }

    /**
     * Runs before onResume. RESUME and RESULT_CANCELED need nothing beyond that.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        GameRunnable gameRunnable = _gameView.getGameRunnable();
        // Codes other than the three checked here change nothing and leave resuming to onResume.
        if (resultCode == GameData.MAIN_MENU)
        {
            // back to the start page with the game state reset
            GameController.init(this);
            // GameController.init runs first, so the runnable turns to the menu with the
            // controller already reset.
            gameRunnable.mainMenu();
        }
        else if (resultCode == GameData.RETRY)
        {
            gameRunnable.retry();
        }
        else if (resultCode == GameData.QUIT)
        {
            // The sound managers set up in onCreate are released before finish, as the game ends
            // here.
            SoundManager.release();
            BGMusicManager.release();
            finish();
        }
    }
}

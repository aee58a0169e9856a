/*
 * Builds the game-over screen from the static GameData fields, saving a new best score before
 * showing it. The retry, main menu and quit buttons each set their code as this activity's result
 * and close it, so GameActivity.onActivityResult acts on the choice. The submit button sends the
 * score through GameboxUtil, and the outcome arrives as a message on _handler. That handler shows
 * a toast and, on success, stores the returned rank in GameData.RANK.
 */
package com.ixmefen.mrrunner;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenlaria.mrrunner.R;
import com.fenlaria.mrrunner.constant.GameData;
import com.fenlaria.mrrunner.sound.SoundManager;
import com.solbelor.bannerad.util.DefaultPreferenceUtil;
import com.solbelor.gamebox.GameboxUtil;
import com.solbelor.gamebox.ISubmitScore;
import com.solbelor.util.ToastUtil;

/**
 * Game-over screen started for a result. It reports RETRY, MAIN_MENU or QUIT to its caller and
 * can submit the score; leaving by the back key returns RESULT_CANCELED instead.
 */
public class GameOverDialog extends Activity implements ISubmitScore
{
    /**
     * Receives the outcome of GameboxUtil.submit.
     */
    private Handler _handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // A success message must carry the rank as a non-null Integer in obj, since the cast
            // and the unboxing need it; codes other than the two handled are ignored.
            if (msg.what == GameboxUtil.SUBMIT_SUCCESSFUL)
            {
                GameData.RANK = (Integer) msg.obj;
                ToastUtil.alertShort(GameOverDialog.this, R.string.submit_successful);
            }
            else if (msg.what == GameboxUtil.SUBMIT_FAILED)
            {
                ToastUtil.alertShort(GameOverDialog.this, R.string.submit_failed);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.submit);

        init();
    }

    public Handler getHandler()
    {
        return _handler;
    }

    private void init()
    {
        // a new best score is kept at once
        if (GameData.score > GameData.BEST_SCORE)
        {
            GameData.BEST_SCORE = GameData.score;
            // Written to preferences at once, so the record survives even if the player quits from
            // this screen.
            DefaultPreferenceUtil.setInt(this, GameData.PREF_BEST_SCORE, GameData.BEST_SCORE);
        }

        TextView score = (TextView) findViewById(R.id.score);
        // The labels are built by concatenation, so a score of 42 with a best of 120 shows
        // "Score:42" and "Best:120".
        score.setText("Score:" + GameData.score);
        TextView bestScore = (TextView) findViewById(R.id.highscore);
        bestScore.setText("Best:" + GameData.BEST_SCORE);

        // The three calls differ only in the button id and the code handed back to the caller.
        finishOnClick(R.id.retry, GameData.RETRY);
        finishOnClick(R.id.main_menu, GameData.MAIN_MENU);
        finishOnClick(R.id.quit, GameData.QUIT);

        Button submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                SoundManager.playPress();
                // A new GameboxUtil is made on each press, and this activity serves both as its
                // context and as the ISubmitScore. The screen stays open, so each further press
                // sends the score again.
                new GameboxUtil(GameOverDialog.this).submit(GameOverDialog.this, GameData.score);
            }
        });
    }

    /** The button reports result to the caller and closes this screen. */
    private void finishOnClick(int buttonId, final int result)
    {
        // result is final so the anonymous listener can capture it.
        findViewById(buttonId).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                SoundManager.playPress();
                // setResult has to come before finish for the code to reach the caller.
                setResult(result);
                finish();
            }
        });
    }
}

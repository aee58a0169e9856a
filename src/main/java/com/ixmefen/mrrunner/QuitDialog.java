/*
 * Full-screen, untitled pause screen shown over the game. Resume, main menu and quit each set a
 * result code from GameData and finish. A sound button flips SoundManager.isSoundOn and saves the
 * new value to the default preferences.
 */
package com.ixmefen.mrrunner;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.fenlaria.mrrunner.R;
import com.fenlaria.mrrunner.constant.GameData;
import com.fenlaria.mrrunner.sound.SoundManager;
import com.solbelor.bannerad.util.DefaultPreferenceUtil;

public class QuitDialog extends Activity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pause);

        init();
    }

    private void init()
    {

        Button resume = (Button) findViewById(R.id.resume);
        // toggle sound
        Button sound = (Button) findViewById(R.id.sound);

        // The label names the action a click would take: with sound on, which is the default when
        // no preference is saved, it offers to turn it off.
        if (DefaultPreferenceUtil.getBoolean(this, GameData.PREF_SOUND, true))
        {
            sound.setText(R.string.sound_off);
        }
        else
        {
            sound.setText(R.string.sound_on);
        }
        sound.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                SoundManager.playPress();
                // Flips the live flag, then stores it. Example: the flag goes from true to false,
                // false is saved, and the label becomes sound_on.
                SoundManager.isSoundOn = !SoundManager.isSoundOn;

                DefaultPreferenceUtil.setBoolean(QuitDialog.this, GameData.PREF_SOUND, SoundManager.isSoundOn);
                if (SoundManager.isSoundOn)
                {
                    sound.setText(R.string.sound_off);
                }
                else
                {
                    sound.setText(R.string.sound_on);
                }
            }
        });
        // resume game
        resume.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                SoundManager.playPress();
                // The caller gets this code in its activity-result callback; RESUME, MAIN_MENU and
                // QUIT are the three codes this dialog sets.
                setResult(GameData.RESUME);
                finish();
            }
        });

        Button mainMenu = (Button) findViewById(R.id.main_menu);
        mainMenu.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                SoundManager.playPress();
                setResult(GameData.MAIN_MENU);
                finish();
            }
        });

        // quit game
        Button quit = (Button) findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                SoundManager.playPress();
                setResult(GameData.QUIT);
                finish();
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Asks the runtime for garbage collection twice once the dialog is torn down.
        System.gc();
        System.gc();
    }

}

package com.fenlaria.mrrunner.sound;

import android.content.Context;
import android.media.MediaPlayer;

import com.fenlaria.mrrunner.R;

public class BGMusicManager
{
    private static MediaPlayer _player = null;
    private static Context _ctx = null;

    /**
     * The first context passed is kept, and later calls reuse it. Music loops at 30% volume. A
     * player from an earlier call is released first.
     */
    public static void init(Context context)
    {
        release();
        if (_ctx == null)
        {
            _ctx = context;
        }

        _player = MediaPlayer.create(_ctx, R.raw.bg2);
        _player.setLooping(true);
        _player.setVolume(0.3f, 0.3f);
    }

    /**
     * These do nothing when sound is off or after release.
     */
    public static void pause()
    {
        if (SoundManager.isSoundOn)
        {
            if (_player != null)
            {
                _player.pause();
            }
        }
    }

    public static void start()
    {
        if (SoundManager.isSoundOn)
        {
            if (_player != null)
            {
                _player.start();
            }
        }
    }

    public static void release()
    {
        if (_player != null)
        {
            // The player is stopped before it is released. Setting it to null afterwards makes
            // later pause and start calls no-ops.
            _player.stop();
            _player.release();
            _player = null;
        }
    }
}

/*
 * Plays short game sound effects from one shared SoundPool. init stores the context and the
 * music-stream volume as a fraction from 0 to 1. ensureInit builds the pool and loads five sounds
 * once, and every play method calls it first, so a released pool is rebuilt on the next play. Each
 * play uses the stored volume for both channels and does nothing when isSoundOn is false, and
 * errors are swallowed without notice.
 */
package com.fenlaria.mrrunner.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.fenlaria.mrrunner.R;

public class SoundManager
{
    private static Context _ctx = null;
    private static SoundPool _soundPool = null;
    /**
     * Stays 0 until init runs, so sounds played before then are silent.
     */
    private static float _streamVolume = 0;

    /**
     * Sound ids returned by load; each stays 0 until ensureInit has loaded it.
     */
    private static int _fight1Id = 0;
    private static int _fight2Id = 0;
    private static int _jumpId = 0;
    private static int _hitId = 0;
    private static int _pressId = 0;

    /**
     * Checked by every play method here and by BGMusicManager's start and pause.
     */
    public static boolean isSoundOn = true;

    public static void init(Context ctx)
    {
        _ctx = ctx;
        ensureInit();

        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // This is read once, so later volume changes are not picked up. SoundPool takes 0 to 1:
        // for example, a music volume of 12 of 15 gives 0.8.
        _streamVolume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC)
                / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private static void ensureInit()
    {
        try
        {
            if (_soundPool == null)
            {
                // Up to 10 sounds can play at once on the music stream.
                _soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);

                _fight1Id = _soundPool.load(_ctx, R.raw.fight1, 1);
                _fight2Id = _soundPool.load(_ctx, R.raw.fight2, 2);
                _jumpId = _soundPool.load(_ctx, R.raw.jump, 3);
                _hitId = _soundPool.load(_ctx, R.raw.hit, 4);
                _pressId = _soundPool.load(_ctx, R.raw.press, 5);
            }
        }
        catch (Exception e)
        {

        }
    }

    public static void playFight1()
    {
        ensureInit();

        if (isSoundOn)
        {
            try
            {
                // Priority 0, no looping, and the normal rate of 1.0; the other play methods use
                // the same settings.
                _soundPool.play(_fight1Id, _streamVolume, _streamVolume, 0, 0, 1.0f);
            }
            catch (Exception e)
            {
            }
        }
    }

    public static void playFight2()
    {
        ensureInit();

        if (isSoundOn)
        {
            try
            {
                _soundPool.play(_fight2Id, _streamVolume, _streamVolume, 0, 0, 1.0f);
            }
            catch (Exception e)
            {
            }
        }
    }

    public static void playJump()
    {
        ensureInit();

        if (isSoundOn)
        {
            try
            {
                _soundPool.play(_jumpId, _streamVolume, _streamVolume, 0, 0, 1.0f);
            }
            catch (Exception e)
            {
            }
        }
    }

    public static void playHit()
    {
        ensureInit();

        if (isSoundOn)
        {
            try
            {
                _soundPool.play(_hitId, _streamVolume, _streamVolume, 0, 0, 1.0f);
            }
            catch (Exception e)
            {

            }
        }
    }

    public static void playPress()
    {
        ensureInit();

        if (isSoundOn)
        {
            try
            {
                _soundPool.play(_pressId, _streamVolume, _streamVolume, 0, 0, 1.0f);
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Only sets the in-memory flag; nothing is stored.
     */
    public static void savePreference(boolean play)
    {
        isSoundOn = play;
    }

    public static void release()
    {
        // After this, the next play call rebuilds and reloads the pool through ensureInit.
        _soundPool.release();
        _soundPool = null;
    }
}

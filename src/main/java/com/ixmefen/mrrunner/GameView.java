/*
 * Hosts the game on a SurfaceView. The constructor creates the GameRunnable, surfaceCreated starts
 * it on a thread, surfaceChanged passes the size on, and touches are forwarded to it.
 * surfaceDestroyed and quit both stop the loop by clearing its run flag and joining the thread.
 */
package com.ixmefen.mrrunner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solbelor.logger.LoggerFactory;

public class GameView extends SurfaceView implements SurfaceHolder.Callback
{
    private GameActivity _gameActivity = null;

    private GameRunnable _gameRunnable = null;

    private Thread thread = null;

    public GameView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The context must be a GameActivity; any other context fails this cast.
        _gameActivity = (GameActivity) context;
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        _gameRunnable = new GameRunnable(holder, _gameActivity);
        setKeepScreenOn(true);
        setFocusable(true);
    }

    public GameRunnable getGameRunnable()
    {
        return _gameRunnable;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        _gameRunnable.setSurfaceSize(width, height);
    }

    public void surfaceCreated(SurfaceHolder holder)
    {
        // A finished Thread cannot be restarted, so a new one is made; a live one is kept, so two
        // loops never draw at once.
        if (thread == null || !thread.isAlive())
        {
            thread = new Thread(_gameRunnable);
            thread.start();
        }
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        return _gameRunnable.onTouchEvent(event);
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
        boolean retry = true;
        _gameRunnable.run = false;
        while (retry)
        {
            try
            {
                // Waits for the loop to exit, so no frame touches the surface after it is gone.
                thread.join();
                retry = false;
            }
            catch (InterruptedException e)
            {
                // give up waiting when interrupted
                break;
            }
        }
    }

    public void quit()
    {
        boolean retry = true;
        _gameRunnable.run = false;
        while (retry)
        {
            try
            {
                thread.join();
                retry = false;
            }
            catch (InterruptedException e)
            {
                // Unlike surfaceDestroyed, an interruption here is logged before giving up.
                LoggerFactory.logger.error(getClass(), "Interrupted while waiting for thread to finish.", e);
                break;
            }
        }
    }
}

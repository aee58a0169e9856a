/*
 * Surface view that owns the game-loop thread and passes input to GameRunnable. init(controller)
 * must be called before the surface callbacks fire, because those callbacks use _gameRunnable.
 * surfaceCreated starts a new thread unless one is still alive, and surfaceChanged loads the game
 * only on its first call. surfaceDestroyed and quit both clear the loop flag and join the thread.
 */
package com.solbelor.age.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solbelor.age.framework.GameRunnable;
import com.solbelor.age.framework.controller.AbsGameController;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	protected SurfaceHolder _holder;
	protected GameRunnable _gameRunnable;
	protected Thread thread;
	protected boolean _isFinishedInitial = false;

	public GameView(Context context) {
		super(context);
		init();
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setKeepScreenOn(true);
		init();
	}

	private void init() {
		_holder = getHolder();
		_holder.addCallback(this);
		setFocusable(true);
		setKeepScreenOn(true);
	}

	public void init(AbsGameController controller) {
		_gameRunnable = new GameRunnable(_holder, controller);
	}

	public GameRunnable getGameRunnable() {
		return _gameRunnable;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Only the first surfaceChanged loads the game; later size changes keep the loaded state.
		if (!_isFinishedInitial) {
			_gameRunnable.loadGame();
			_isFinishedInitial = true;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A finished Thread cannot be restarted, so a dead one is replaced with a new Thread over
		// the same runnable.
		if (thread == null)
			thread = new Thread(_gameRunnable);
		else if (!thread.isAlive())
			thread = new Thread(_gameRunnable);
		else
			return;
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean complete = false;
		_gameRunnable.stop();
		while (!complete)
			try {
				// Blocks the calling thread until the loop exits; an interrupt abandons the wait.
				thread.join();
				complete = true;
			} catch (InterruptedException e) {
				break;
			}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return _gameRunnable.onTouchEvent(event);
	}

	public void onBackKeyDown() {
		_gameRunnable.onBackKeyDown();
	}

	public void quit() {
		boolean complete = false;
		_gameRunnable.stop();
		while (!complete)
			try {
				// quit may run before any surface was created, so the thread can still be null.
				if (thread != null)
					thread.join();
				complete = true;
			} catch (InterruptedException e) {
				break;
			}
	}
}

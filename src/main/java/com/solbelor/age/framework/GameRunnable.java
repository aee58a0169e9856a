/*
 * Game loop run on GameView's thread. After a one-second delay it spins until loadGame has
 * finished. Then, while the running flag is set, it calls the controller's logic about every 40 ms
 * and draws onto a locked canvas. The flags are volatile because the UI thread sets them while the
 * loop thread reads them. start and stop only flip the flag, and run returns as soon as it finds
 * the flag false.
 */
package com.solbelor.age.framework;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.solbelor.age.framework.controller.AbsGameController;

public class GameRunnable implements Runnable {
	protected static final long FRAME_INTELVAL = 40;
	protected volatile boolean _isThreadRunning;
	protected SurfaceHolder _holder;
	protected volatile boolean _isInitFinished = false;
	protected AbsGameController _controller;
	private PaintFlagsDrawFilter _pfdFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public GameRunnable(SurfaceHolder sfh, AbsGameController clr) {
		_holder = sfh;
		_controller = clr;
	}

	public void loadGame() {
		_isInitFinished = false;
		_controller.loadGame();
		_controller.resetStatus();
		_isInitFinished = true;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		long currentTime = System.currentTimeMillis();
		// Spins until loadGame, called from surfaceChanged, sets the flag.
		while (!_isInitFinished) {
		}
		while (_isThreadRunning) {
			// busy-wait until the frame interval has elapsed
			long time = currentTime;
			// For example, with currentTime 1000 this polls until the clock reads at least 1040,
			// and that reading becomes the next base, so frames never come sooner than 40 ms
			// apart.
			while (time < currentTime + FRAME_INTELVAL) {
				time = System.currentTimeMillis();
			}
			currentTime = time;
			synchronized (_holder) {
				_controller.logic();
				Canvas canvas = null;
				try {
					canvas = _holder.lockCanvas();
					// lockCanvas can return null while the surface is unavailable; that frame is
					// not drawn, but logic has already advanced.
					if (canvas != null) {
						canvas.setDrawFilter(_pfdFilter);
						_controller.draw(canvas);
						_holder.unlockCanvasAndPost(canvas);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					// Any failure while drawing ends the whole process.
					System.exit(0);
				}
			}

		}
	}

	public void stop() {
		_isThreadRunning = false;
	}

	public void pause() {
		_controller.pause();
	}

	public void start() {
		_isThreadRunning = true;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Input is dropped until loading has finished, so the controller is never driven
		// half-initialised.
		if (_isInitFinished) {
			_controller.onTouchEvent(event);
		}
		return true;
	}

	public void onBackKeyDown() {
		if (_isInitFinished) {
			_controller.onBackKeyDown();
		}
	}
}

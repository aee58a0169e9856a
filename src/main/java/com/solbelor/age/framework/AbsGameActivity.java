/*
 * Base Android activity that hosts a GameView and its controller and ties the activity lifecycle
 * to the game loop. onCreate sends the app back to loading when GlobalGameData has not been set
 * up, but it still goes on to concreteInit. It then makes the window full-screen, and concreteInit
 * lets the subclass build the view and controller. onPause pauses the controller only while it is
 * running, onResume sets the loop flag again, and onStop or quit stop the loop thread. quit can
 * release shared resources on a background thread before finishing.
 */
package com.solbelor.age.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.solbelor.age.framework.controller.AbsGameController;
import com.solbelor.age.framework.resource.GlobalGameData;
import com.solbelor.age.framework.view.GameView;
import com.solbelor.age.sprite.FrameEntryFactory;
import com.solbelor.age.util.AgeUtil;

public abstract class AbsGameActivity extends Activity {
	protected GameView _gameView;
	protected AbsGameController _controller;

	private boolean _isNeedRelease = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isNull is set only by the three-argument GlobalGameData.init, which the loading activity
		// calls, so null here means loading never ran in this process.
		if (GlobalGameData.isNull == null) {
			backToLoading();
		}
		// Android requires requestWindowFeature before content is set, which is why these calls
		// come before concreteInit.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		concreteInit();
	}

	protected abstract void backToLoading();

	protected abstract void concreteInit();

	@Override
	protected void onPause() {
		super.onPause();
		if (_gameView != null) {
			// Assumes _controller is set whenever _gameView is; a controller in its start or
			// game-over state is not switched to paused.
			if (_controller.isRunning()) {
				_gameView.getGameRunnable().pause();
			}
		}
	}

	protected void setIsNeedRelease(boolean isNeedRelease) {
		_isNeedRelease = isNeedRelease;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (_gameView != null) {
			_gameView.quit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (_gameView != null) {
			_gameView.getGameRunnable().start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		System.gc();
		// Ends the whole process, so static state such as GlobalGameData starts fresh on the next
		// launch.
		System.exit(0);
	}

	public void quit() {
		if (_gameView != null) {
			_gameView.quit();
			// Clearing the view makes the later lifecycle and key callbacks skip it.
			_gameView = null;
		}
		if (_isNeedRelease) {
			release();
		}
		finish();

	}

	public void release() {
		// Runs on its own thread, so finish() below does not wait for the releases.
		Thread t = new Thread() {
			@Override
			public void run() {
				AgeUtil.releaseAll();
				FrameEntryFactory.releaseAll();
				_controller = null;
				_gameView = null;
			}
		};
		t.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled;
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			isHandled = true;
			break;
		// Back is always consumed here; the controller's state decides whether it pauses, resumes,
		// restarts or quits.
		case KeyEvent.KEYCODE_BACK:
			if (_gameView != null) {
				_gameView.onBackKeyDown();
			}
			isHandled = true;
			break;
		default:
			isHandled = super.onKeyDown(keyCode, event);
			break;
		}
		return isHandled;
	}

	public GameView getGameView() {
		return _gameView;
	}
}

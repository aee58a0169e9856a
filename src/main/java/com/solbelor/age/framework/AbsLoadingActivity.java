/*
 * Base class for the loading screen. It measures the display and sets the reference sizes in
 * GlobalGameData for landscape or portrait. It then lets the subclass set up its screen and runs
 * loadResource on a worker thread. On success the worker posts LOAD_RESOURCE_SUCCESS to the
 * handler, which starts the game activity and finishes this one. When loadResource returns false
 * nothing is posted, so the loading screen stays.
 */
package com.solbelor.age.framework;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.solbelor.age.framework.resource.GlobalGameData;

public abstract class AbsLoadingActivity extends Activity {
	/**
	 * Built during field initialisation, so the handler is bound to the thread creating the
	 * activity and startGameActivity runs there rather than on the worker.
	 */
	protected Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_RESOURCE_SUCCESS:
				startGameActivity();
				finish();
				break;
			default:
				break;
			}
		}
	};

	public static final int LOAD_RESOURCE_SUCCESS = 1;
	public static final int LOAD_RESOURCE_FAILED = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		int windowWidth = getWindowManager()
				.getDefaultDisplay().getWidth();
		int windowHeight = getWindowManager()
				.getDefaultDisplay().getHeight();
		// A square display counts as landscape; for example, 800x480 gives the 854x480 reference
		// size.
		if (windowWidth < windowHeight) {
			GlobalGameData.init(windowWidth, windowHeight, false);
		} else {
			GlobalGameData.init(windowWidth, windowHeight, true);
		}

		concreteInit();
		loading();
	}

	protected void loading() {
		Thread t = new Thread() {
			@Override
			public void run() {
				if (loadResource()) {
					sendMessage(LOAD_RESOURCE_SUCCESS);
				}
			}
		};
		t.start();
	}

	public void sendMessage(final int messageCode) {
		if (_handler != null) {
			_handler.sendEmptyMessage(messageCode);
		}
	}

	protected abstract void concreteInit();

	protected abstract boolean loadResource();

	protected abstract void startGameActivity();

	public void onDestroy(Bundle savedInstanceState) {
		super.onDestroy();
		System.gc();
	}

	class ResourceLoader extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			if (loadResource()) {
				sendMessage(LOAD_RESOURCE_SUCCESS);
			}
			return null;
		}

	}
}

/*
 * Carries one touch point and its action, translating Android's MotionEvent down, up and move
 * codes into this package's own action constants. The EVENT_TYPE values are what FView derives
 * from these actions and uses as keys for its listeners.
 */
package com.solbelor.age.ui;

import android.view.MotionEvent;

public class FTouchEvent {

	public static final int ACTION_DOWN = 2;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 3;

	public static final int EVENT_TYPE_NOTHING = -1;
	public static final int EVENT_TYPE_ONCLICK = 0x2001;
	public static final int EVENT_TYPE_ONPRESSED = 0x2002;
	public static final int EVENT_TYPE_ONDRAG_START = 0x2003;
	public static final int EVENT_TYPE_ONDRAG_END = 0x2004;
	public static final int EVENT_TYPE_ONUP = 0x2005;

	private int _x;
	private int _y;
	private int _action;

	public FTouchEvent(int action, int x, int y) {
		// The raw code is read once, so a mapped value is never mapped a second time; other action
		// codes are kept unchanged.
		switch (action) {
		case MotionEvent.ACTION_UP:
			action = ACTION_UP;
			break;
		case MotionEvent.ACTION_MOVE:
			action = ACTION_MOVE;
			break;
		case MotionEvent.ACTION_DOWN:
			action = ACTION_DOWN;
			break;
		default:
			break;
		}
		_x = x;
		_y = y;
		_action = action;
	}

	public int setX(int x) {
		return _x = x;
	}

	public int setY(int y) {
		return _y = y;
	}

	public int getX() {
		return _x;
	}

	public int getY() {
		return _y;
	}

	public int getAction() {
		return _action;
	}

	/**
	 * Stores the given value as the action and returns it.
	 */
	public int getAction(int action) {
		return _action = action;
	}
}

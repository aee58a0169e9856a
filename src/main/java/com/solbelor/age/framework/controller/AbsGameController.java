/*
 * State machine for one game screen. _status holds one of four states, and logic, draw and the
 * back key each dispatch on it to the subclass hook for that state. Status starts at 0, which
 * matches no case, so nothing updates or draws until start, run or replay sets a state. Back quits
 * the activity from the start state, pauses while running, resumes from paused, and returns to
 * start after game over. replay goes to running and resets the game through resetStatus.
 */
package com.solbelor.age.framework.controller;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.solbelor.age.framework.AbsGameActivity;

public abstract class AbsGameController {
	public static final int GAME_STATUS_START = 1;
	public static final int GAME_STATUS_RUNNING = 2;
	public static final int GAME_STATUS_PAUSED = 3;
	public static final int GAME_STATUS_OVER = 4;
	protected AbsGameActivity _ga;
	protected int _status = 0;

	public AbsGameController(AbsGameActivity ga) {
		_ga = ga;
	}

	public abstract void loadGame();
	
	public abstract void resetStatus();

	public void logic() {
		switch (_status) {
		case GAME_STATUS_START:
			logicStart();
			break;
		case GAME_STATUS_RUNNING:
			logicRunning();
			break;
		case GAME_STATUS_PAUSED:
			logicPaused();
			break;
		case GAME_STATUS_OVER:
			logicGameOver();
			break;
		default:
			break;
		}
	}

	public abstract void logicStart();

	public abstract void logicRunning();

	public abstract void logicPaused();

	public abstract void logicGameOver();

	public void draw(Canvas canvas) {
		switch (_status) {
		case GAME_STATUS_START:
			drawStart(canvas);
			break;
		case GAME_STATUS_RUNNING:
			drawRunning(canvas);
			break;
		case GAME_STATUS_PAUSED:
			drawPaused(canvas);
			break;
		case GAME_STATUS_OVER:
			drawGameOver(canvas);
			break;
		default:
			break;
		}
	}

	public abstract void drawStart(Canvas canvas);

	public abstract void drawRunning(Canvas canvas);

	public abstract void drawPaused(Canvas canvas);

	public abstract void drawGameOver(Canvas canvas);

	public abstract void onTouchEvent(MotionEvent ev);

	public void start() {
		_status = GAME_STATUS_START;
	}

	public void run() {
		_status = GAME_STATUS_RUNNING;
	}

	public void replay() {
		// resetStatus runs after the status is set, so a subclass reset can still change it.
		_status = GAME_STATUS_RUNNING;
		resetStatus();
	}

	public void pause() {
		_status = GAME_STATUS_PAUSED;
		// The hook runs after the status change, so it already sees the paused state.
		concretePause();
	}

	public abstract void concretePause();

	public void gameOver() {
		_status = GAME_STATUS_OVER;
	}

	public boolean isRunning() {
		if (_status == GAME_STATUS_RUNNING) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isGameOver() {
		if (_status == GAME_STATUS_OVER) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isGamePaused() {
		if (_status == GAME_STATUS_PAUSED) {
			return true;
		} else {
			return false;
		}
	}

	public void onBackKeyDown() {
		switch (_status) {
		case GAME_STATUS_START:
			// quit stops the loop thread and finishes the activity.
			_ga.quit();
			break;
		case GAME_STATUS_RUNNING:
			pause();
			break;
		case GAME_STATUS_PAUSED:
			// Resumes the game without resetting it.
			run();
			break;
		case GAME_STATUS_OVER:
			// Returns to the start screen without calling resetStatus.
			start();
			break;
		default:
			break;
		}
	}
}

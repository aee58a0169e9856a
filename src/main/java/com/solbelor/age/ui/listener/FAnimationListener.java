/*
 * Listener base for animation start and end callbacks; its touch notify ignores every event.
 */
package com.solbelor.age.ui.listener;

import com.solbelor.age.ui.FTouchEvent;

public abstract class FAnimationListener implements FListener {

	public void notify(FTouchEvent event) {
	}
	
	public abstract void onAnimationStart();
	public abstract void onAnimationEnd();
}

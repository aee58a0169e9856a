/*
 * Adapts the FListener touch callback to an onPressed method that subclasses implement.
 */
package com.solbelor.age.ui.listener;

import com.solbelor.age.ui.FTouchEvent;

public abstract class FOnPressedListener implements FListener {

	public void notify(FTouchEvent event) {
		onPressed(event);
	}

	public abstract void onPressed(FTouchEvent event);
}

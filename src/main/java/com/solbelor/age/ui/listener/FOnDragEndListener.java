/*
 * Adapts the FListener touch callback to an onDragEnd method that subclasses implement.
 */
package com.solbelor.age.ui.listener;

import com.solbelor.age.ui.FTouchEvent;

public abstract class FOnDragEndListener implements FListener {
	public void notify(FTouchEvent event) {
		onDragEnd(event);
	}

	public abstract void onDragEnd(FTouchEvent event);
}

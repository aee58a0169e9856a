/*
 * Adapts the FListener touch callback to an onDragStart method that subclasses implement.
 */
package com.solbelor.age.ui.listener;

import com.solbelor.age.ui.FTouchEvent;

public abstract class FOnDragStartListener implements FListener {

	public void notify(FTouchEvent event) {
		onDragStart(event);
	}

	public abstract void onDragStart(FTouchEvent event);
}

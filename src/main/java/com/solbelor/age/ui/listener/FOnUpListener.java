/*
 * Adapts the FListener touch callback to an onUp method subclasses implement.
 */
package com.solbelor.age.ui.listener;

import com.solbelor.age.ui.FTouchEvent;

public abstract class FOnUpListener implements FListener {

	public void notify(FTouchEvent event) {
		onUp(event);
	}

	public abstract void onUp(FTouchEvent event);
}

/*
 * Adapts the FListener touch callback to an onClick method that subclasses implement.
 */
package com.solbelor.age.ui.listener;

import com.solbelor.age.ui.FTouchEvent;

public abstract class FOnClickListener implements FListener {

	public void notify(FTouchEvent event) {
		onClick(event);
	}

	public abstract void onClick(FTouchEvent event);
}

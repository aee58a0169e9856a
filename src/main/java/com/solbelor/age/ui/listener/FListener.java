/*
 * Single-callback contract through which a touch event is delivered to a listener.
 */
package com.solbelor.age.ui.listener;

import com.solbelor.age.ui.FTouchEvent;

public interface FListener {
	public void notify(FTouchEvent event);
}

/*
 * Callback receiving a text message; scaleBitmap(Bitmap, ErrorAction) passes it failure details.
 */
package com.solbelor.age.util;

public interface ErrorAction {
	public void report(String msg);
}

/*
 * Checked exception in the UI exception family, adding nothing beyond FUIException.
 */
package com.solbelor.age.ui.exception;

public class FIllegalStateException extends FUIException {
	private static final long serialVersionUID = 1L;
}

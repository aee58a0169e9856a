/*
 * Checked exception with no added state; it extends Exception directly, not FUIException.
 */
package com.solbelor.age.ui.exception;

public class NotAContainerException extends Exception {
	private static final long serialVersionUID = 1L;
}

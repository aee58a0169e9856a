/*
 * Base checked exception for the UI package, adding nothing to Exception.
 */
package com.solbelor.age.ui.exception;

public class FUIException extends Exception {
	private static final long serialVersionUID = 1L;
}

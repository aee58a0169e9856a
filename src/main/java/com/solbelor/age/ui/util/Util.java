/*
 * Empty utility class with no fields or methods at all.
 */
package com.solbelor.age.ui.util;

public class Util {
}

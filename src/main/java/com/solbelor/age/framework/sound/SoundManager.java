/*
 * Declares an empty class with no state or behaviour.
 */
package com.solbelor.age.framework.sound;

public class SoundManager {

}

package com.solbelor.bannerad;

/**
 * Told by the exit dialog when the player confirms quitting.
 */
public interface QuitEvent {
    void quit();
}

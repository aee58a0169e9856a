package com.solbelor.bannerad;

/**
 * Lets the game save its data before an upgrade opens the store and the process ends.
 */
public interface SaveDataEvent {
    void save();
}

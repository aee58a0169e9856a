/*
 * Common contract for obstacles: position getters and setters, a collision Rect, drawing, a
 * per-tick status check, a stop flag and releasing resources.
 */
package com.fenlaria.mrrunner.sprite.enemy;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface Enemy {
    public void release();

    public Rect getRect();

    public int getX();

    public int getY();

    public int getWidth();

    public int getHeight();

    public void setX(int x);

    public void setY(int y);

    public void draw(Canvas canvas);

    public boolean isStopped();

    public void checkStatus();
}

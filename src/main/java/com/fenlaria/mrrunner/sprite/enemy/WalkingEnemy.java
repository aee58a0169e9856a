/*
 * Walking enemy sprite that plays its walking frames until die() is called, then plays the dieing
 * frames. Once those are used up, it moves lower and stays drawn as one still frame. Callers must
 * call checkStatus each tick after die() for the move to the dead state to happen.
 */
package com.fenlaria.mrrunner.sprite.enemy;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.fenlaria.mrrunner.constant.GameData;
import com.solbelor.age.sprite.Sprite;

public class WalkingEnemy extends Sprite implements Enemy {
    private static final int STATUS_WALKING = 1;
    private static final int STATUS_DIEING  = 2;
    private static final int STATUS_DEAD    = 3;

    /**
     * die() moves walking to dieing, and checkStatus then moves dieing to dead.
     */
    private int              _status        = STATUS_WALKING;

    private boolean          _stop          = false;

    public WalkingEnemy() {
        
        this.setY(GameData.BASE_LINE_Y - 70);
        init();
    }

    public void die() {
        _stop = true;
        _status = STATUS_DIEING;
        // _stop stays true from here until checkStatus sees the inserted frames run out.
        this.insertFrames(GameData.enemyDieingFrames);
    }

    public boolean isDead() {
        // The dieing phase counts as dead too, so the enemy reads as dead from the moment die() is
        // called.
        return _status == STATUS_DIEING || _status == STATUS_DEAD;
    }

    public void checkStatus() {
        if (getInsertFrameSize() == 0 && _status == STATUS_DIEING) {
            _stop = false;
            // Raising _y by 22 scaled by rateY moves the sprite down the screen.
            _y += 22 * GameData.rateY;
            _status = STATUS_DEAD;
        }
    }

    public void draw(Canvas canvas) {
        if (_status == STATUS_DEAD) {
            // A dead enemy draws the fifth dieing frame directly instead of animating.
            canvas.drawBitmap(GameData.enemyDieingFrames[4].imageBitmap, _x, _y, null);
        } else {
            super.draw(canvas);
        }

    }

    protected void init() {
        this.addArrayFrameEntry(GameData.enemyWalkingFrames);
    }

    @Override
    public void release() {

    }

    public Rect getRect() {
        return this.getDestRect();
    }

    protected void nextPosition() {
    }

    @Override
    public boolean canDelete() {
        return false;
    }

    @Override
    public boolean isStopped() {
        return _stop;
    }
}

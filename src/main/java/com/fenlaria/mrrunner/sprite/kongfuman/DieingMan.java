/*
 * Dieing pose of the player, at the scaled base x and 65 px above the baseline (71 up, then 6 back
 * down). It stays still and is never deleted.
 */
package com.fenlaria.mrrunner.sprite.kongfuman;

import com.fenlaria.mrrunner.constant.GameData;
import com.solbelor.age.sprite.Sprite;

public class DieingMan extends Sprite {
    public DieingMan() {
        this.setX((int) (GameData.MAN_BASE_X * GameData.rateX));
        this.setY(GameData.BASE_LINE_Y - 71 + 6);
        init();
    }

    private void init() {
        this.addArrayFrameEntry(GameData.dieingFrames);
    }

    @Override
    protected void nextPosition() {

    }

    @Override
    public boolean canDelete() {
        return false;
    }
}

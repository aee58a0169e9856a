/*
 * Jumping pose, starting at the running pose's spot (scaled base x, 71 px above the baseline).
 * KongFuMan moves its y during a jump, since nextPosition does nothing here.
 */
package com.fenlaria.mrrunner.sprite.kongfuman;

import com.fenlaria.mrrunner.constant.GameData;
import com.solbelor.age.sprite.Sprite;

public class JumpingMan extends Sprite {
    public JumpingMan() {
        this.setX((int) (GameData.MAN_BASE_X * GameData.rateX));
        this.setY(GameData.BASE_LINE_Y - 71);
        init();
    }

    private void init() {
        this.addArrayFrameEntry(GameData.jumpingFrames);
    }

    @Override
    protected void nextPosition() {

    }

    @Override
    public boolean canDelete() {
        return false;
    }
}

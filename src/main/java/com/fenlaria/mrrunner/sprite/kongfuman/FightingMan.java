/*
 * Fighting pose of the player, at the scaled base x and 71 px above the baseline, the same spot as
 * the running pose. It has no motion of its own and is never deleted.
 */
package com.fenlaria.mrrunner.sprite.kongfuman;

import com.fenlaria.mrrunner.constant.GameData;
import com.solbelor.age.sprite.Sprite;

public class FightingMan extends Sprite {
    public FightingMan() {
        this.setX((int) (GameData.MAN_BASE_X * GameData.rateX));
        this.setY(GameData.BASE_LINE_Y - 71);
        init();
    }

    private void init() {
        this.addArrayFrameEntry(GameData.fightingFrames);
    }

    @Override
    protected void nextPosition() {

    }

    @Override
    public boolean canDelete() {
        return false;
    }
}

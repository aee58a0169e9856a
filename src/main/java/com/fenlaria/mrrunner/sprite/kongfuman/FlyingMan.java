/*
 * Flying pose, 20 units right of the base x before scaling by rateX and 150 px above the baseline
 * (71 plus 79). It has no motion of its own and is never deleted.
 */
package com.fenlaria.mrrunner.sprite.kongfuman;

import com.fenlaria.mrrunner.constant.GameData;
import com.solbelor.age.sprite.Sprite;

public class FlyingMan extends Sprite {
    public FlyingMan() {
        this.setX((int) ((GameData.MAN_BASE_X + 20) * GameData.rateX));
        this.setY(GameData.BASE_LINE_Y - 71 - 79);
        init();
    }

    private void init() {
        this.addArrayFrameEntry(GameData.flyingFrames);
    }

    @Override
    protected void nextPosition() {

    }

    @Override
    public boolean canDelete() {
        return false;
    }
}

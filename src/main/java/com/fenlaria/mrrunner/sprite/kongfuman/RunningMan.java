package com.fenlaria.mrrunner.sprite.kongfuman;

import com.fenlaria.mrrunner.constant.GameData;
import com.solbelor.age.sprite.Sprite;

public class RunningMan extends Sprite {
    public RunningMan() {
        this.setX((int) (GameData.MAN_BASE_X * GameData.rateX));
        this.setY(GameData.BASE_LINE_Y - 71);
        init();
    }

    private void init() {
        this.addArrayFrameEntry(GameData.runningFrames);
    }

    @Override
    protected void nextPosition() {

    }

    @Override
    public boolean canDelete() {
        return false;
    }
}

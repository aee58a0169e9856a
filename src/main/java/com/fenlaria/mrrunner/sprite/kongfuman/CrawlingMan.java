/*
 * Crawling pose of the player, placed at the scaled base x and only 22 px above the baseline. It
 * never moves by itself and is never marked for deletion.
 */
package com.fenlaria.mrrunner.sprite.kongfuman;

import com.fenlaria.mrrunner.constant.GameData;
import com.solbelor.age.sprite.Sprite;

public class CrawlingMan extends Sprite {

    public CrawlingMan() {
        this.setX((int) (GameData.MAN_BASE_X * GameData.rateX));
        this.setY(GameData.BASE_LINE_Y - 22);
        init();
    }

    private void init() {
        this.addArrayFrameEntry(GameData.crawlingFrames);
    }

    @Override
    protected void nextPosition() {

    }

    @Override
    public boolean canDelete() {
        return false;
    }
}

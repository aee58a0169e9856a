package com.fenlaria.mrrunner.sprite.kongfuman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.fenlaria.mrrunner.constant.GameData;
import com.fenlaria.mrrunner.controller.GameController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class KongFuManTest
{
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
    private KongFuMan man;
    private int standingTop;

    @Before
    public void setUp()
    {
        Application app = RuntimeEnvironment.getApplication();
        GameData.init(800, 480, app);
        GameData.initRescource(app.getResources());
        GameData.mode = GameData.MODE_GAME;
        GameController.isGameOver = false;
        man = new KongFuMan();
        standingTop = GameData.BASE_LINE_Y - 71;
    }

    /** Top of the pose drawn now (drawing places the sprite). */
    private int top()
    {
        man.draw(canvas);
        return man.getRect().top;
    }

    private void ticks(int n)
    {
        for (int i = 0; i < n; i++)
        {
            man.checkStatus();
        }
    }

    @Test
    public void stateChanges()
    {
        man.jump();
        ticks(12);
        assertEquals(standingTop - 72, top());
        // mid-air, crawl and fight are ignored
        man.crawl();
        man.fight();
        assertFalse(man.isFighting());
        assertEquals(standingTop - 72, top());
        ticks(13);
        assertEquals(standingTop, top());

        // fight (only from running) lasts 20 ticks
        man.fight();
        ticks(19);
        assertTrue(man.isFighting());
        ticks(1);
        assertFalse(man.isFighting());

        // a jump cuts a fight short
        man.fight();
        man.jump();
        assertFalse(man.isFighting());
        ticks(25);

        // crawl while held; no jump from a crawl; run on release
        man.crawl();
        man.jump();
        assertEquals(GameData.BASE_LINE_Y - 22, top());
        man.run();
        assertEquals(standingTop, top());

        // a jump cut by run leaves the next jump starting from the ground
        man.jump();
        ticks(6);
        man.run();
        man.jump();
        ticks(1);
        assertEquals(standingTop - 6, top());

        // flying: no jump or fight until run lands him
        man.fly();
        man.jump();
        man.fight();
        assertTrue(man.isFlying());
        man.run();
        assertFalse(man.isFlying());
    }

    @Test
    public void livesAndDeath()
    {
        GameData.mode = GameData.MODE_TUTORIAL;
        man.hit();
        assertEquals(3, man.life);
        assertTrue(man.isFlashing());

        GameData.mode = GameData.MODE_GAME;
        man.hit();
        man.hit();
        assertEquals(1, man.life);
        assertFalse(GameController.isGameOver);
        man.hit();
        assertEquals(0, man.life);
        assertTrue(GameController.isGameOver);

        // dying, then dead after 12 ticks: nothing brings him back
        ticks(12);
        man.run();
        man.fight();
        assertFalse(man.isFighting());
    }
}

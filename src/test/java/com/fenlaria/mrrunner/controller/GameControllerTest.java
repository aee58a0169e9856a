/*
 * Robolectric tests of GameController, which keeps its state in static fields. Each test starts
 * from a new GameScreen and then sets the static values it depends on, such as mode, speed, power,
 * score and the enemy list. gameFrames runs whole game frames through gamelogic, while collision
 * tests call draw and logic directly. They cover speed levels, scoring, speed steps and the
 * slowdown after game over, the tutorial's enemy script, collision edges, kicks and flying.
 */
package com.fenlaria.mrrunner.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;

import com.fenlaria.mrrunner.constant.GameData;
import com.fenlaria.mrrunner.constant.HardControl;
import com.fenlaria.mrrunner.sprite.enemy.Block;
import com.fenlaria.mrrunner.sprite.enemy.Enemy;
import com.fenlaria.mrrunner.sprite.enemy.WalkingEnemy;
import com.ixmefen.mrrunner.GameRunnable;
import com.ixmefen.mrrunner.GameScreen;
import com.solbelor.age.util.AgeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Pins the screen to 800 by 480 mdpi landscape with native graphics, so the drawn rects and
 * positions checked below come out the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameControllerTest
{
    private GameScreen game;

    @Before
    public void setUp()
    {
        // A new GameScreen per test supplies the activity and canvas used below.
        game = new GameScreen();
    }

    /**
     * Each frame is one gamelogic call.
     */
    private static void gameFrames(int n)
    {
        for (int i = 0; i < n; i++)
        {
            GameController.gamelogic();
        }
    }

    @Test
    public void setHardControlSetsEachLevelsSpeeds()
    {
        // Each row holds a level, then its expected minimum, maximum and step.
        int[][] levels = {
                {HardControl.EASY, HardControl.EASY_MIN_SPEED, HardControl.EASY_MAX_SPEED, HardControl.EASY_SPEED_STEP},
                {HardControl.NORMAL, HardControl.NORMAL_MIN_SPEED, HardControl.NORMAL_MAX_SPEED, HardControl.NORMAL_SPEED_STEP},
                {HardControl.HARD, HardControl.HARD_MIN_SPEED, HardControl.HARD_MAX_SPEED, HardControl.HARD_SPEED_STEP}};
        for (int[] level : levels)
        {
            // speed is set away from every minimum, so the check below shows setHardControl resets
            // it.
            GameController.speed = 40;
            GameController.setHardControl(level[0]);
            assertEquals(level[1], GameController.minSpeed);
            assertEquals(level[2], GameController.maxSpeed);
            assertEquals(level[3], GameController.speedStep);
            assertEquals(level[1], GameController.speed);
        }
        // an unknown level keeps the last values and only resets the speed
        GameController.speed = 40;
        // Level 7 matches no case, so the maximum set by the previous HARD row stays while the
        // speed still resets.
        GameController.setHardControl(7);
        assertEquals(HardControl.HARD_MAX_SPEED, GameController.maxSpeed);
        assertEquals(HardControl.HARD_MIN_SPEED, GameController.speed);
    }

    @Test
    public void scoreEveryFifthFramePerLevel()
    {
        GameData.mode = GameData.MODE_GAME;
        // Points added on the fifth frame at each level's starting speed, for levels 1 to 3.
        int[] gains = {2, 4, 5};
        for (int level = 1; level <= 3; level++)
        {
            GameController.setHardControl(level);
            GameData.score = 0;
            // tempScore is zeroed with the score, so the five-frame count starts fresh for each
            // level.
            GameController.tempScore = 0;
            gameFrames(4);
            assertEquals(0, GameData.score);
            gameFrames(1);
            assertEquals(gains[level - 1], GameData.score);
        }
        // the gain grows with the speed: easy at the flying speed 42 gives 42 * 2 / 9
        GameController.setHardControl(HardControl.EASY);
        GameController.speed = 42;
        GameData.score = 0;
        gameFrames(5);
        // 42 * 2 is 84, and 84 / 9 in integer division is 9.
        assertEquals(9, GameData.score);
    }

    @Test
    public void speedStepsThenSlowsDownAfterGameOver()
    {
        GameData.mode = GameData.MODE_GAME;
        // enemies pass without flying (power far below 10) or hits (none are checked while flashing)
        GameController.power = -100;
        // While the man flashes, no hits are checked, so the game runs for hundreds of frames
        // without ending.
        GameController.man.flash();
        GameController.setHardControl(HardControl.EASY);
        // Runs part-way through an easy speed step before switching.
        gameFrames(400);
        // a level change part-way through a step still steps at the new level's rate
        GameController.setHardControl(HardControl.HARD);
        // setHardControl resets the speed to HARD_MIN_SPEED; one step has been taken after 299
        // more frames and a second after 300 after that, so each step adds exactly 1.
        gameFrames(299);
        assertEquals(HardControl.HARD_MIN_SPEED + 1, GameController.speed);
        gameFrames(300);
        assertEquals(HardControl.HARD_MIN_SPEED + 2, GameController.speed);

        // After game over the first frame drops the speed to 4. Twenty-nine frames in, it is 3 and
        // the game-over screen is started for a result; by 150 frames it is 0, and the score never
        // changes.
        GameController.isGameOver = true;
        int score = GameData.score;
        gameFrames(1);
        assertEquals(4, GameController.speed);
        gameFrames(28);
        // peek leaves the started intent in place, while getNext at the later check consumes it.
        assertNull(shadowOf(game.activity).peekNextStartedActivityForResult());
        gameFrames(1);
        assertEquals(3, GameController.speed);
        assertNotNull(shadowOf(game.activity).getNextStartedActivityForResult());
        gameFrames(120);
        assertEquals(0, GameController.speed);
        assertEquals(score, GameData.score);
    }

    @Test
    public void tutorialEnemiesFollowTheScript()
    {
        GameData.mode = GameData.MODE_TUTORIAL;
        // Fourteen scripted enemies, numbered 0 to 13.
        for (int i = 0; i <= 13; i++)
        {
            // Clearing first leaves each newly generated enemy at index 0.
            GameController.enemy.clear();
            GameController.generateTutorialEnemy();
            Enemy e = GameController.enemy.get(0);
            String at = "enemy " + i;
            // Enemies 0 to 4 and 13 are low blocks of height 15 with the jump hint, 5 to 8 are
            // blocks 25 high and 60 wide with the crawl hint, and 9 to 12 are walking enemies with
            // the fight hint.
            if (i <= 4 || i == 13)
            {
                assertEquals(at, 15, ((Block) e).getHeight());
                assertTrue(at, GameRunnable.jumpIndicator.isVisible());
            }
            else if (i <= 8)
            {
                assertEquals(at, 25, ((Block) e).getHeight());
                assertEquals(at, 60, e.getWidth());
                assertTrue(at, GameRunnable.crawlIndicator.isVisible());
            }
            else
            {
                assertTrue(at, e instanceof WalkingEnemy);
                assertTrue(at, GameRunnable.fightIndicator.isVisible());
            }
        }
    }

    /** checkHit's test: AgeUtil.isCollide(man, block, true, true), edges included. */
    @Test
    public void blockHitTest()
    {
        // The test draws before reading rects, and draws again after crawl, as it expects getRect
        // to reflect the last draw.
        GameController.draw(game.canvas);
        // The copy keeps this draw's rect fixed for all the comparisons below.
        Rect man = new Rect(GameController.man.getRect());
        Block ground = new Block(2, Block.TYPE_GROUND);
        Block air = new Block(2, Block.TYPE_AIR);

        // A block whose left edge sits on man.right still counts as a hit; one unit further it
        // does not.
        ground.setX(man.right);
        assertTrue(AgeUtil.isCollide(man, ground.getRect(), true, true));
        ground.setX(man.right + 1);
        assertFalse(AgeUtil.isCollide(man, ground.getRect(), true, true));
        // Placed so the block's right edge ends one unit left of the man, which is also a miss.
        ground.setX(man.left - ground.getWidth() - 1);
        assertFalse(AgeUtil.isCollide(man, ground.getRect(), true, true));

        // An air block level with the man hits him while he runs but misses once he crawls.
        air.setX(man.left);
        assertTrue(AgeUtil.isCollide(man, air.getRect(), true, true));
        GameController.man.crawl();
        GameController.draw(game.canvas);
        assertFalse(AgeUtil.isCollide(GameController.man.getRect(), air.getRect(), true, true));
    }

    /** A walking enemy in reach is kicked while fighting, else it costs a heart. */
    @Test
    public void walkingEnemyKickedOrHits()
    {
        // The test plays at normal level until the first enemy appears, or for at most 300 frames,
        // so the man is in play.
        game.play(GameScreen.NORMAL);
        game.framesUntil(() -> !GameController.enemy.isEmpty(), 300);
        // The man's right edge is taken while he runs, before fight changes his pose.
        int manRight = GameController.man.getRect().right;
        // at speed 30 the enemy is checked 20 ahead of the kick's reach, then 10 past it: still
        // kicked
        GameController.enemy.clear();
        GameController.man.fight();
        GameController.draw(game.canvas);
        WalkingEnemy fast = new WalkingEnemy();
        fast.setX(GameController.man.getRect().right + 20);
        GameController.enemy.add(fast);
        GameController.speed = 30;
        // Two draw and logic passes move the enemy from ahead of the kick's reach to past it.
        for (int i = 0; i < 2; i++)
        {
            GameController.draw(game.canvas);
            GameController.logic();
        }
        assertTrue(fast.isDead());
        // The same setup is run fighting and then running, so the hearts go from 3 when kicked to
        // 2 when hit.
        for (boolean fighting : new boolean[] {true, false})
        {
            GameController.enemy.clear();
            WalkingEnemy walker = new WalkingEnemy();
            // Five units past the running man's right edge, within reach of the kick.
            walker.setX(manRight + 5);
            GameController.enemy.add(walker);
            if (fighting)
            {
                GameController.man.fight();
            }
            else
            {
                GameController.man.run();
            }
            GameController.draw(game.canvas);
            GameController.logic();
            assertEquals(fighting, walker.isDead());
            // A kick costs no heart, and a hit takes exactly one; the later iteration sees the
            // heart kept by the first.
            assertEquals(fighting ? 3 : 2, GameController.man.life);
        }
    }

    /** Puts the first enemy at minus its width (a block is up to 17 units wide), so it leaves. */
    private static void passFirstEnemy()
    {
        Enemy first = GameController.enemy.get(0);
        // With x at minus its width, the enemy's right edge is at 0, so the next logic call counts
        // it as passed.
        first.setX(-first.getWidth());
        GameController.logic();
    }

    /** Ten enemies passed: flying at maxSpeed + 12; fourteen more: running at the old speed. */
    @Test
    public void fliesAfterTenEnemiesPassed()
    {
        game.play(GameScreen.EASY);
        game.framesUntil(() -> !GameController.enemy.isEmpty(), 300);
        // With power at 9, passing one enemy reaches the tenth and starts the flight.
        GameController.power = 9;
        passFirstEnemy();
        assertTrue(GameController.man.isFlying());
        assertEquals(HardControl.EASY_MAX_SPEED + 12, GameController.speed);

        // Power 13 makes the next pass end the flight, bringing the speed back to EASY_MIN_SPEED.
        GameController.power = 13;
        passFirstEnemy();
        assertFalse(GameController.man.isFlying());
        assertEquals(HardControl.EASY_MIN_SPEED, GameController.speed);
    }
}

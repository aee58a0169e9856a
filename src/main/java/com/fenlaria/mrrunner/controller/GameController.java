/*
 * Keeps a running game's state in static fields shared by every method: logic() advances one step
 * and draw(canvas) renders, and both branch on GameData.mode for the start page, the tutorial or
 * the game. While playing, distance grows by speed each step. Once it passes baseline plus 300, a
 * first ground block is seeded, and moveEnemy then slides enemies left, checks hits and replaces
 * the front enemy when it leaves the screen. Each enemy passed raises power, which starts a flight
 * at full power and ends it after 14 more. setHardControl must run before play, since addScore
 * divides by minSpeed.
 */
package com.fenlaria.mrrunner.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.fenlaria.mrrunner.constant.GameData;
import com.fenlaria.mrrunner.constant.HardControl;
import com.fenlaria.mrrunner.sound.SoundManager;
import com.fenlaria.mrrunner.sprite.enemy.Block;
import com.fenlaria.mrrunner.sprite.enemy.Enemy;
import com.fenlaria.mrrunner.sprite.enemy.WalkingEnemy;
import com.fenlaria.mrrunner.sprite.kongfuman.KongFuMan;
import com.solbelor.age.util.AgeUtil;
import com.ixmefen.mrrunner.GameOverDialog;
import com.ixmefen.mrrunner.GameRunnable;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class GameController
{
    public static Activity act;
    public static KongFuMan man;

    /**
     * Units travelled since the last reset; enemies only appear and move once it exceeds baseline.
     */
    private static int distance;
    /**
     * Distance at which enemy handling starts; the first block is seeded 300 units later, at 1100.
     */
    private static int baseline = 800;
    /**
     * Minimum gap between a new enemy and the last one. It drops by one per enemy generated behind
     * another until it reaches 100, and none of init, retry or tutorial restores it.
     */
    public static int hardControl = 400;

    private static Random random = new Random();
    public static boolean isGameOver = false;
    public static List<Enemy> enemy = new LinkedList<Enemy>();

    /**
     * Counts steps up to 5; each fifth step of play adds score and restarts the count.
     */
    public static int tempScore = 0;

    /**
     * Enemies passed since the last hit or flight change, also used as the power bar's length. A
     * hit sets it to -1 so the next passed enemy brings it back to 0.
     */
    public static int power = 0;

    public static Paint _paint = new Paint();
    public static Paint _powerOutPaint = new Paint();
    /**
     * The right edge is overwritten in drawPowerBar whenever the bar is filled; the outline below
     * starts two units outside the bar on the left, top and bottom.
     */
    public static RectF powerRectF = new RectF(30 * GameData.rateX, 120 * GameData.rateY, 0, 140 * GameData.rateY);
    public static RectF powerOutRectF = new RectF(28 * GameData.rateX, 118 * GameData.rateY, 146 * GameData.rateX, 142 * GameData.rateY);

    /**
     * minSpeed, maxSpeed and speedStep come from setHardControl and stay 0 until it runs.
     */
    public static int minSpeed = 0;
    public static int speed = 3;
    public static int maxSpeed = 0;
    public static int speedStep = 0;

    /**
     * Steps since the last speed change while playing; after game over it times the 30-step
     * intervals between slowdowns.
     */
    private static int stepCount = 0;

    private static int _hardType = 0;
    /**
     * Speed saved when a flight starts and put back when power reaches 14.
     */
    public static int storedSpeed = 0;

    /**
     * Index of the last tutorial enemy chosen; starting at -1 makes the first call give 0.
     */
    public static int tutorialEnemyCount = -1;



    /**
     * Prepares the start page: it resets session counters, clears enemies, makes a fresh man and
     * sets the power bar colours. ctx must be an Activity or the cast throws, and speed becomes 3
     * here rather than minSpeed.
     */
    public static void init(Context ctx)
    {
        // mode 1: start page
        GameData.mode = GameData.MODE_START_PAGE;
        isGameOver = false;
        act = (Activity) ctx;
        speed = 3;
        distance = 0;

        tempScore = 0;
        GameData.score = 0;

        enemy.clear();

        initKongFuMan(ctx.getResources());

        _paint.setColor(Color.parseColor("#04e0f3"));
        _powerOutPaint.setColor(Color.parseColor("#04e0f3"));
        _powerOutPaint.setStyle(Paint.Style.STROKE);
        _powerOutPaint.setStrokeWidth(1);
    }

    /**
     * Starts a new game in play mode at minSpeed, reusing the Activity saved by init, so init must
     * have run first.
     */
    public static void retry()
    {
        // mode 3: playing
        GameData.mode = GameData.MODE_GAME;
        isGameOver = false;
        speed = minSpeed;
        distance = 0;

        tempScore = 0;
        GameData.score = 0;

        enemy.clear();
        initKongFuMan(act.getResources());
    }

    /**
     * Only replaces the man and hides the three tutorial indicators; mode, enemies and counters
     * are left as they are.
     */
    public static void mainMenu()
    {
        initKongFuMan(act.getResources());

        GameRunnable.jumpIndicator.setVisible(false);
        GameRunnable.crawlIndicator.setVisible(false);
        GameRunnable.fightIndicator.setVisible(false);
    }

    /**
     * Resets for the tutorial at a fixed speed of 8 but leaves GameData.mode and
     * tutorialEnemyCount unchanged.
     */
    public static void tutorial()
    {
        isGameOver = false;
        speed = 8;
        distance = 0;

        tempScore = 0;
        GameData.score = 0;

        enemy.clear();
        initKongFuMan(act.getResources());
    }

    public static void logic()
    {
        // The man's state is updated every step before the mode logic, in all three modes.
        man.checkStatus();

        // 1: start page, 2: tutorial, 3: playing
        switch (GameData.mode)
        {
            case GameData.MODE_START_PAGE:
                startPagelogic();
                break;
            case GameData.MODE_TUTORIAL:
                tutorialogic();
                break;
            case GameData.MODE_GAME:
                gamelogic();
                break;
        }
    }

    /**
     * An unknown hardType still sets _hardType and resets speed, but keeps the previous speed
     * limits.
     */
    public static void setHardControl(int hardType)
    {
        _hardType = hardType;

        switch (hardType)
        {
            case HardControl.EASY:
                minSpeed = HardControl.EASY_MIN_SPEED;
                maxSpeed = HardControl.EASY_MAX_SPEED;
                speedStep = HardControl.EASY_SPEED_STEP;
                break;
            case HardControl.NORMAL:
                minSpeed = HardControl.NORMAL_MIN_SPEED;
                maxSpeed = HardControl.NORMAL_MAX_SPEED;
                speedStep = HardControl.NORMAL_SPEED_STEP;
                break;
            case HardControl.HARD:
                minSpeed = HardControl.HARD_MIN_SPEED;
                maxSpeed = HardControl.HARD_MAX_SPEED;
                speedStep = HardControl.HARD_SPEED_STEP;
                break;
        }

        speed = minSpeed;
    }

    public static void startPagelogic()
    {
        // nextInt(200) gives 0 to 199, so the man jumps on about one step in 200 on the start
        // page.
        if (random.nextInt(200) == 10)
        {
            man.jump();
        }
    }

    public static void gamelogic()
    {
        // While alive, speed rises by one every speedStep steps up to maxSpeed; for example, with
        // speedStep 100 a speed of 5 reaches 6 after 100 steps.
        if (!isGameOver)
        {
            distance += speed;

            tempScore++;

            if (tempScore == 5)
            {
                addScore();

                tempScore = 0;
            }

            stepCount++;

            // A speedStep of 0 or less makes this true on every step, so speed climbs each step
            // until maxSpeed.
            if (stepCount >= speedStep)
            {
                if (speed < maxSpeed)
                {
                    speed++;
                }

                stepCount = 0;
            }

        }
        else
        {
            // After game over distance no longer grows. Speed is first capped at 4 and then drops
            // by one every 30 steps, so 4 reaches 0 after 120 steps, while enemies keep sliding at
            // the current speed.
            if (speed > 4)
            {
                speed = 4;

                stepCount = 0;
            }


            stepCount++;
            if (stepCount == 30)
            {
                if (speed > 0)
                {
                    speed--;
                }

                stepCount = 0;

                Intent intent = new Intent(act, GameOverDialog.class);
                act.startActivityForResult(intent, 0);
            }
        }

        // createFirstEnemy does nothing once the list holds an enemy, so this only seeds the first
        // block, at delta 300 or more.
        if (distance > baseline)
        {
            int delta = distance - baseline;

            if (delta >= 300)
            {
                createFirstEnemy();
            }

            moveEnemy();

            // delta equals baseline only when distance is exactly 1600; distance then returns to
            // 800, and any other value keeps growing.
            if (delta == baseline)
            {
                distance = baseline;
            }
        }
    }

    /**
     * Adds a speed-scaled score using integer division. For example, on NORMAL with speed 10 and
     * minSpeed 5 it adds 10*4/5 = 8, while speed 3 adds 12/5 = 2. An unknown _hardType adds
     * nothing, and a minSpeed of 0 throws ArithmeticException.
     */
    private static void addScore()
    {
        switch (_hardType)
        {
            case HardControl.EASY:
                GameData.score += speed * 2 / minSpeed;
                break;
            case HardControl.NORMAL:
                GameData.score += speed * 4 / minSpeed;
                break;
            case HardControl.HARD:
                GameData.score += speed * 5 / minSpeed;
                break;
        }
    }

    /**
     * Same distance and enemy steps as play, without score, speed changes or game-over handling.
     */
    public static void tutorialogic()
    {
        distance += speed;

        if (distance > baseline)
        {
            int delta = distance - baseline;

            if (delta >= 300)
            {
                createFirstEnemy();
            }

            moveEnemy();

            if (delta == baseline)
            {
                distance = baseline;
            }
        }
    }

    /**
     * Each call builds a new KongFuMan, dropping the previous one with all its state.
     */
    public static void initKongFuMan(Resources res)
    {
        man = new KongFuMan();
    }

    // -----------------------Enemy-----------------------

    public static void generateEnemy()
    {
        // Appends a random enemy behind the last one with a gap of hardControl to 2*hardControl-1;
        // for example, 400 drops to 399 and the gap is 399 to 797. On an empty list the enemy goes
        // 20 units past the right edge instead, and hardControl is not lowered.
        int length = enemy.size();

        Enemy e = getRandomEnemy();

        if (length > 0)
        {
            if (hardControl > 100)
            {
                hardControl--;
            }

            Enemy lastEnemy = enemy.get(length - 1);

            int x = lastEnemy.getX() + hardControl + random.nextInt(hardControl);

            e.setX(x);
        }
        else
        {
            e.setX(GameData.SCREEN_WIDTH + 20);
        }

        enemy.add(e);
    }

    /**
     * Same placement as generateEnemy, but it uses the tutorial sequence instead of a random
     * enemy.
     */
    public static void generateTutorialEnemy()
    {
        int length = enemy.size();

        Enemy e = getTutorialEnemy();

        if (length > 0)
        {
            if (hardControl > 100)
            {
                hardControl--;
            }

            Enemy lastEnemy = enemy.get(length - 1);

            int x = lastEnemy.getX() + hardControl + random.nextInt(hardControl);

            e.setX(x);
        }
        else
        {
            e.setX(GameData.SCREEN_WIDTH + 20);
        }

        enemy.add(e);
    }

    /**
     * Seeds one ground block just off the right edge only when no enemy exists. In the tutorial it
     * also shows the jump hint, and tutorialEnemyCount is not advanced for this block.
     */
    public static void createFirstEnemy()
    {
        if (enemy.size() == 0)
        {
            Block block = new Block(1, Block.TYPE_GROUND);
            block.x = GameData.SCREEN_WIDTH + 20;

            enemy.add(block);

            if (GameData.mode == GameData.MODE_TUTORIAL)
            {
                GameRunnable.jumpIndicator.setVisible(true);
                GameRunnable.crawlIndicator.setVisible(false);
                GameRunnable.fightIndicator.setVisible(false);
            }
        }
    }

    private static Enemy getRandomEnemy()
    {
        Enemy enemy;

        // enemyType is 0 to 7. A walking enemy comes 3 times in 8 on EASY or NORMAL from speed 12,
        // and 4 times in 8 on HARD from speed 14; otherwise a block is made.
        int enemyType = random.nextInt(8);

        if (((_hardType == HardControl.EASY) || (_hardType == HardControl.NORMAL)) && (speed >= 12) && (enemyType >= 5))
        {
            enemy = new WalkingEnemy();
        }
        else if ((_hardType == HardControl.HARD) && (speed >= 14) && (enemyType >= 4))
        {
            enemy = new WalkingEnemy();
        }
        else
        {
            // type is 1 or 2; a type equal to Block.TYPE_GROUND gets a length of 1 or 2, and the
            // other type a length of 3 to 17.
            int type = random.nextInt(2) + 1;

            int count;
            if (type == Block.TYPE_GROUND)
            {
                count = random.nextInt(2) + 1;
            }
            else
            {
                count = random.nextInt(15) + 3;
            }

            enemy = new Block(count, type);
        }

        return enemy;
    }

    private static Enemy getTutorialEnemy()
    {
        Enemy enemy;

        // The counter cycles from 0 to 12. Values 0 to 4 give ground blocks with the jump hint, 5
        // to 8 give air blocks of length 5 with the crawl hint, and 9 to 12 give walking enemies
        // with the fight hint. Reaching 12 sets it back to -1, so the next call restarts at 0.
        tutorialEnemyCount++;

        if (tutorialEnemyCount <= 4)
        {
            GameRunnable.jumpIndicator.setVisible(true);
            GameRunnable.crawlIndicator.setVisible(false);
            GameRunnable.fightIndicator.setVisible(false);

            enemy = new Block(1, Block.TYPE_GROUND);
        }
        else if (tutorialEnemyCount <= 8)
        {
            GameRunnable.jumpIndicator.setVisible(false);
            GameRunnable.crawlIndicator.setVisible(true);
            GameRunnable.fightIndicator.setVisible(false);

            enemy = new Block(5, Block.TYPE_AIR);
        }
        else
        {
            GameRunnable.jumpIndicator.setVisible(false);
            GameRunnable.crawlIndicator.setVisible(false);
            GameRunnable.fightIndicator.setVisible(true);

            if (tutorialEnemyCount == 12)
            {
                tutorialEnemyCount = -1;
            }

            enemy = new WalkingEnemy();
        }

        return enemy;
    }

    /**
     * Layers are drawn in this order, so enemies are painted over the man; hearts and the power
     * bar only appear in play.
     */
    public static void draw(Canvas canvas)
    {
        switch (GameData.mode)
        {
            case GameData.MODE_START_PAGE:
                drawKongFuMan(canvas);
                break;
            case GameData.MODE_TUTORIAL:
                drawKongFuMan(canvas);
                drawEnemy(canvas);
                break;
            case GameData.MODE_GAME:
                drawHeart(canvas);
                drawPowerBar(canvas);
                drawKongFuMan(canvas);
                drawEnemy(canvas);
                break;
        }
    }

    private static void drawHeart(Canvas canvas)
    {
        // Hearts sit 43 units apart from x 30, which the first branch also gives for i = 0. The
        // third heart, i = 2, is at 30 + 30 + 56 = 116 before scaling.
        for (int i = 0; i < man.life; i++)
        {
            if (i == 0)
            {
                canvas.drawBitmap(GameData.heart, 30 * GameData.rateX, 70 * GameData.rateY, null);
            }
            else
            {
                canvas.drawBitmap(GameData.heart, (30 + i * 15 + i * 28) * GameData.rateX, 70 * GameData.rateY, null);
            }
        }
    }

    private static void drawPowerBar(Canvas canvas)
    {
        canvas.drawRect(powerOutRectF, _powerOutPaint);

        // The fill is hidden during a flight and when power is 0 or -1. Its length is 12 units per
        // power, so power 5 ends it at 30 + 60 = 90 before scaling.
        if (!man.isFlying() && power > 0)
        {
            powerRectF.right = powerRectF.left + power * 12 * GameData.rateX;

            canvas.drawRect(powerRectF, _paint);
        }
    }

    private static void drawKongFuMan(Canvas canvas)
    {
        man.draw(canvas);
    }

    private static void drawEnemy(Canvas canvas)
    {
        for (Enemy e : enemy)
        {
            e.draw(canvas);
        }
    }

    /**
     * Moves every active enemy left by speed and, while the man isn't flashing, tests it for a
     * hit. Afterwards at most the front enemy is removed per call, once it is fully past the left
     * edge.
     */
    private static void moveEnemy()
    {
        if (enemy.size() > 0)
        {
            for (Enemy e : enemy)
            {
                e.checkStatus();

                if (!e.isStopped())
                {
                    int x = e.getX() - speed;

                    e.setX(x);

                    if (!man.isFlashing())
                    {
                        checkHit(e);
                    }
                }
            }

            // Each new enemy is placed after the last one, so the list is in x order and the front
            // enemy is the first to leave.
            Enemy e = enemy.get(0);

            // the first enemy has left the screen
            if (e.getX() + e.getWidth() <= 0)
            {
                e.release();
                enemy.remove(0);

                // Each removal is followed by exactly one addition, so within this class the
                // number of enemies stays as it was after the first seed.
                if (GameData.mode == GameData.MODE_TUTORIAL)
                {
                    generateTutorialEnemy();
                }
                else
                {
                    generateEnemy();
                }

                // A hit leaves power at -1, so this brings it to 0 rather than 1.
                power++;
                // The flight speed is maxSpeed plus 12, for example 32 when maxSpeed is 20; power
                // restarts at 0 to count the enemies passed during the flight.
                if (power == HardControl.MAX_POWER)
                {
                    if (!man.isFlying())
                    {
                        man.fly();
                        storedSpeed = speed;
                        speed = maxSpeed + 12;
                        power = 0;
                    }
                }

                // Reaching 14 puts back the saved speed and makes the man run again, which ends a
                // flight 14 enemies after it began.
                if (power == 14)
                {
                    speed = storedSpeed;
                    power = 0;

                    man.run();
                }
            }
        }
    }

    /**
     * Flying makes the man immune. Blocks use rectangle overlap; any other enemy is cast to
     * WalkingEnemy and uses the edge window below, and either kind of hit sets power to -1.
     */
    private static void checkHit(Enemy enemy)
    {
        if (!man.isFlying())
        {
            if (enemy instanceof Block)
            {
                if (AgeUtil.isCollide(man.getRect(), enemy.getRect(), true, true))
                {
                    if (!man.isFlashing())
                    {
                        man.hit();
                        power = -1;
                    }
                }
            }
            else
            {
                WalkingEnemy e = (WalkingEnemy) enemy;

                int min = e.getRect().left - 20;
                // For example, speed 35 puts max at left + 16, so the window from left - 20 is 36
                // units wide; any speed up to 29 keeps max at left + 10.
                int max = e.getRect().left + Math.max(10, speed - 19);

                // A hit registers when the man's right edge is strictly inside a window from 20
                // before the enemy's left edge to 10 after it, widened to speed + 1 units so that
                // an enemy moving speed units a frame can't pass it between two frames.
                if ((min < man.getRect().right) && (man.getRect().right < max))
                {
                    // Fighting inside the window kills a living walking enemy with a sound;
                    // otherwise a living one hurts the man unless he is flashing.
                    if (man.isFighting())
                    {
                        if (!e.isDead())
                        {
                            SoundManager.playFight1();
                            e.die();
                        }
                    }
                    else
                    {
                        if (!e.isDead() && !man.isFlashing())
                        {
                            man.hit();
                            power = -1;
                        }
                    }
                }
            }
        }
    }
}

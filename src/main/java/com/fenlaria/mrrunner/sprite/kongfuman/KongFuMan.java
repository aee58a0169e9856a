/*
 * Drives the player as a state machine. A single status picks which of six pose sprites is drawn
 * and which one supplies the collision Rect, while checkStatus, called once per tick, counts
 * frames to end timed states. The input methods change status only from allowed states. hit()
 * spends lives, and at zero it triggers death and the game-over flag.
 */
package com.fenlaria.mrrunner.sprite.kongfuman;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.fenlaria.mrrunner.constant.GameData;
import com.fenlaria.mrrunner.controller.GameController;
import com.fenlaria.mrrunner.sound.SoundManager;

public class KongFuMan {
    private static final int STATUS_JUMPING  = 1;
    private static final int STATUS_CRAWLING = 2;
    private static final int STATUS_RUNNING  = 3;
    private static final int STATUS_FIGHTING = 4;
    private static final int STATUS_DIEING   = 5;
    private static final int STATUS_DEAD     = 6;
    private static final int STATUS_FLYING   = 7;

    /**
     * Lives are lost only in MODE_GAME: starting from 3, the third hit brings this to 0 and calls
     * die().
     */
    public int life                 = 3;

    private int              _status        = STATUS_RUNNING;

    private RunningMan       _runningMan;
    private JumpingMan       _jumpingMan;
    private FightingMan       _fightingMan;
    private CrawlingMan      _crawlingMan;
    private DieingMan        _dieingMan;
    private FlyingMan        _flyingMan;

    /**
     * Shared by every timed state; each transition resets it so the next state counts from zero.
     */
    private int              _frameCounter  = 0;

    public KongFuMan() {
        init();
    }

    /**
     * Rebuilds all six sprites and resets the counter, but leaves _status and life as they are.
     */
    public void init() {
        this.initRunningMan();
        this.initJumpingMan();
        this.initCrouchingMan();
        this.iniFightingMan();
        this.initDieingMan();
        this.initFlyingMan();
        _frameCounter = 0;
    }

    private void initRunningMan() {
        _runningMan = new RunningMan();
    }

    private void initJumpingMan() {
        _jumpingMan = new JumpingMan();
    }

    private void initCrouchingMan() {
        _crawlingMan = new CrawlingMan();
    }

    private void iniFightingMan() {
        _fightingMan = new FightingMan();
    }

    private void initDieingMan() {
        _dieingMan = new DieingMan();
    }

    private void initFlyingMan() {
        _flyingMan = new FlyingMan();
    }

    /**
     * Only jumping, dieing and fighting end on their own. Crawling and flying last until run(),
     * fly() or die() changes status.
     */
    public void checkStatus() {
        switch (_status) {
            case STATUS_JUMPING:
                jumpLogic();
                break;
            case STATUS_DIEING:
                dieLogic();
                break;
            case STATUS_FIGHTING:
                fightLogic();
                break;
            default:
                break;
        }
    }

    public void draw(Canvas canvas) {
        switch (_status) {
            case STATUS_JUMPING:
                _jumpingMan.draw(canvas);
                break;
            case STATUS_CRAWLING:
                _crawlingMan.draw(canvas);
                break;
            case STATUS_RUNNING:
                _runningMan.draw(canvas);
                break;
            case STATUS_FIGHTING:
                _fightingMan.draw(canvas);
                break;
            case STATUS_FLYING:
                _flyingMan.draw(canvas);
                break;
            case STATUS_DIEING:
                _dieingMan.draw(canvas);
                break;
            case STATUS_DEAD:
                // The dead state draws the fourth dieing frame, 8 px lower, at the dieing sprite's
                // position.
                canvas.drawBitmap(GameData.dieingFrames[3].imageBitmap, _dieingMan.getX(), _dieingMan
                        .getY() + 8, null);
                break;
            default:
                break;
        }
    }

    private void jumpLogic() {
        _frameCounter++;
        // A jump lasts 25 ticks: ticks 1 to 12 raise y by 6 each (72 px), ticks 13 to 24 lower it
        // by the same 72, and tick 25 snaps y back to BASE_LINE_Y - 71 and returns to running.
        if (_frameCounter == 25) {
            _status = STATUS_RUNNING;
            _frameCounter = 0;
            _jumpingMan.setY((GameData.BASE_LINE_Y - 71));
        } else {
            int y = 0;
            if (_frameCounter <= 12) {
                y = _jumpingMan.getY() - 6;
            } else {
                y = _jumpingMan.getY() + 6;
            }
            _jumpingMan.setY(y);
        }
    }

    private void dieLogic() {
        _frameCounter++;
        // Dieing lasts 12 ticks before the still dead frame takes over.
        if (_frameCounter == 12) {
            _status = STATUS_DEAD;
            _frameCounter = 0;
        }
    }

    private void fightLogic() {
        _frameCounter++;
        // A fight lasts 20 ticks, then the man runs again.
        if (_frameCounter == 20) {
            _status = STATUS_RUNNING;
            _frameCounter = 0;
        }
    }

    public void die() {
        _frameCounter = 0;
        _status = STATUS_DIEING;
        
        // Game over is flagged at once, while the 12-tick dieing animation still plays.
        GameController.isGameOver = true;
    }

    public void action() {
        jump();
    }

    public void jump() {
        // Jumping and crawling are allowed only from running or fighting, so a jump cannot restart
        // in mid-air.
        if (_status == STATUS_RUNNING || _status == STATUS_FIGHTING) {
            _frameCounter = 0;
            SoundManager.playJump();
            _status = STATUS_JUMPING;
        }
    }

    public void crawl() {
        if (_status == STATUS_RUNNING || _status == STATUS_FIGHTING) {
            _frameCounter = 0;
            _status = STATUS_CRAWLING;
        }
    }

    public void run() {
        // Resets the jumping sprite's y so that a jump cut short does not leave it raised for the
        // next jump.
        if (_status != STATUS_RUNNING && _status != STATUS_DIEING && _status != STATUS_DEAD) {
            _frameCounter = 0;
            _status = STATUS_RUNNING;
            _jumpingMan.setY((GameData.BASE_LINE_Y - 71));
        }
    }

    public void fight() {
        // A fight can start only from running, so the fight sound does not replay during a fight.
        if (_status == STATUS_RUNNING) {
            SoundManager.playFight2();
            _frameCounter = 0;
            _status = STATUS_FIGHTING;
        }
    }

    public void fly() {
        // Unlike the other actions, this checks no current status, and it resets the jump height
        // as run() does.
        _status = STATUS_FLYING;
        _jumpingMan.setY((GameData.BASE_LINE_Y - 71));
        _frameCounter = 0;
    }

    public void flash() {
        // Only these four poses get setFlash; the dieing and flying poses are left out.
        _runningMan.setFlash(2000, 2);
        _jumpingMan.setFlash(2000, 2);
        _crawlingMan.setFlash(2000, 2);
        _fightingMan.setFlash(2000, 2);
    }

    public boolean isFlashing() {
        // True only while all four flashing poses report flashing.
        return _runningMan.isFlashing() && _jumpingMan.isFlashing() && _crawlingMan.isFlashing()
                && _fightingMan.isFlashing();
    }

    public Rect getRect() {
        Rect rect = null;
        switch (_status) {
            case STATUS_JUMPING:
                rect = _jumpingMan.getDestRect();
                break;
            case STATUS_CRAWLING:
                rect = _crawlingMan.getDestRect();
                break;
            case STATUS_FIGHTING:
                rect = _fightingMan.getDestRect();
                break;
            case STATUS_RUNNING:
                rect = _runningMan.getDestRect();
                break;
            case STATUS_FLYING:
            // Flying, dieing and dead fall back to the running pose's Rect.
            default:
                rect = _runningMan.getDestRect();
                break;
        }
        return rect;
    }
    
    public boolean isFighting() {
        return this._status == STATUS_FIGHTING;
    }
    
    public boolean isFlying() {
        return this._status == STATUS_FLYING;
    }

    public void hit() {
        SoundManager.playHit();
        // Outside MODE_GAME a hit only flashes and costs no life.
        if (GameData.mode == GameData.MODE_GAME) {
            life--;
            flash();
            if (life == 0) {
                die();
            }
        } else {
            flash();
        }
    }
}

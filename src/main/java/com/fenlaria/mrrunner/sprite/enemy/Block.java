/*
 * Builds a tiled obstacle bitmap once in the constructor and draws it at a movable x,y, while the
 * Enemy methods expose its bounds for collisions and let the caller free the bitmap. Air blocks
 * hang 30 px above the baseline, and ground blocks rest on it.
 */
package com.fenlaria.mrrunner.sprite.enemy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fenlaria.mrrunner.constant.GameData;

public class Block implements Enemy {
    public static final int TYPE_AIR   = 1;
    public static final int TYPE_GROUND     = 2;

    public int              x;
    public int              y;

    /**
     * Number of 12-pixel tiles, so _width is this times 12: a width of 3 gives 36 px.
     */
    private int             _unitCount;
    private int             _type;

    private int             _width;
    private int             _height;

    private Bitmap          _body;
    private Bitmap          _baseBlock;

    public Block(int width, int type) {
        _unitCount = width;
        _type = type;
        _width = width * 12;

        if (_type == TYPE_AIR) {
            _height = 25;
            _baseBlock = GameData.block1;
            // The air block's bottom edge ends 30 px above BASE_LINE_Y, so with height 25 its top
            // is at BASE_LINE_Y - 55.
            y = GameData.BASE_LINE_Y - this._height - 30;
        } else {
            this._height = 15;
            this._baseBlock = GameData.block2;
            y = GameData.BASE_LINE_Y - 15;
        }

        drawBody();
    }

    public void drawBody() {
        _body = Bitmap.createBitmap(this._width, this._height, Bitmap.Config.ALPHA_8);

        Canvas _canvas = new Canvas(_body);

        // Tiles sit at x = i * 12, so for 3 units the base bitmap is drawn at 0, 12 and 24.
        for (int i = 0; i < _unitCount; i++) {
            _canvas.drawBitmap(_baseBlock, i * 12, 0, null);
        }
    }

    @Override
    public Rect getRect() {
        // A new Rect is built on each call, so callers may change it without moving the block.
        Rect rect = new Rect();
        rect.left = x;
        rect.top = y;
        rect.right = x + _width;
        rect.bottom = y + _height;

        return rect;
    }

    @Override
    public void draw(Canvas canvas) {
        if (_body != null) {
            canvas.drawBitmap(_body, x, y, null);
        }
    }

    @Override
    public int getWidth() {
        return _width;
    }

    @Override
    public int getHeight() {
        return _height;
    }

    @Override
    public void release() {
        // After recycling, _body is set to null, so draw skips it and a second release does
        // nothing.
        if (_body != null && _body.isRecycled() == false) {
            _body.recycle();
            _body = null;
        }
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public void setX(int x) {
        this.x = x;
    }

    @Override
    public void setY(int y) {
        this.y = y;
    }

    /**
     * Blocks never stop and have no status to update, so these return false and do nothing.
     */
    public boolean isStopped() {
        return false;
    }

    public void checkStatus() {

    }
}

/*
 * Draws a row of bitmaps left to right from a position that can be moved, and reports when a given
 * number of milliseconds has passed since construction. The constructor precomputes each bitmap's
 * x offset as the summed widths of the bitmaps before it. Widths 10, 20 and 15 give offsets 0, 10
 * and 30.
 */
package com.solbelor.age.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class IconTextSprite {
    protected Bitmap[] _bitmap;
    protected int[] _bmpW;

    protected int _dx;
    protected int _dy;

    protected int _x;
    protected int _y;

    private long TIMEFRAME;
    private long time;

    public IconTextSprite(int x, int y, Bitmap[] bmp, long time) {
        _x = x;
        _y = y;
        _bitmap = bmp;

        TIMEFRAME = time;

        int w = 0;
        if (_bitmap != null) {
            _bmpW = new int[_bitmap.length];

            for (int i = 0; i < _bitmap.length; i++) {
                _bmpW[i] = w;
                w += _bitmap[i].getWidth();
            }
        }

        this.time = System.currentTimeMillis();

    }

    public void setPosition(int x, int y) {
        _x = x;
        _y = y;
    }

    public void nextPosition(int dy) {
        _y += dy;
    }

    /**
     * Compares elapsed wall-clock milliseconds since construction with the lifetime passed in.
     */
    public boolean canDelete() {
        return (System.currentTimeMillis() - time >= TIMEFRAME);
    }

    public void draw(Canvas canvas) {
        if (_bitmap != null) {
            for (int i = 0; i < _bitmap.length; i++) {
                canvas.drawBitmap(_bitmap[i], _x + _bmpW[i], _y, null);
            }
        }
    }
}

/*
 * Draws a fixed string in a set color, size and stroke width, after the subclass's nextPosition
 * updates _x and _y; _y is the text baseline, as Canvas.drawText uses it.
 */
package com.solbelor.age.sprite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * 文字精灵抽像类，用于绘制一段文字
 * 
 */
public abstract class TextSprite
{
    protected int _x      = 0;
    protected int _y      = 0;
    private Typeface _face = null;
    private Paint _paint  = new Paint();
    private String _content;

    public TextSprite(String content, int fontColor, int fontSize, int fontStrokeWidth)
    {
        _content = content;
        _paint.setColor(fontColor);
        _paint.setTextSize(fontSize);
        _paint.setStrokeWidth(fontStrokeWidth);
    }

    /**
     * Loads the typeface from the app's assets at fontPath and turns on anti-aliasing, which the
     * plain constructor leaves off.
     */
    public TextSprite(Context ctx, String fontPath, String content, int fontColor, int fontSize, int fontStrokeWidth)
    {
        this(content, fontColor, fontSize, fontStrokeWidth);
        _face = Typeface.createFromAsset(ctx.getAssets(), fontPath);
        _paint.setTypeface(_face);
        _paint.setAntiAlias(true);
    }

    public void draw(Canvas canvas)
    {
        nextPosition();
        canvas.drawText(_content, _x, _y, _paint);
    }

    protected abstract void nextPosition();
    
    public abstract boolean canDelete();
}

/*
 * Three-bitmap button that shows the highlight image while the inherited _status is
 * STATUS_PRESSED, and otherwise the down or up image according to _isDown. doClick and down set
 * _isDown and up clears it, so the down look stays until up is called. calculate rescales all
 * three images to the view size.
 */
package com.solbelor.age.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.solbelor.age.util.AgeUtil;

/**
 * 按钮类，继承FView。通过指定三张按钮图片可以方便得实现按钮按下，弹起以及高亮的效果
 * 
 */
public class FPressButton extends FView
{
    protected String _text;
    protected Bitmap _bitmapUp;
    protected Bitmap _bitmapDown;
    protected Bitmap _bitmapHighlight;
    /**
     * Set only through setPressed; drawing does not read it.
     */
    protected boolean _isPressed = false;
    protected boolean _isDown    = false;

    /**
     * 使用指定的坐标及按钮图片来构建一个按钮
     * 
     * @param bitmapUp
     *            : 按钮弹起时的图片
     * @param bitmapDown
     *            : 按钮按下时的图片
     * @param bitmapHighlight
     *            : 按钮高亮时的图片
     */
    public FPressButton(float left, float top, Bitmap bitmapUp, Bitmap bitmapDown, Bitmap bitmapHighlight)
    {
        // The view size comes from the up bitmap alone.
        super(left, top, bitmapUp.getWidth(), bitmapUp.getHeight());
        setButtonImage(bitmapUp, bitmapDown, bitmapHighlight);
    }

    /**
     * 使用指定的按钮图片来构建一个按钮
     * 
     * @param bitmapUp
     *            : 按钮的弹起图片
     * @param bitmapDown
     *            :按钮按下的图片
     * @param bitmapHighlight
     *            : 按钮高亮时的图片
     */
    public FPressButton(Bitmap bitmapUp, Bitmap bitmapDown, Bitmap bitmapHighlight)
    {
        super();
        int width = bitmapUp.getWidth();
        int height = bitmapUp.getHeight();
        setWidth(width);
        setHeight(height);
        setButtonImage(bitmapUp, bitmapDown, bitmapHighlight);
    }

    public boolean isPressed()
    {
        return _isPressed;
    }

    public void setPressed(boolean isPressed)
    {
        this._isPressed = isPressed;
    }

    public String getText()
    {
        return _text;
    }

    public void setText(String text)
    {
        this._text = text;
    }

    public void setButtonImage(Bitmap bitmapUp, Bitmap bitmapDown, Bitmap bitmapHighlight)
    {
        this._bitmapUp = bitmapUp;
        this._bitmapDown = bitmapDown;
        this._bitmapHighlight = bitmapHighlight;
    }

    @Override
    public void drawSelf(Canvas canvas)
    {
    	// The highlight takes precedence over the down state while pressed.
    	if (_status == FView.STATUS_PRESSED)
        {
            canvas.drawBitmap(_bitmapHighlight, _left, _top, _paint);
        }
        else
		{
            if (_isDown)
            {
            	canvas.drawBitmap(_bitmapDown, _left, _top, _paint);
            }
            else
            {
            	canvas.drawBitmap(_bitmapUp, _left, _top, _paint);
            }

        }
    }

    public void up()
    {
        _isDown = false;
    }

    public void down()
    {
        _isDown = true;
    }

    /**
     * Scales all three bitmaps every time it runs, with no pre-scaled check, using the
     * WithoutRecycle variant.
     */
    @Override
    public void calculate()
    {
        this._bitmapUp = AgeUtil.scaleBitmapWithoutRecycle(_bitmapUp, _width, _height);
        this._bitmapDown = AgeUtil.scaleBitmapWithoutRecycle(_bitmapDown, _width, _height);
        this._bitmapHighlight = AgeUtil.scaleBitmapWithoutRecycle(_bitmapHighlight, _width, _height);
    }

    /**
     * A click latches the down image until up() is called.
     */
    @Override
    public void doClick()
    {
        _isDown = true;
    }

    /**
     * Recycles each bitmap only if it is not already recycled.
     */
    @Override
    public void release()
    {
        if (!_bitmapUp.isRecycled())
        {
            _bitmapUp.recycle();
        }
        if (!_bitmapDown.isRecycled())
        {
            _bitmapDown.recycle();
        }
        if (!_bitmapHighlight.isRecycled())
        {
            _bitmapHighlight.recycle();
        }
    }
}

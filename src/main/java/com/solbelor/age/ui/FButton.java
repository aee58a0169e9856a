/*
 * Two-bitmap button that draws its pressed image while the inherited _status is STATUS_PRESSED and
 * its normal image otherwise. calculate scales both images to the view's width and height unless
 * setImage marked them as already scaled. release recycles them.
 */
package com.solbelor.age.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.solbelor.age.util.AgeUtil;

/**
 * 按钮类，继承FView。通过指定两张按钮图片可以方便得实现按钮按下及弹起的效果
 * 
 */
public class FButton extends FView
{
    protected String _text;
    protected Bitmap _bitmapNormal;
    protected Bitmap _bitmapPressed;
    /**
     * Set only by setPressed; drawSelf decides by _status, not by this flag.
     */
    protected boolean _isPressed   = false;
    /**
     * Makes calculate use scaleBitmap instead of scaleBitmapWithoutRecycle.
     */
    protected boolean _isRecycled  = false;
    /**
     * Set by setImage, so calculate leaves the supplied bitmaps at their size.
     */
    protected boolean _isPreScaled = false;
    /**
     * true draws the image stretched into _rect; false draws it unscaled at _left and _top.
     */
    protected boolean _isDrawByRect = false;

    /**
     * 使用指定的宽和高来构建按钮
     * 
     * @param width
     * @param height
     */
    public FButton(float left, float top, int width, int height)
    {
        super(left, top, width, height);
    }

    /**
     * 使用指定的坐标及按钮图片来构建一个按钮
     * 
     * @param bitmapNormal
     *            : 按钮常态下的图片
     * @param bitmapPressed
     *            : 按钮按下时的图片
     */
    public FButton(float left, float top, Bitmap bitmapNormal, Bitmap bitmapPressed)
    {
        // The view takes its size from the normal bitmap only.
        super(left, top, bitmapNormal.getWidth(), bitmapNormal.getHeight());
        setButtonImage(bitmapNormal, bitmapPressed);
    }

    /**
     * 使用指定的按钮图片来构建一个按钮
     * 
     * @param bitmapNormal
     *            : 按钮的常态图片
     * @param bitmapPressed
     *            :按钮按下的图片
     */
    public FButton(Bitmap bitmapNormal, Bitmap bitmapPressed)
    {
        super();
        // With a null normal bitmap, neither the size nor the images are set.
        if (bitmapNormal != null)
        {
            int width = bitmapNormal.getWidth();
            int height = bitmapNormal.getHeight();
            setWidth(width);
            setHeight(height);
            setButtonImage(bitmapNormal, bitmapPressed);
        }
    }

    /**
     * Unlike setButtonImage, marks the images as pre-scaled so calculate leaves them untouched.
     */
    public void setImage(Bitmap bitmapNormal, Bitmap bitmapPressed)
    {
        setButtonImage(bitmapNormal, bitmapPressed);
        _isPreScaled = true;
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

    public void setButtonImage(Bitmap bitmapNormal, Bitmap bitmapPressed)
    {
        this._bitmapNormal = bitmapNormal;
        this._bitmapPressed = bitmapPressed;
    }
    
    public void setDrawMethod(Boolean tag) {
    	this._isDrawByRect = tag;
    }
    
    @Override
    public void drawSelf(Canvas canvas) {
    	if (this._isDrawByRect) {
    		if (_status == FView.STATUS_PRESSED) {
                AgeUtil.draw(canvas, this._bitmapPressed, null, this._rect, _paint);
            } else {
                AgeUtil.draw(canvas, this._bitmapNormal, null, this._rect, _paint);
            }
    	} else {
    		if (_status == FView.STATUS_PRESSED) {
                AgeUtil.draw(canvas, this._bitmapPressed, this._left, 
                		this._top, _paint);
            } else {
                AgeUtil.draw(canvas, this._bitmapNormal, this._left, 
                		this._top, _paint);
            }
    	}
    	
    }

    @Override
    public void calculate()
    {
        // Replaces both bitmaps with copies scaled to _width by _height; the recycle tag chooses
        // which AgeUtil variant is used.
        if (!_isPreScaled)
        {
            if (_isRecycled)
            {
                this._bitmapNormal = AgeUtil.scaleBitmap(_bitmapNormal, _width, _height);
                this._bitmapPressed = AgeUtil.scaleBitmap(_bitmapPressed, _width, _height);
                System.gc();
                System.gc();
            }
            else
            {
                this._bitmapNormal = AgeUtil.scaleBitmapWithoutRecycle(_bitmapNormal, _width, _height);
                this._bitmapPressed = AgeUtil.scaleBitmapWithoutRecycle(_bitmapPressed, _width, _height);
            }

        }
    }

    public void setRecycledTag(boolean recycledTag)
    {
        this._isRecycled = recycledTag;
    }

    /**
     * A click changes nothing here; the pressed look comes only from _status.
     */
    @Override
    public void doClick()
    {

    }

    @Override
    public void release()
    {
        // Each bitmap is recycled only if it is not already, so calling release twice does not
        // recycle twice.
        if (!_bitmapNormal.isRecycled())
        {
            _bitmapNormal.recycle();
        }
        if (!_bitmapPressed.isRecycled())
        {
            _bitmapPressed.recycle();
        }
    }

}

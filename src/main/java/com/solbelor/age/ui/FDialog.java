/*
 * Panel shown as a dialog that always draws its background stretched into the view rectangle,
 * ignoring the draw-by-rect flag inherited from FPanel. It also keeps the screen size it was
 * created for and a mode, which is MODELESS by default.
 */
package com.solbelor.age.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * 对话框类，继承FPanel。
 * 
 */
public class FDialog extends FPanel
{
    public static int MODE       = 1;
    public static int MODELESS   = 2;
    protected int _mode          = MODELESS;
    private int _screenWidth     = -1;
    private int _screenHeight    = -1;
    private String _title        = "";

    /**
     * 普通的从图片角度构建一个象框架的对话框
     * 
     * @param background
     *            ：用于设置对话框的背景图片
     * @param width
     * @param height
     */
    public FDialog(Bitmap background, float left, float top, int width, int height, int screenWidth, int screenHeight)
    {
        super(background, left, top, width, height);
        this._screenWidth = screenWidth;
        this._screenHeight = screenHeight;
    }

    
    /**
     * Decodes the background from the resource id before delegating.
     */
    public FDialog(Resources res, int id, float left, float top, int width, int height, int screenWidth, int screenHeight) {
    	this(BitmapFactory.decodeResource(res, id), left, top, width, height, screenWidth, screenHeight);
    }
    
    @Override
    public void drawSelf(Canvas canvas) {
    	// A null _srcRect, the FPanel default, draws the whole bitmap.
    	canvas.drawBitmap(_background, _srcRect, _rect, _paint);
    }
}

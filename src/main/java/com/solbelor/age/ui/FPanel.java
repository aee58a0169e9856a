/*
 * Container view with an optional background bitmap, drawn stretched into _rect or unscaled at its
 * top-left corner. calculate scales the background to the view size unless setBackground marked it
 * pre-scaled. Panels created with a key share one scaled background through FUIManager.bmCache.
 */
package com.solbelor.age.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.solbelor.age.util.AgeUtil;

/**
 * 控件容器类
 * 用于放置组件的容器对像
 * 
 */
public class FPanel extends FView
{
    /**
     * Left null here; FDialog passes it to drawBitmap, where null means the whole bitmap.
     */
    protected Rect _srcRect 	  = null;
	protected boolean _isRecycled  = false;
    protected boolean _isCached    = false;
    protected boolean _isPreScaled = false;
    protected boolean _isDrawByRect = false;
    
    protected String _key;

    /**
     * 使用默认的X、Y坐标创建一个控件容器对象
     */
    public FPanel()
    {
        super();
    }

    /**
     * 使用指定的背景图片创建一个控件容器对象
     * 
     * @param background
     *            : 用于设置容器的背景图片。一般会用于创建一个框架形的容器
     */
    public FPanel(Bitmap background)
    {
        super();
        // With a null background, no size is set.
        if (background != null)
        {
            int width = background.getWidth();
            int height = background.getHeight();
            setWidth(width);
            setHeight(height);
            this._background = background;
        }
    }

    /**
     * 使用指定的背景图片创建一个控件容器对象，并指定容器的X、Y坐标值
     * 
     * @param background
     *            : 背景图片
     * @param left
     * @param top
     */
    public FPanel(Bitmap background, float left, float top, int width, int height)
    {
        super(left, top, width, height);
        this._background = background;
    }

    /**
     * 使用指定的背景图片及缓存key构建一个panel
     * 
     * @param bm
     *            : 背景图片
     * @param key
     *            : 缓存图片所用的key
     */
    public FPanel(Bitmap bm, String key, float left, 
    		float top, int width, int height)
    {
        // The size comes from the bitmap when there is one. The given position and size are
        // applied only for a null bitmap, whose background then comes from the cache.
        this((bm));
        if (bm == null)
        {
        	this.setDimention(left, top, width, height);
        }
        _isCached = true;
        _key = key;
    }

    /**
     * Marks the new background as already scaled, so calculate neither rescales it nor swaps it
     * for a cached copy.
     */
    @Override
    public void setBackground(Bitmap background)
    {
        this._background = background;
        _isPreScaled = true;
    }
    
    public void setDrawMethod(Boolean tag) {
    	this._isDrawByRect = tag;
    }
    
    @Override
    public void drawSelf(Canvas canvas) {
    	if (this._isDrawByRect) {
    		AgeUtil.draw(canvas, this._background, null, this._rect, this._paint);
    	} else {
    		AgeUtil.draw(canvas, this._background, this._left, this._top, this._paint);
    	}
    }

    @Override
    public void calculate()
    {
        if (!_isPreScaled)
        {
            // Scales only when no cached copy exists for _key, and skips a missing background.
            if (!_isCached || !(FUIManager.bmCache.containsKey(_key)))
            {
            	if (this._background != null) {
            		if (_isRecycled)
                    {
                        this._background = AgeUtil.scaleBitmap(_background, _width, _height);
                    }
                    else
                    {
                        this._background = AgeUtil.scaleBitmapWithoutRecycle(_background, _width, _height);
                    }
                }
            }

            // The first panel with a key stores its background, and later panels with that key
            // take the stored bitmap.
            if (_isCached)
            {
                if (FUIManager.bmCache.containsKey(_key))
                {
                    this._background = FUIManager.bmCache.get(_key);
                }
                else
                {
                    FUIManager.bmCache.put(_key, _background);
                }
            }
        }
    }

    public void setRecycledTag(boolean recycledTag)
    {
        this._isRecycled = recycledTag;
    }

    @Override
    public void doClick()
    {

    }

    @Override
    public void release()
    {
    }
}

/*
 * View that shows one bitmap, either stretched into _rect or unscaled at its top-left corner.
 * calculate scales the bitmap to the view size unless it was marked pre-scaled. Views created with
 * a key share one scaled bitmap through FUIManager.bmCache: the first to calculate scales and
 * stores it, and later ones take the stored copy.
 */
package com.solbelor.age.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.solbelor.age.util.AgeUtil;

/**
 * 图片类，继承FView。用于显示一个图片对象
 * 
 */
public class FImage extends FView
{
    protected Bitmap _bitmap     = null;
    protected boolean _isRecycled = false;
    /**
     * Set by the keyed constructor; makes calculate read and fill FUIManager.bmCache under _key.
     */
    protected boolean _isCached   = false;
    protected boolean _isPreScaled = false;
    protected boolean _isDrawByRect = false;
    
    protected String _key;

    /**
     * 使用指定的图片创建一个图片对象
     * 
     * @param image
     */
    public FImage(Bitmap image)
    {
        // With a null image, no size or bitmap is set.
        super(0, 0);
        if (image != null)
        {
            int width = image.getWidth();
            int height = image.getHeight();
            setWidth(width);
            setHeight(height);
            initialize(image);
        }
         this._paint.setAntiAlias(true);
    }

    /**
     * 创建一个指定X、Y坐标的图片对象
     * 
     * @param image
     * @param left
     * @param top
     */
    public FImage(Bitmap image, float left, float top)
    {
        super(left, top, image.getWidth(), image.getHeight());
        initialize(image);
         this._paint.setAntiAlias(true);
    }

    public FImage(Bitmap image, float left, float top, int width, int height)
    {
        super(left, top, width, height);
        initialize(image);
         this._paint.setAntiAlias(true);
    }

    /**
     * With a null bitmap, the given position and size are applied. The image then comes from the
     * cache in calculate if the key is present.
     */
    public FImage(Bitmap bm, String key, float left, float top, int width, int height)
    {
        this(bm);
        if (bm == null) {
        	this.setDimention(left, top, width, height);
        }
        this._isCached = true;
        this._key = key;
    }

    private void initialize(Bitmap image)
    {
        this._isContainer = false;
        if (image != null)
        {
        	this._bitmap = image;
        }
    }

    public Bitmap getImage()
    {
        return _bitmap;
    }

    /**
     * With isScaled true, the image is kept as given and later scaling stops. With false, the view
     * is resized to the bitmap times FUIManager.RATE_X and RATE_Y and scaled at once, so a 200
     * pixel wide bitmap at RATE_X 1.5 makes the view 300 wide.
     */
    public void setImage(Bitmap image, boolean isScaled)
    {
        if (isScaled)
        {
            this._bitmap = image;
            this._isPreScaled = true;
        }
        else
        {
            this._bitmap = image;
            if (this._bitmap != null)
            {
            	this.setWidth((int)(this._bitmap.getWidth() * FUIManager.RATE_X));
            	this.setHeight((int)(this._bitmap.getHeight() * FUIManager.RATE_Y));
                this.setDimention(this._left, this._top, this._width, this._height);
                this.calculate();
            }
        }
    }

    public void setImage(Bitmap image)
    {
        setImage(image, false);
    }
    
    public void setDrawMethod(Boolean tag) {
    	this._isDrawByRect = tag;
    }

    @Override
    public void drawSelf(Canvas canvas) {
    	if (this._isDrawByRect) {
    		AgeUtil.draw(canvas, this._bitmap, null, this._rect, this._paint);
    	} else {
    		AgeUtil.draw(canvas, this._bitmap, this._left, this._top, this._paint);
    	}	
    }

    public void setRecycledTag(boolean recycledTag)
    {
        this._isRecycled = recycledTag;
    }

    @Override
    public void calculate()
    {
        if (!_isPreScaled)
        {
            // Scales unless a cached copy under _key already exists, so a shared bitmap is scaled
            // once.
            if (!_isCached || !(FUIManager.bmCache.containsKey(_key)))
            {
                if (_isRecycled)
                {
                    this._bitmap = AgeUtil.scaleBitmap(_bitmap, _width, _height);
                }
                else
                {
                    this._bitmap = AgeUtil.scaleBitmapWithoutRecycle(_bitmap, _width, _height);
                }
            }

            // The first view with a key stores its scaled bitmap; later ones replace theirs with
            // the stored one.
            if (_isCached)
            {
                if (FUIManager.bmCache.containsKey(_key))
                {
                    this._bitmap = FUIManager.bmCache.get(_key);
                }
                else
                {
                    FUIManager.bmCache.put(_key, _bitmap);
                }
            }
        }
    }

    @Override
    public void doClick()
    {

    }

    @Override
    public void release()
    {
        if (!_bitmap.isRecycled())
        {
            _bitmap.recycle();
        }
    }
}

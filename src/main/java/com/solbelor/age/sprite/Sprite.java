/*
 * Plays a frame-by-frame bitmap animation whose position is set by subclasses through
 * nextPosition, which draw calls first on each call. addFrameEntry expands every frame into
 * _framesMapping, one slot per draw, and _currentFrameIndex walks that list modulo its length.
 * Frames queued by insertFrames are drawn ahead of the normal ones until their counts run out.
 * setFlash hides alternating runs of frames for a while, and the scaled size of the first frame
 * sets the drawing rectangle.
 */
package com.solbelor.age.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solbelor.age.util.AgeUtil;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 精灵抽像类，用于构建一个精灵 <br>
 * 可以为精灵添加不同的方帧效果
 * 
 */
public abstract class Sprite
{
    protected int _x                                  = 0;
    protected int _y                                  = 0;
    /**
     * Multiplies each entry's frameSize when it is mapped, so a factor of 2 shows every frame
     * twice as long.
     */
    protected int _factor                             = 1;
    private long _flashStartTime;
    private long _flashTotalTime;
    private int _flashIntelvalFrameSize;
    private int _flashStartFrameIndex;
    protected ArrayList<FrameEntry> _frames           = new ArrayList();
    /**
     * Drawn instead of _frames when _direction is false, read with the same mapped index.
     */
    protected ArrayList<FrameEntry> _reversedFrames   = new ArrayList();
    protected ArrayList<Integer>    _framesMapping    = new ArrayList();
    /**
     * -1 means not computed yet; see getWidth.
     */
    protected int                   _width            = -1;
    protected int                   _height           = -1;
    protected float                 _widthScale       = 1f;
    protected float                 _heightScale      = 1f;
    protected LinkedList<FrameEntry> _insertFrames     = new LinkedList();
    protected boolean               _direction        = true;
    protected int                   _currentFrameIndex;
    protected Rect                  destRect          = new Rect();
    private boolean                 _doNotDraw        = false;
    private boolean                 _isFlash          = false;
    protected Paint                 _paint            = new Paint();

    public Sprite()
    {
        _currentFrameIndex = 0;
        _paint.setAntiAlias(true);
        _paint.setFilterBitmap(true);
    }

    public Sprite(int factor)
    {
        _currentFrameIndex = 0;
        _factor = factor;
        _paint.setAntiAlias(true);
        _paint.setFilterBitmap(true);
    }

    /**
     * Shares the other sprite's frame lists instead of copying them; position, factor, size and
     * flash state keep their defaults.
     */
    public Sprite(Sprite s)
    {
        _frames = s._frames;
        _reversedFrames = s._reversedFrames;
        _framesMapping = s._framesMapping;
        _currentFrameIndex = 0;
        _paint.setAntiAlias(true);
        _paint.setFilterBitmap(true);
    }

    public Rect getDestRect()
    {
        return destRect;
    }

    /**
     * Flashes for flashTime milliseconds from the current frame, in runs of intelvalFrameSize
     * frames, starting with a hidden run. The interval must not be zero, since draw takes a
     * remainder by it.
     */
    public void setFlash(long flashTime, int intelvalFrameSize)
    {
        _flashTotalTime = flashTime;
        _flashIntelvalFrameSize = intelvalFrameSize;
        _flashStartTime = System.currentTimeMillis();
        _flashStartFrameIndex = _currentFrameIndex;
        _isFlash = true;
        _doNotDraw = false;
    }

    public boolean isFlashing()
    {
        return _isFlash;
    }

    protected void setReversedFrames()
    {
        _reversedFrames = FrameEntryFactory.getReversedFrameEntry(_frames);
    }

    public void setReversedFrames(ArrayList<FrameEntry> reversedFrames)
    {
        _reversedFrames = reversedFrames;
    }

    protected void reversedDirection()
    {
        _direction = (!_direction);
    }

    /**
     * Replaces the queue and resets each entry's remainFrameSize to its frameSize, so a reused
     * entry plays its full count again. It holds the same lock as draw.
     */
    protected void insertFrames(FrameEntry[] frameEntrys)
    {
        synchronized (_insertFrames)
        {
            _insertFrames.clear();
            for (FrameEntry entry : frameEntrys)
            {
                entry.remainFrameSize = entry.frameSize;
                _insertFrames.add(entry);
            }
        }
    }

    protected int getInsertFrameSize()
    {
        synchronized (_insertFrames)
        {
            return _insertFrames.size();
        }
    }

    public void draw(Canvas canvas)
    {
        draw(canvas, null);
    }

    public void draw(Canvas canvas, boolean isAntiAlias)
    {
        if (isAntiAlias)
        {
            draw(canvas, _paint);
        }
        else
        {
            draw(canvas, null);
        }
    }

    private void draw(Canvas canvas, Paint paint)
    {
        if ((_frames.size() == 0) && (_insertFrames.size() == 0))
        {
            return;
        }
        // Runs before the flash check, so the position also advances on hidden frames.
        nextPosition();
        if (_isFlash)
        {
            long currentTime = System.currentTimeMillis();
            // Once the time is up, flashing stops. Because _doNotDraw is read only in this branch,
            // drawing resumes even after a hidden run.
            if (currentTime - _flashStartTime > _flashTotalTime)
            {
                _isFlash = false;
            }
            else
            {
                // With interval 3 from index 10, the toggles at 10, 13 and 16 hide frames 10 to
                // 12, show 13 to 15 and hide 16 to 18.
                if ((_currentFrameIndex - _flashStartFrameIndex) % _flashIntelvalFrameSize == 0)
                {
                    _doNotDraw = (!_doNotDraw);
                }
                if (_doNotDraw)
                {
                    _currentFrameIndex += 1;
                    return;
                }
            }
        }
        int width = getWidth();
        int height = getHeight();
        destRect.left = _x;
        destRect.top = _y;
        destRect.right = (_x + width);
        destRect.bottom = (_y + height);
        synchronized (_insertFrames)
        {
            if (_insertFrames.size() == 0)
            {
                // With mapping [0, 1, 1] and index 5, slot 2 selects frame 1.
                int index = _currentFrameIndex % _framesMapping.size();
                int imageIndex = _framesMapping.get(index).intValue();
                if (_direction)
                {
                    AgeUtil.draw(canvas, _frames.get(imageIndex).imageBitmap, null, destRect, paint);
                }
                else
                {
                    AgeUtil.draw(canvas, _reversedFrames.get(imageIndex).imageBitmap, null, destRect, paint);
                }
            }
            else
            {
                // The head entry is put back while frames remain, so it fills frameSize
                // consecutive draws before the next entry starts. The normal index still advances
                // meanwhile, so the main animation resumes further on.
                FrameEntry entry = _insertFrames.removeFirst();
                AgeUtil.draw(canvas, entry.imageBitmap, null, destRect, paint);
                entry.remainFrameSize -= 1;
                if (entry.remainFrameSize > 0)
                {
                    _insertFrames.addFirst(entry);
                }
            }
        }
        _currentFrameIndex += 1;
    }

    protected abstract void nextPosition();

    /**
     * Entries of frameSize 1 and 2 with factor 1 give the mapping [0, 1, 1].
     */
    protected void addFrameEntry(FrameEntry entry)
    {
        _frames.add(entry);
        int repeat = entry.frameSize * _factor;
        for (int i = 0; i < repeat; i++)
        {
            _framesMapping.add(Integer.valueOf(_frames.size() - 1));
        }
    }

    /**
     * The new lists detach any lists shared through the copy constructor. _reversedFrames is not
     * rebuilt, so call setReversedFrames() again before drawing reversed.
     */
    public void setFrameEntry(FrameEntry[] arrayEntrys)
    {
        this._currentFrameIndex = 0;
        _frames = new ArrayList();
        _framesMapping = new ArrayList();
        for (FrameEntry entry : arrayEntrys)
        {
            addFrameEntry(entry);
        }
    }

    protected void addArrayFrameEntry(FrameEntry[] arrayEntrys)
    {
        for (FrameEntry entry : arrayEntrys)
        {
            addFrameEntry(entry);
        }
    }

    /**
     * Calls recycle on every entry of the normal, reversed and inserted lists.
     */
    protected void recycle()
    {
        for (FrameEntry entry : _frames)
        {
            entry.recycle();
        }
        for (FrameEntry entry : _reversedFrames)
        {
            entry.recycle();
        }
        for (FrameEntry entry : _insertFrames)
        {
            entry.recycle();
        }
    }

    public void setX(int x)
    {
        _x = x;
    }

    public void setY(int y)
    {
        _y = y;
    }

    public int getX()
    {
        return _x;
    }

    public int getY()
    {
        return _y;
    }

    /**
     * Resetting to -1 makes the next getWidth or getHeight recompute the size from the first
     * frame.
     */
    protected void scale(float widthScale, float heightScale)
    {
        _widthScale = widthScale;
        _heightScale = heightScale;
        _width = -1;
        _height = -1;
    }

    /**
     * Computes both sizes on first use: a 100 by 40 bitmap at scales 1.5 and 0.5 gives 150 by 20,
     * truncated by the int cast. With no frames and nothing cached, it returns -1.
     */
    public int getWidth()
    {
        if ((_width == -1) && (_frames.size() > 0))
        {
            Bitmap b = _frames.get(0).imageBitmap;
            _width = ((int)(b.getWidth() * _widthScale));
            _height = ((int)(b.getHeight() * _heightScale));
        }
        return _width;
    }

    public int getHeight()
    {
        if ((_height == -1) && (_frames.size() > 0))
        {
            Bitmap b = _frames.get(0).imageBitmap;
            _width = ((int)(b.getWidth() * _widthScale));
            _height = ((int)(b.getHeight() * _heightScale));
        }
        return _height;
    }

    /**
     * The size taken from the first inserted frame stays until scale resets it, since getWidth
     * recomputes only on -1.
     */
    public void resetInsertFrameWidthSize()
    {
        if (_insertFrames.size() > 0)
        {
            Bitmap b = _insertFrames.get(0).imageBitmap;
            _width = ((int)(b.getWidth() * _widthScale));
            _height = ((int)(b.getHeight() * _heightScale));
        }
    }

    public void clearFrames()
    {
        synchronized (_frames)
        {
            if (_frames != null)
            {
                _frames.clear();
            }
        }
    }

    public void clearInsertFrames()
    {
        synchronized (_insertFrames)
        {
            if (_insertFrames != null)
            {
                _insertFrames.clear();
            }
        }
    }
    public abstract boolean canDelete();
}

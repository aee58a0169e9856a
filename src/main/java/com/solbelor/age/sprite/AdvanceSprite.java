/*
 * Plays frame-by-frame animations for several actions, each a FrameSequence keyed by an action id,
 * drawn into a destination rectangle on a Canvas. addFrameSequance registers a sequence and
 * expands it into a slot list holding one frame-entry index per draw call. setAction or
 * setCommonAction picks the current list, and each draw call renders one slot and advances by one.
 * At the end of a list the sequence's flag decides whether to loop, hold the last frame, or fall
 * back to the common action. draw and setAction lock on the sprite, so a slot advance and a
 * sequence swap never interleave.
 */
package com.solbelor.age.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solbelor.age.util.AgeUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AdvanceSprite {

    /**
     * Multiplies each entry's frameSize when slot lists are built; with factor 2, an entry with
     * frameSize 3 fills 6 slots, so it is drawn for 6 calls.
     */
    protected int _factor = 1;
    protected FrameSequence _currentFrameSequence;
    /**
     * The sequence switched to when a FLAG_END sequence finishes; setCommonAction sets it.
     */
    protected FrameSequence _commonFramesSequence;

    // Current action of the sprite
    protected int _currentAction = 0;
    // The action need have cycle sequence, the sprite return the sequence after other sequence end;
    protected int _commonAction = 0;
    // Frame size of each action(seqeuce)
    protected int _frameSize = 0;
    protected HashMap<Integer, FrameSequence> _framesSequenceMap = new HashMap<Integer, FrameSequence>();
    /**
     * Slot list of the current action: position k holds the frame entry drawn on the k-th draw
     * call since the sequence started.
     */
    protected ArrayList<Integer> _currentFramesSequenceMapping = new ArrayList<Integer>();
    protected ArrayList<Integer> _commonFramesSequenceMapping = new ArrayList<Integer>();

    // key: action id, value: frame entry index for each drawn frame
    protected HashMap<Integer, ArrayList<Integer>> _framesSequenceMappingMap = new HashMap<Integer, ArrayList<Integer>>();

    protected int _width = -1;
    protected int _height = -1;

    /**
     * These scales are applied only when a sequence is added, so setScale must be called before
     * addFrameSequance to have any effect.
     */
    private float _widthScale = 1.0f;
    private float _heightScale = 1.0f;

    // currentFrameIndex refer to current frame index of sequence mapping
    protected int _currentFrameIndex = 0;

    protected Rect destRect = new Rect();

    private Paint _paint;

    public AdvanceSprite() {
        _paint = new Paint();
        _paint.setAntiAlias(true);
        _paint.setFilterBitmap(true);
    }

    public AdvanceSprite(int factor) {
        this();
        _factor = factor;
    }

    public Rect getDestRect() {
        return destRect;
    }

    public void draw(Canvas canvas) {
        draw(canvas, null);
    }

    public void draw(Canvas canvas, boolean isAntiAlias) {
        if (isAntiAlias) {
            draw(canvas, _paint);
        } else {
            draw(canvas, null);
        }
    }

    /**
     * Draws the entry at the current slot, then advances one slot; reaching _frameSize hands off
     * to sequenceEnd. Nothing happens, and no slot is consumed, when there is no sequence or it
     * has no frames.
     */
    protected void draw(Canvas canvas, Paint paint) {
        if ((_currentFrameSequence == null) || (_currentFrameSequence.frames == null) ||
                (_currentFrameSequence.frames.size() == 0)) {
            return;
        }

        // setAction is synchronized on the same object, so the list, index and size read here all
        // belong to one action.
        synchronized (this) {

            // Get current frame index of the mapping
            int frameEntryIndex = _currentFramesSequenceMapping.get(_currentFrameIndex);
            // Skips drawing a slot whose index lies past the frame list, but still advances the
            // slot.
            if (frameEntryIndex <= _currentFrameSequence.frames.size() - 1) {
                Bitmap b = _currentFrameSequence.frames.get(frameEntryIndex).imageBitmap;
                AgeUtil.draw(canvas, b, null, destRect, paint);
            }

            _currentFrameIndex++;

            if (_currentFrameIndex == _frameSize) {
                sequenceEnd(frameEntryIndex);
            }
        }
    }

    /**
     * Takes width and height from the current sequence and moves the rectangle by its relative
     * offset. The offset is added to the current left and top, so with left 10 and relativeX 5,
     * each call adds 5 again (15, then 20) unless setX or setY resets the position.
     */
    protected void reSize() {
        _width = _currentFrameSequence.width;
        _height = _currentFrameSequence.height;

        destRect.left += _currentFrameSequence.relativeX;
        destRect.top += _currentFrameSequence.relativeY;

        destRect.right = destRect.left + _width;
        destRect.bottom = destRect.top + _height;
    }

    /**
     * Fires the sequence's end listener, then applies its flag; any other flag leaves the index at
     * _frameSize, so the next draw reads past the list.
     */
    protected void sequenceEnd(int frameEntryIndex) {
        _currentFrameSequence.end();

        switch (_currentFrameSequence.flag) {
        case FrameSequence.FLAG_REPEAT:
            _currentFrameIndex = 0;
            break;

        case FrameSequence.FLAG_LAST_FRAME:
            // Points at the last slot, so each later draw repeats the last frame, reaches
            // _frameSize again and fires end() once more.
            _currentFrameIndex = _frameSize - 1;
            break;

        case FrameSequence.FLAG_END:
            _currentFrameIndex = 0;
            // Relies on setCommonAction having been called; otherwise the common sequence is null.
            setCommonFrameSequence();
            break;

        default:
            break;
        }
    }

    /**
     * The action must have been registered with addFrameSequance, or the lookups return null. It
     * restarts at slot 0, fires the sequence's start listener and resizes the rectangle.
     */
    public synchronized void setAction(int action) {
        _currentAction = action;

        _currentFrameIndex = 0;
        _currentFrameSequence = _framesSequenceMap.get(action);

        _currentFramesSequenceMapping = _framesSequenceMappingMap.get(action);
        _currentFrameSequence.start();

        _frameSize = _currentFramesSequenceMapping.size();

        reSize();
    }

    /**
     * setAction runs first, so the common action is also started and made current before being
     * remembered.
     */
    public void setCommonAction(int action) {
        setAction(action);
        _commonAction = action;

        _commonFramesSequence = _currentFrameSequence;
        _commonFramesSequenceMapping = _currentFramesSequenceMapping;
    }

    /**
     * Also called from draw inside the lock when a FLAG_END sequence ends; it fires start() on the
     * common sequence and shifts the rectangle by its offset again.
     */
    public void setCommonFrameSequence() {
        _currentAction = _commonAction;
        _currentFrameSequence = _commonFramesSequence;
        _currentFramesSequenceMapping = _commonFramesSequenceMapping;

        _currentFrameSequence.start();
        _frameSize = _currentFramesSequenceMapping.size();

        reSize();
    }

    // frameEntryIndex refer to frameEntry of framesSequence
    // So one frameEntry can map to differentID
    protected void addFrameEntry(int framePosition, ArrayList<Integer> sequenceMapping, FrameEntry entry) {
        // Adds framePosition once per slot; entries with frameSize 2 and 3 at factor 1 give [0, 0,
        // 1, 1, 1].
        int repeat = entry.frameSize * _factor;
        for (int i = 0; i < repeat; i++) {
            sequenceMapping.add(framePosition);
        }
    }

    /**
     * Scales the sequence's size and offset in place, then builds its slot list; width 100 at
     * scale 1.5 becomes 150. Re-adding the same action replaces both the sequence and its list.
     */
    public void addFrameSequance(int action, FrameSequence sequence) {
        sequence.width = (int) (sequence.width * _widthScale);
        sequence.height = (int) (sequence.height * _heightScale);
        sequence.relativeX = (int) (sequence.relativeX * _widthScale);
        sequence.relativeY = (int) (sequence.relativeY * _heightScale);

        _framesSequenceMap.put(action, sequence);
        ArrayList<Integer> sequenceMapping = new ArrayList<Integer>();

        int i = 0;
        for (FrameEntry entry : sequence.frames) {
            addFrameEntry(i, sequenceMapping, entry);
            i++;
        }

        _framesSequenceMappingMap.put(action, sequenceMapping);
    }

    protected void recycle() {

    }

    /**
     * Right edge uses the current _width, so after setAction changes the size the position must be
     * set again to update it.
     */
    public void setX(int x) {
        destRect.left = x;
        destRect.right = destRect.left + _width;
    }

    public void setY(int y) {
        destRect.top = y;
        destRect.bottom = destRect.top + _height;
    }

    public int getX() {
        return destRect.left;
    }

    public int getY() {
        return destRect.top;
    }

    protected void setScale(float widthScale, float heightScale) {
        _widthScale = widthScale;
        _heightScale = heightScale;
    }

    public int getWidth() {
        return _width;
    }

    public int getHeight() {
        return _height;
    }

}

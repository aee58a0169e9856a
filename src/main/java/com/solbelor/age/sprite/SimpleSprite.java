/*
 * Plays a single FrameSequence at a position given on each draw call, using the same slot
 * expansion as AdvanceSprite, where each entry fills frameSize × factor slots. Slots advance on
 * each draw, or only through increaseFrame when auto-increase is off. At the end, the sequence
 * flag either loops, holds the last slot or resets to 0. There is no common action, and no lock is
 * taken.
 */
package com.solbelor.age.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solbelor.age.util.AgeUtil;

import java.util.ArrayList;

public class SimpleSprite {
    protected int _factor = 1;
    private int _currentFrameIndex = 0;

    protected FrameSequence _frameSequence;

    // Frame size of each action(seqeuce)
    protected int _frameSize = 0;
    protected ArrayList<Integer> _frameSequenceMapping = new ArrayList<Integer>();

    /**
     * When false, draw keeps showing the same slot until the caller invokes increaseFrame.
     */
    protected boolean _isAutoIncrease = true;

    public void setAutoIncrease(boolean isAutoIncrease) {
        _isAutoIncrease = isAutoIncrease;
    }

    public SimpleSprite() {

    }

    public SimpleSprite(boolean isAutoIncrease) {
        _isAutoIncrease = isAutoIncrease;
    }

    public SimpleSprite(int factor) {
        this();
        _factor = factor;
    }

    /**
     * setFrameSequance must have been called first, or the null check returns without drawing.
     */
    public void draw(Canvas canvas, float left, float top, Paint paint) {
        if ((_frameSequence == null) || (_frameSequence.frames == null) || (_frameSequence.frames.size() == 0)) {
            return;
        }

        // Get current frame index of the mapping
        int frameEntryIndex = _frameSequenceMapping.get(_currentFrameIndex);
        if (frameEntryIndex <= _frameSequence.frames.size() - 1) {
            Bitmap b = _frameSequence.frames.get(frameEntryIndex).imageBitmap;
            AgeUtil.draw(canvas, b, left, top, paint);
        }

        if (_isAutoIncrease) {
            increaseFrame();
        }
    }

    public void increaseFrame() {
        _currentFrameIndex++;

        // Reaching the slot count fires the sequence's end listener and applies its flag.
        if (_currentFrameIndex == _frameSize) {
            sequenceEnd();
        }

    }

    protected void sequenceEnd() {
        _frameSequence.end();

        switch (_frameSequence.flag) {
        case FrameSequence.FLAG_REPEAT:
            _currentFrameIndex = 0;
            break;

        case FrameSequence.FLAG_LAST_FRAME:
            // After this the slot stays at the last index, so every later increase fires end()
            // again.
            _currentFrameIndex = _frameSize - 1;
            break;

        case FrameSequence.FLAG_END:
            // Unlike AdvanceSprite, nothing switches here; the same sequence restarts from slot 0.
            _currentFrameIndex = 0;
            break;

        default:
            break;
        }
    }

    // frameEntryIndex refer to frameEntry of framesSequence
    // So one frameEntry can map to differentID
    protected void addFrameEntry(int framePosition, ArrayList<Integer> sequenceMapping, FrameEntry entry) {
        int repeat = entry.frameSize * _factor;
        for (int i = 0; i < repeat; i++) {
            sequenceMapping.add(framePosition);
        }
    }

    /**
     * Replaces the slots of an earlier sequence and starts again at the first slot.
     */
    public void setFrameSequance(FrameSequence sequence) {
        this._frameSequence = sequence;
        _frameSequenceMapping.clear();
        _currentFrameIndex = 0;

        int i = 0;
        for (FrameEntry entry : sequence.frames) {
            addFrameEntry(i, _frameSequenceMapping, entry);
            i++;
        }

        _frameSize = _frameSequenceMapping.size();
    }

    public int getWidth() {
        return _frameSequence.width;
    }

    public int getHeight() {
        return _frameSequence.height;
    }

    /**
     * Only resets the slot; the sequence's start listener is not fired.
     */
    public void restart() {
        _currentFrameIndex = 0;
    }

    /**
     * True while the last slot is current. For a FLAG_LAST_FRAME sequence that holds after it
     * ends; for a repeating one, only until that slot has been advanced past.
     */
    public boolean isEnd() {
        return _currentFrameIndex == _frameSize - 1;
    }

    public Bitmap getFirstFrameImage() {
        return _frameSequence.frames.get(0).imageBitmap;
    }
}

/*
 * Groups the frame entries of one animation with the flag that sprites read when the sequence runs
 * out, a draw offset, and a size taken from the first frame. Sprites call start and end as a
 * sequence begins and finishes, and these forward to the optional listener.
 */
package com.solbelor.age.sprite;

import com.solbelor.age.sprite.listener.FrameListener;

import java.util.ArrayList;

public class FrameSequence {
    public static final int FLAG_REPEAT = 1;

    public static final int FLAG_LAST_FRAME = 2;

    public static final int FLAG_END = 3;

    /**
     * Read by the sprites' sequenceEnd: FLAG_REPEAT loops, FLAG_LAST_FRAME holds the last frame,
     * and FLAG_END resets to the start.
     */
    public int flag;

    public int relativeX = 0;

    public int relativeY = 0;

    private FrameListener _lisenter;

    public int width;

    public int height;

    public ArrayList<FrameEntry> frames = new ArrayList<FrameEntry>();

    /**
     * framesArray must hold at least one entry with a bitmap, since the size is read from element
     * 0.
     */
    public FrameSequence(FrameEntry[] framesArray, int flag, FrameListener lisenter, int relativeX, int relativeY) {

        setArrayFrameEntry(framesArray);

        this.flag = flag;

        _lisenter = lisenter;

        this.relativeX = relativeX;
        this.relativeY = relativeY;

        width = framesArray[0].imageBitmap.getWidth();
        height = framesArray[0].imageBitmap.getHeight();
    }

    public void start() {
        if (_lisenter != null) {
            _lisenter.onStart();
        }
    }

    public void end() {

        if (_lisenter != null) {
            _lisenter.onEnd();
        }
    }

    private void setArrayFrameEntry(FrameEntry[] framesArray) {
        for (FrameEntry entry : framesArray) {
            frames.add(entry);
        }
    }

    public void setFrameLisenter(FrameListener lisenter) {
        this._lisenter = lisenter;
    }
}

/*
 * Holds one animation frame bitmap together with frameSize, the number of draw slots it fills
 * before the sprite moves to the next entry.
 */
package com.solbelor.age.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class FrameEntry {
    public Bitmap imageBitmap = null;
    public int frameSize=0;
    
    public int remainFrameSize;

    public FrameEntry() {
        imageBitmap = null;
        frameSize = 0;
    }

    public FrameEntry(int imageRes, int f, Resources res) {
        this.frameSize = f;
        imageBitmap = BitmapFactory.decodeResource(res, imageRes);
    }

    public FrameEntry(Bitmap b, int f) {
        this.imageBitmap = b;
        this.frameSize = f;
    }

    /**
     * Nulls the bitmap after recycling, so a second call does nothing.
     */
    public void recycle() {
        if (imageBitmap != null) {
            imageBitmap.recycle();
            imageBitmap = null;
        }
    }
}

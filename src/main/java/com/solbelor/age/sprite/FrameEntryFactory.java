/*
 * Builds arrays of FrameEntry from a horizontal strip image or from ready bitmaps, and makes
 * flipped copies. The strip overloads decode the resource, copy each frame onto its own bitmap,
 * optionally scale it, and record the resulting array in a static cache. releaseAll later recycles
 * every cached entry. Arrays from the Bitmap[] and reversed overloads are never cached, so
 * releaseAll does not touch them.
 */
package com.solbelor.age.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.solbelor.age.util.AgeUtil;

import java.util.ArrayList;

public class FrameEntryFactory {
    /**
     * Static across the process; it keeps strip-built arrays reachable until releaseAll runs.
     */
    private static ArrayList<FrameEntry[]> _frameCache = new ArrayList<FrameEntry[]>();

    public static FrameEntry[] getFrameEntry(Resources res, int imageRes, int frameWidth, int startIndex, int count,
            int[] frameSizes) {
        return getFrameEntry(res, imageRes, frameWidth, startIndex, count, frameSizes, -1.0f, -1.0f);
    }

    public static FrameEntry[] getFrameEntry(Resources res, int imageRes, int frameWidth, int startIndex, int count,
            int frameSize) {
        // Repeats one frameSize for every frame so the per-frame overload can be reused.
        int[] frameSizes = new int[count];
        for (int i = 0; i < count; i++) {
            frameSizes[i] = frameSize;
        }

        return getFrameEntry(res, imageRes, frameWidth, startIndex, count, frameSizes);
    }

    /**
     * Frame i is copied from column startIndex + i of the strip at full image height. With
     * frameWidth 64, startIndex 2 and i 1, the source spans x 192 to 256. frameSizes must have at
     * least count values.
     */
    public static FrameEntry[] getFrameEntry(Resources res, int imageRes, int frameWidth, int startIndex, int count,
            int[] frameSizes, float rateX, float rateY) {
        Bitmap b = BitmapFactory.decodeResource(res, imageRes);

        FrameEntry[] frameEntrys = new FrameEntry[count];

        int frameHeight = b.getHeight();
        for (int i = 0; i < count; i++) {
            // Create the frame bitmap
            Bitmap frameImage = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(frameImage);

            // The strip must be at least (startIndex + count) * frameWidth pixels wide for every
            // source rectangle to fall inside the image.
            Rect src = new Rect((startIndex + i) * frameWidth, 0, (startIndex + i) * frameWidth + frameWidth,
                    frameHeight);
            Rect dst = new Rect(0, 0, frameWidth, frameHeight);
            canvas.drawBitmap(b, src, dst, null);

            // Scaling happens only when rateX is positive, and rateY is then used without its own
            // check; the default overload passes -1 to skip it.
            if (rateX > 0) {
                int scaleWidth = (int) (frameWidth * rateX);
                int scaleHeight = (int) (frameHeight * rateY);

                Bitmap scaleBitmap = Bitmap.createScaledBitmap(frameImage, scaleWidth, scaleHeight, true);

                // The scaled copy replaces the unscaled frame, which is no longer needed.
                frameImage.recycle();
                frameImage = scaleBitmap;
            }

            frameEntrys[i] = new FrameEntry(frameImage, frameSizes[i]);
        }

        // Each frame was drawn onto its own new bitmap, so the decoded strip is no longer needed
        // once the loop is done.
        AgeUtil.recycle(b);

        _frameCache.add(frameEntrys);

        return frameEntrys;
    }

    public static FrameEntry[] getFrameEntry(Resources res, int imageRes, int frameWidth, int startIndex, int count,
            int frameSize, float rateX, float rateY) {
        int[] frameSizes = new int[count];
        for (int i = 0; i < count; i++) {
            frameSizes[i] = frameSize;
        }

        return getFrameEntry(res, imageRes, frameWidth, startIndex, count, frameSizes, rateX, rateY);
    }

    /**
     * Wraps the given bitmaps without copying them or adding them to the cache; frameSizes needs
     * one value per bitmap.
     */
    public static FrameEntry[] getFrameEntry(Bitmap[] frames, int[] frameSizes) {
        int count = frames.length;
        FrameEntry[] frameEntrys = new FrameEntry[count];

        for (int i = 0; i < count; i++) {
            frameEntrys[i] = new FrameEntry(frames[i], frameSizes[i]);
        }

        return frameEntrys;
    }

    public static FrameEntry[] getFrameEntry(Bitmap[] frames, int frameSize) {
        int count = frames.length;
        int[] frameSizes = new int[count];
        for (int i = 0; i < count; i++) {
            frameSizes[i] = frameSize;
        }

        return getFrameEntry(frames, frameSizes);
    }

    /**
     * Builds new entries from createScaledBitmap with the negated source width, keeping each
     * frameSize; the input entries are left unchanged.
     */
    private static ArrayList<FrameEntry> reversedFrameEntry(FrameEntry[] frameEntrys) {
        int length = frameEntrys.length;
        ArrayList<FrameEntry> resultFrameEntrys = new ArrayList<FrameEntry>(length);

        for (int i = 0; i < length; i++) {
            Bitmap srcBitmap = frameEntrys[i].imageBitmap;
            Bitmap b = Bitmap.createScaledBitmap(srcBitmap, -srcBitmap.getWidth(), srcBitmap.getHeight(), true);
            resultFrameEntrys.add(new FrameEntry(b, frameEntrys[i].frameSize));
        }

        return resultFrameEntrys;
    }

    public static FrameEntry[] getReversedFrameEntry(FrameEntry[] frameEntrys) {
        return reversedFrameEntry(frameEntrys).toArray(new FrameEntry[0]);
    }

    public static ArrayList<FrameEntry> getReversedFrameEntryWithArrayList(FrameEntry[] frameEntrys) {
        return reversedFrameEntry(frameEntrys);
    }

    public static ArrayList<FrameEntry> getReversedFrameEntry(ArrayList<FrameEntry> frameEntrys) {
        return reversedFrameEntry(frameEntrys.toArray(new FrameEntry[0]));
    }

    /**
     * Recycles the bitmaps of every cached entry, empties the cache and then asks for garbage
     * collection. Sequences still holding these entries are left with null bitmaps.
     */
    public static void releaseAll() {
        for (int i = 0; i < _frameCache.size(); i++) {
            FrameEntry[] frames = _frameCache.get(i);

            for (int j = 0; j < frames.length; j++) {
                frames[j].recycle();
            }

            frames = null;
        }

        _frameCache.clear();

        System.gc();
    }
}

/*
 * Static helpers that load Android bitmaps from assets, resources, byte arrays and slices of an
 * input stream, optionally scale them by rate factors, cut sprite sheets into frames and regroup
 * bitmap arrays. Most loaders register what they create in one static list, so releaseAll can
 * recycle all of them at once. Many loaders take an existing reference and decode only when it is
 * null or recycled, which lets a caller invoke them again after a release to reload. Scaling
 * helpers usually recycle the bitmap they replace, while scaleBitmapWithoutRecycle leaves its
 * source alive.
 */
package com.solbelor.age.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.solbelor.age.framework.resource.GlobalGameData;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

public class AgeUtil {
    /**
     * Registry of bitmaps created by these helpers, shared by all callers; releaseAll recycles and
     * empties it. Entries can be null or already recycled, for example when a decode fails or an
     * intermediate is recycled after being added, and recycle tolerates both.
     */
    private static LinkedList<Bitmap> cache = new LinkedList<Bitmap>();

    /**
     * Counts list entries, including null and already recycled ones, not live bitmaps.
     */
    public static int getCacheSize() {
        return cache.size();
    }

    /**
     * Null-safe and repeatable: a null or already recycled bitmap is skipped, so releasing the
     * same bitmap twice does nothing the second time.
     */
    public static void recycle(Bitmap b) {
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }
    }

    // when bToLeft is true, self's left edge is tested against other; otherwise its right edge
    public static boolean isCollide(Rect self, Rect other, boolean bToLeft,
                                    boolean isIgnoreDirection) {
        // Plain overlap test with inclusive edges, so rectangles that only touch collide:
        // self.right 10 against other.left 10 passes 10 >= 10.
        if (isIgnoreDirection) {
            return self.right >= other.left && other.right >= self.left
                    && self.bottom >= other.top && other.bottom >= self.top;
        } else {
            // Strict comparisons: self's tested edge must lie strictly inside other, and its top
            // or bottom must be strictly inside other, or it must span other vertically, equal
            // edges included.
            if (bToLeft) {
                // Example: self with left 5, top 2 and bottom 8 against other spanning 0 to 10
                // both ways collides, since 5 lies strictly between 0 and 10 and so does top 2; a
                // self.left of 0 fails the strict 0 > 0 test.
                if (self.left < other.right && self.left > other.left
                        && (self.top > other.top && self.top < other.bottom
                        || self.bottom > other.top	&& self.bottom < other.bottom || self.top <= other.top
                        && self.bottom >= other.bottom)) {

                    return true;
                }
            } else {
                // Mirror of the left case using self.right, so a right edge equal to other.left or
                // other.right does not count.
                if (self.right > other.left && self.right < other.right
                        && (self.top > other.top && self.top < other.bottom
                        || self.bottom > other.top
                        && self.bottom < other.bottom || self.top <= other.top
                        && self.bottom >= other.bottom)) {
                    return true;
                }
            }
        }

        // Reached whenever the directional test fails.
        return false;
    }

    /**
     * Reads frames row by row, left to right, from a grid whose top-left corner is (x, y), each
     * frameWidth by frameHeight. It stops once count frames are made, so row 2, col 3, count 4
     * yields the three frames of the first row plus the first of the second; if row * col is below
     * count, the tail of the array stays null. Frames are cached, while the sheet itself is
     * neither cached nor recycled here.
     */
    public static Bitmap[] cutBitmap(Bitmap bitmap, int row, int col, int x,
                                     int y, int frameWidth, int frameHeight, int count) {
        Bitmap[] bitmaps = new Bitmap[count];
        int counter = 0;
        for (int i = 0; i < row; i++) {
            int y1 = y + i * frameHeight;
            for (int j = 0; j < col; j++) {
                int x1 = x + j * frameWidth;
                if (counter == count) {
                    return bitmaps;
                }
                bitmaps[counter] = Bitmap.createBitmap(bitmap, x1, y1,
                        frameWidth, frameHeight);
                cache.add(bitmaps[counter]);
                counter++;
            }
        }
        return bitmaps;
    }

    /**
     * Each file is decoded through decodeBitmap, which already caches the unscaled bitmap; that
     * intermediate is then scaled and recycled, so the cache keeps a recycled entry next to the
     * scaled one.
     */
    public static Bitmap[] decodeScaleResources(AssetManager am,
                                                String[] fileNames, float rateX, float rateY) {
        Bitmap b[] = new Bitmap[fileNames.length];
        for (int i = 0; i < fileNames.length; i++) {
            Bitmap temp = AgeUtil.decodeBitmap(null, fileNames[i], am);
            // Sizes are truncated: a 101-pixel width at rateX 0.5 gives (int) 50.5 = 50.
            int scale_width = (int) (temp.getWidth() * rateX);
            int scale_height = (int) (temp.getHeight() * rateY);
            b[i] = Bitmap.createScaledBitmap(temp, scale_width, scale_height,
                    true);
            temp.recycle();
            synchronized (cache) {
                cache.add(b[i]);
            }
        }
        return b;
    }

    /**
     * Asset decode that always registers the result in the cache.
     */
    public static Bitmap decodeBitmap(Bitmap reference, String fileName,
                                      AssetManager am) {
        return decodeBitmap(reference, fileName, am, true);
    }

    public static Bitmap decodeBitmap(Bitmap reference, String fileName,
                                      AssetManager am, boolean shouldAddToCache) {
        // Only a null or recycled reference triggers a decode; a live one comes back unchanged and
        // is not cached again.
        if (reference == null || reference.isRecycled()) {
            InputStream in;
            try {
                in = am.open(fileName);
                reference = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                // If opening or reading fails before decoding, reference keeps the value passed
                // in, null or recycled, and is still cached when shouldAddToCache is true.
                System.err.println("file: " + fileName + " open failed!");
            }
            if (shouldAddToCache) {
                cache.add(reference);
            }
        }
        return reference;
    }

    /**
     * Resource decode that always registers the result in the cache.
     */
    public static Bitmap decodeBitmap(Bitmap reference, int resId,
                                      Resources res) {
        return decodeBitmap(reference, resId, res, true);
    }

    public static Bitmap decodeBitmap(Bitmap reference, int resId,
                                      Resources res, boolean shouldAddToCache) {
        if (reference == null || reference.isRecycled()) {
            BitmapFactory.Options op = new BitmapFactory.Options();
            // RGB_565 stores no alpha channel and uses two bytes per pixel, so transparent areas
            // are not kept; the other resource decoders here use default options.
            op.inPreferredConfig = Bitmap.Config.RGB_565;
            reference = BitmapFactory.decodeResource(res, resId, op);
            if (shouldAddToCache) {
                cache.add(reference);
            }
        }
        return reference;
    }

    /**
     * Afterwards any bitmap a caller still holds is recycled: the draw helpers skip it and the
     * reference-taking loaders decode it again. System.gc() only requests a collection.
     */
    public static void releaseAll() {
        for (Bitmap b : cache) {
            recycle(b);
        }
        cache.clear();
        System.gc();
    }

    /**
     * Recycles and nulls each slot in place, so isNeedReloadImages reports true for the array
     * afterwards; the bitmaps stay in the cache list, where recycle later skips them.
     */
    public static void releaseBitmapArray(Bitmap[] bitmaps) {
        for (int i = 0; i < bitmaps.length; i++) {
            recycle(bitmaps[i]);
            bitmaps[i] = null;
        }
    }

    /**
     * The draw overloads draw nothing for a null or recycled bitmap, so drawing after releaseAll
     * silently does nothing instead of reaching the canvas.
     */
    public static void draw(Canvas canvas, Bitmap b, float left, float top,
                            Paint paint) {
        if (b != null && !b.isRecycled()) {
            canvas.drawBitmap(b, left, top, paint);
        }
    }

    public static void draw(Canvas canvas, Bitmap b, Rect srcRect,
                            Rect dstRect, Paint paint) {
        if (b != null && !b.isRecycled()) {
            canvas.drawBitmap(b, srcRect, dstRect, paint);
        }
    }

    public static void draw(Canvas canvas, Bitmap b, Rect srcRect,
                            RectF dstRect, Paint paint) {
        if (b != null && !b.isRecycled()) {
            canvas.drawBitmap(b, srcRect, dstRect, paint);
        }
    }

    /**
     * Same liveness test the draw helpers apply.
     */
    public static boolean isDrawable(Bitmap b) {
        return b != null && !b.isRecycled();
    }

    /**
     * Crops the region from source only when reference is null or recycled, and caches the crop;
     * source is left as is.
     */
    public static Bitmap createBitmap(Bitmap reference, Bitmap source, int x,
                                      int y, int width, int height) {
        if (reference == null || reference.isRecycled()) {
            reference = Bitmap.createBitmap(source, x, y, width, height);
            cache.add(reference);
        }
        return reference;
    }

    /**
     * Registers a bitmap made elsewhere so releaseAll recycles it too.
     */
    public static void addToCache(Bitmap reference) {
        cache.add(reference);
    }

    /**
     * Every element is scaled to the same target, (int) (width * rateX) by (int) (height * rateY),
     * whatever its own size, into a new array.
     */
    public static Bitmap[] scaleBitmapArray(Bitmap[] source, int width,
                                            int height, float rateX, float rateY) {
        int length = source.length;
        Bitmap[] bitmapArray = new Bitmap[length];

        for (int i = 0; i < length; i++) {
            bitmapArray[i] = scaleBitmap(source[i], width, height, rateX, rateY);
        }

        // The caller's source array ends up with every slot null.
        releaseBitmapArray(source);

        return bitmapArray;
    }

    /**
     * Takes the target size from the first element, so source must be non-empty; frames of 64 by
     * 32 at rate 1.5 all become 96 by 48.
     */
    public static Bitmap[] scaleBitmapArray(Bitmap[] source, float rateX,
                                            float rateY) {
        int width = source[0].getWidth();
        int height = source[0].getHeight();

        return scaleBitmapArray(source, width, height, rateX, rateY);
    }

    /**
     * A null or recycled source yields null and adds nothing to the cache. Otherwise the source is
     * recycled when a new bitmap was made, and the result is cached.
     */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height,
                                     float rateX, float rateY) {
        Bitmap scaleBitmap = null;
        int scale_width = (int) (width * rateX);
        int scale_height = (int) (height * rateY);
        if (source != null && !source.isRecycled()) {
            scaleBitmap = Bitmap.createScaledBitmap(source, scale_width,
                    scale_height, true);
            // At the same size createScaledBitmap hands back the source itself.
            if (scaleBitmap != source) {
                source.recycle();
            }
            synchronized (cache) {
                cache.add(scaleBitmap);
            }
        }

        return scaleBitmap;
    }

    /**
     * Scales by the global rates at the source's own size. Any Exception is caught: a null source
     * makes source.getWidth() throw and, with a non-null action, reports "null", while other
     * failures report width|height|rateX|rateY, such as 64|32|1.5|1.5. The method then returns
     * null, and the finally block logs a null or recycled result.
     */
    public static Bitmap scaleBitmap(Bitmap source, ErrorAction action) {

        Bitmap b = null;
        try {
            b = scaleBitmap(source, source.getWidth(), source.getHeight(),
                    GlobalGameData.rateX, GlobalGameData.rateY);
        } catch (Exception e) {
            e.printStackTrace();
            if (source == null && action != null) {
                action.report("null");
            }

            if (source != null && action != null) {
                action.report(source.getWidth() + "|" + source.getHeight()
                        + "|" + GlobalGameData.rateX + "|"
                        + GlobalGameData.rateY);
            }
        } finally {
            if (b == null) {
                Log.e("scaleBitmap>>>>>>>>", "scale bitmap is null");
            } else if (b.isRecycled()) {
                Log.e("scaleBitmap>>>>>>>>", "scale bitmap is recycled");
            }
        }
        return b;

    }

    /**
     * Scales to an exact size without rates, recycling source when a new bitmap was made.
     */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        Bitmap scaleBitmap = null;

        if (source != null && !source.isRecycled()) {
            scaleBitmap = Bitmap.createScaledBitmap(source, width, height,
                    true);
            // At the same size createScaledBitmap hands back the source itself.
            if (scaleBitmap != source) {
                source.recycle();
            }
        }

        // Runs even when source was null or recycled, so a null entry can enter the cache.
        synchronized (cache) {
            cache.add(scaleBitmap);
        }

        return scaleBitmap;
    }

    /**
     * Leaves source untouched; for a live source the result is always a separate bitmap, and it is
     * cached.
     */
    public static Bitmap scaleBitmapWithoutRecycle(Bitmap source, int width,
                                                   int height) {
        Bitmap scaleBitmap = null;

        if (source != null && !source.isRecycled()) {
            scaleBitmap = Bitmap.createScaledBitmap(source, width, height,
                    true);
            // The caller may recycle source, so an unscaled source is copied.
            if (scaleBitmap == source) {
                scaleBitmap = source.copy(source.getConfig(), false);
            }
        }

        synchronized (cache) {
            cache.add(scaleBitmap);
        }

        return scaleBitmap;
    }

    /**
     * Decodes with default options, scales, recycles the unscaled bitmap and caches the result,
     * but only when reference is null or recycled.
     */
    public static Bitmap decodeScaleBitmap(Bitmap reference, int resId,
                                           Resources res, float rateX, float rateY) {
        if (reference == null || reference.isRecycled()) {
            Bitmap temp = BitmapFactory.decodeResource(res, resId);
            int scale_width = (int) (temp.getWidth() * rateX);
            int scale_height = (int) (temp.getHeight() * rateY);
            reference = Bitmap.createScaledBitmap(temp, scale_width,
                    scale_height, true);
            temp.recycle();
            synchronized (cache) {
                cache.add(reference);
            }
        }
        return reference;
    }

    public static Bitmap decodeScaleBitmap(byte[] imageBytes, float rateX,
                                           float rateY) {

        // Decodes the whole array; the unscaled intermediate is recycled and only the scaled
        // bitmap is cached.
        Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0,
                imageBytes.length);
        imageBytes = null;

        int scale_width = (int) (bmp.getWidth() * rateX);
        int scale_height = (int) (bmp.getHeight() * rateY);
        Bitmap bitmap = Bitmap.createScaledBitmap(bmp, scale_width,
                scale_height, true);
        bmp.recycle();
        synchronized (cache) {
            cache.add(bitmap);
        }

        return bitmap;
    }

    /**
     * Natural-size decode that still passes through createScaledBitmap.
     */
    public static Bitmap decodeScaleBitmap(byte[] imageBytes) {

        return decodeScaleBitmap(imageBytes, 1f, 1f);
    }

    public static Bitmap decodeScaleBitmap(Bitmap bmp, InputStream in,
                                           int offset, int length, float rateX, float rateY) {
        // A still-live bmp is returned as is, and nothing is read or decoded.
        if (bmp == null || bmp.isRecycled()) {
            // Offset counts from the stream's position at this call, and reset returns there
            // afterwards, so successive calls can read different slices of the same data: offset
            // 100 with length 50 reads bytes 100 to 149. The stream has to support mark and reset.
            in.mark(Integer.MAX_VALUE);
            try {
                new DataInputStream(in).skipBytes(offset);
                byte[] b = new byte[length];
                new DataInputStream(in).readFully(b, 0, length);
                in.reset();
                return AgeUtil.decodeScaleBitmap(b, rateX, rateY);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached with a live bmp, which is returned, or after an IOException, which gives null.
        return bmp == null || bmp.isRecycled() ? null : bmp;

    }

    public static Bitmap decodeScaleBitmap(InputStream in, int offset,
                                           int length, float rateX, float rateY) {

        // Always reads, with the same mark, skip and reset steps as the overload taking a bitmap;
        // an IOException gives null.
        in.mark(Integer.MAX_VALUE);
        Bitmap bitmap;
        try {
            new DataInputStream(in).skipBytes(offset);
            byte[] b = new byte[length];
            new DataInputStream(in).readFully(b, 0, length);
            in.reset();
            bitmap = AgeUtil.decodeScaleBitmap(b, rateX, rateY);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;

    }

    public static Bitmap decodeBitmap(InputStream in, int offset, int length) {
        return decodeScaleBitmap(in, offset, length, 1f, 1f);
    }

    public static Bitmap decodeBitmap(Bitmap bmp, InputStream in, int offset, int length) {
        return decodeScaleBitmap(bmp, in, offset, length, 1f, 1f);
    }

    public static Bitmap decodeScaleBitmapByStream(InputStream in, int offset,
                                                   int length, float rateX, float rateY) {
        in.mark(Integer.MAX_VALUE);
        Bitmap bitmap;
        try {
            new DataInputStream(in).skipBytes(offset);
            byte[] b = new byte[length];
            new DataInputStream(in).readFully(b, 0, length);
            // The stream is closed instead of reset, so it cannot serve another slice after this
            // call.
            in.close();
            bitmap = AgeUtil.decodeScaleBitmap(b, rateX, rateY);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;

    }

    public static Bitmap decodeScaleBitmapByStream(Bitmap bmp, InputStream in, int offset,
                                                   int length, float rateX, float rateY) {
        // A still-live bmp is returned as is, and nothing is read or decoded.
        if (bmp == null || bmp.isRecycled()) {
            in.mark(Integer.MAX_VALUE);
            try {
                new DataInputStream(in).skipBytes(offset);
                byte[] b = new byte[length];
                new DataInputStream(in).readFully(b, 0, length);
                in.close();
                return AgeUtil.decodeScaleBitmap(b, rateX, rateY);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmp == null || bmp.isRecycled() ? null : bmp;
    }

    /**
     * Decodes each id with default options at natural size and caches every result.
     */
    public static Bitmap[] decodeResources(Resources res, int[] ids) {
        Bitmap b[] = new Bitmap[ids.length];
        for (int i = 0; i < ids.length; i++) {
            b[i] = BitmapFactory.decodeResource(res, ids[i]);
            synchronized (cache) {
                cache.add(b[i]);
            }
        }
        return b;
    }

    /**
     * Scales per id like the asset version, but the unscaled bitmap is decoded directly and never
     * enters the cache; sizes are truncated the same way.
     */
    public static Bitmap[] decodeScaleResources(Resources res, int[] ids,
                                                float rateX, float rateY) {
        Bitmap b[] = new Bitmap[ids.length];
        for (int i = 0; i < ids.length; i++) {
            Bitmap temp = BitmapFactory.decodeResource(res, ids[i]);
            int scale_width = (int) (temp.getWidth() * rateX);
            int scale_height = (int) (temp.getHeight() * rateY);
            b[i] = Bitmap.createScaledBitmap(temp, scale_width, scale_height,
                    true);
            temp.recycle();
            synchronized (cache) {
                cache.add(b[i]);
            }
        }
        return b;
    }

    /**
     * Returns a new array holding the same bitmap objects, not copies; a range past the end gives
     * null, e.g. length 10, startIndex 8, count 3 makes 11 > 10.
     */
    public static Bitmap[] getSubBitmaps(Bitmap[] bitmaps, int startIndex,
                                         int count) {
        if (startIndex + count <= bitmaps.length) {
            Bitmap[] b = new Bitmap[count];
            for (int i = 0; i < count; i++) {
                b[i] = bitmaps[startIndex + i];
            }
            return b;
        } else {
            return null;
        }
    }

    /**
     * Loads an asset, scales it by the rates and caches the result. When both rates are 1 the
     * decoded bitmap is returned itself, and since decodeBitmap already cached it, it sits in the
     * cache twice; the isRecycled check in recycle makes the second release do nothing. With other
     * rates the unscaled bitmap is recycled but stays in the list.
     */
    public static Bitmap decodeScaleBitmap(Bitmap reference, String fileName,
                                           AssetManager am, float rateX, float rateY) {
        // A reference that is still live is returned as is, and nothing is decoded, scaled or
        // recycled.
        if (reference != null && !reference.isRecycled()) {
            return reference;
        }
        // reference is null or recycled here, so decodeBitmap always decodes.
        Bitmap temp = decodeBitmap(reference, fileName, am);
        int scaleWidth = (int) (temp.getWidth() * rateX);
        int scaleHeight = (int) (temp.getHeight() * rateY);
        Bitmap ret;
        // Exact float comparison: a rate of 1.0001 still goes through createScaledBitmap.
        if (rateX == 1f && rateY == 1f) {
            ret = temp;
        } else {
            ret = Bitmap.createScaledBitmap(temp, scaleWidth, scaleHeight,
                    true);
            temp.recycle();
        }
        synchronized (cache) {
            cache.add(ret);
        }

        return ret;
    }

    /**
     * No reference check, so every call decodes anew; at rates of exactly 1 the decoded bitmap is
     * returned unscaled.
     */
    public static Bitmap decodeScaleBitmap(int resId, Resources res,
                                           float rateX, float rateY) {
        Bitmap temp = BitmapFactory.decodeResource(res, resId);
        int scaleWidth = (int) (temp.getWidth() * rateX);
        int scaleHeight = (int) (temp.getHeight() * rateY);
        Bitmap ret;
        if (rateX == 1f && rateY == 1f) {
            ret = temp;
        } else {
            ret = Bitmap.createScaledBitmap(temp, scaleWidth, scaleHeight,
                    true);
            temp.recycle();
        }
        synchronized (cache) {
            cache.add(ret);
        }

        return ret;
    }

    /**
     * Returns a live reference unchanged, otherwise decodes and scales like decodeScaleBitmap;
     * nothing is added to the cache, so releaseAll never recycles the result and it stays the
     * caller's to recycle.
     */
    public static Bitmap decodeScaleBitmapWithoutRecycled(Bitmap reference,
                                                          int resId, Resources res, float rateX, float rateY) {
        Bitmap ret;
        if (reference == null || reference.isRecycled()) {
            Bitmap temp = BitmapFactory.decodeResource(res, resId);
            int scaleWidth = (int) (temp.getWidth() * rateX);
            int scaleHeight = (int) (temp.getHeight() * rateY);
            if (rateX == 1f && rateY == 1f) {
                ret = temp;
            } else {
                ret = Bitmap.createScaledBitmap(temp, scaleWidth, scaleHeight,
                        true);
                temp.recycle();
            }

        } else {
            ret = reference;
        }

        return ret;
    }

    // 从drawable中根据资源id来获取bitmap
    public static Bitmap[] getBitmapArray(Bitmap[] bitmapArray, Context ctx,
                                          String spriteName, int imgCount, float rateX, float rateY) {
        // Reloads only when the array is null or holds a null or recycled bitmap, building a fresh
        // array from drawables named spriteName_0 to spriteName_(imgCount-1) in the app's package:
        // "hero" with 3 images looks up hero_0, hero_1 and hero_2. At both rates 1 the RGB_565
        // decoder is used, otherwise default options with scaling.
        if (isNeedReloadImages(bitmapArray)) {
            bitmapArray = new Bitmap[imgCount];
            for (int i = 0; i < imgCount; i++) {
                int resId = ctx.getResources().getIdentifier(
                        ctx.getPackageName() + ":drawable/" + spriteName + "_"
                                + i, null, null);
                if (rateX == 1f && rateY == 1f) {
                    bitmapArray[i] = AgeUtil.decodeBitmap(null, resId,
                            ctx.getResources());
                } else {
                    bitmapArray[i] = AgeUtil.decodeScaleBitmap(resId,
                            ctx.getResources(), rateX, rateY);
                }
            }
            return bitmapArray;
        }
        return bitmapArray;
    }

    /**
     * Returns the same array object unchanged; reverseBitmaps is the one that builds a reversed
     * copy.
     */
    public static Bitmap[] getReverseArrayWithoutRecycle(Bitmap[] bitmapArray) {
        return bitmapArray;
    }

    public static Bitmap[] getBitmapArray(Bitmap[] bitmapArray,
                                          AssetManager am, String spriteName, int imgCount) {
        // Unscaled asset wrapper; decodeScaleBitmap skips scaling at rate 1.
        return getBitmapArray(bitmapArray, am, spriteName, imgCount, 1f, 1f);
    }

    public static Bitmap[] getBitmapArray(Bitmap[] bitmapArray,
                                          AssetManager am, String spriteName, int imgCount, float rateX,
                                          float rateY) {
        if (isNeedReloadImages(bitmapArray)) {
            bitmapArray = new Bitmap[imgCount];
            for (int i = 0; i < imgCount; i++) {
                // Asset names follow spriteName_i.png, e.g. hero_0.png; each slot of the new array
                // starts null, so every file is decoded.
                String fileName = spriteName + "_" + i + ".png";
                bitmapArray[i] = AgeUtil.decodeScaleBitmap(bitmapArray[i],
                        fileName, am, rateX, rateY);
            }
            return bitmapArray;
        }
        return bitmapArray;
    }

    public static Bitmap[] getBitmapArray(Bitmap[] bitmapArray, Context ctx,
                                          String spriteName, int imgCount) {
        // Same spriteName_i drawable lookup as the scaled version, but always at natural size with
        // RGB_565 decoding.
        if (isNeedReloadImages(bitmapArray)) {
            bitmapArray = new Bitmap[imgCount];
            for (int i = 0; i < imgCount; i++) {
                int resId = ctx.getResources().getIdentifier(
                        ctx.getPackageName() + ":drawable/" + spriteName + "_"
                                + i, null, null);
                bitmapArray[i] = AgeUtil.decodeBitmap(null, resId,
                        ctx.getResources());
            }
            return bitmapArray;
        }
        return bitmapArray;
    }

    /**
     * 检查图片组是否需要从新加载
     */
    public static boolean isNeedReloadImages(Bitmap[] bitmapArray) {
        // True for a null array or any null or recycled element; an empty array gives false, so it
        // is never reloaded.
        if (bitmapArray == null) {
            return true;
        }

        if (bitmapArray != null && bitmapArray.length > 0) {
            for (int i = 0; i < bitmapArray.length; i++) {
                if (bitmapArray[i] == null) {
                    return true;
                }

                if (bitmapArray[i].isRecycled()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Wraps one RGB_565 resource decode in a single-element array; the bitmap is cached.
     */
    public static Bitmap[] getBitmapArrayWithoutScaled(Resources res, int resId) {

        Bitmap[] bitmaps = new Bitmap[1];
        bitmaps[0] = AgeUtil.decodeBitmap(null, resId, res);
        return bitmaps;
    }

    /**
     * b1 goes first, then b2 in order, sharing the same objects: b2 of length 3 gives an array of
     * length 4.
     */
    public static Bitmap[] combineBitmaps(Bitmap b1, Bitmap[] b2) {
        Bitmap[] b = new Bitmap[b2.length + 1];
        b[0] = b1;
        for (int i = 1; i < b.length; i++) {
            b[i] = b2[i - 1];
        }
        return b;
    }

    /**
     * New array with the same bitmaps in reverse order, [a, b, c] becoming [c, b, a]; the input
     * array is left as is.
     */
    public static Bitmap[] reverseBitmaps(Bitmap[] bitmaps) {
        Bitmap[] b = new Bitmap[bitmaps.length];
        int size = b.length;
        for (int i = 0; i < size; i++) {
            b[i] = bitmaps[size - i - 1];
        }
        return b;
    }
}

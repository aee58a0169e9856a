/*
 * Tests static AgeUtil helpers on Android bitmaps drawn with native graphics. These are cutting a
 * sprite sheet into frames, rectangle collision with and without a direction, decoding a byte
 * range from a stream, and scaling with or without recycling the source. A stream wrapper that
 * hands out a few bytes at a time checks that the decoders still read the whole range.
 */
package com.solbelor.age.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.solbelor.age.framework.resource.GlobalGameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Cutting a sheet into frames, collision tests, scale helpers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgeUtilTest {

    /**
     * Gives each cell its own opaque gray. The index row * 3 + col + 1 runs from 1 to 6, and 6 *
     * 0x20 = 0xC0 stays within one byte per channel, e.g. cell (1, 2) gives 0xFFC0C0C0.
     */
    private static int cellColor(int row, int col) { return 0xFF000000 | (row * 3 + col + 1) * 0x202020; }

    private static Bitmap bmp(int w, int h) { return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); }

    @Test
    public void cutBitmapTakesCellsRowByRowUpToTheCount() {
        // a sheet of 2 rows x 3 columns of 4 x 5 cells, starting at (2, 1)
        int[] pixels = new int[14 * 11];
        // The sheet is 14 x 11. Cells cover x 2..13 (3 columns of 4) and y 1..10 (2 rows of 5),
        // while the margin pixels stay 0.
        for (int y = 1; y < 11; y++) {
            for (int x = 2; x < 14; x++) {
                pixels[y * 14 + x] = cellColor((y - 1) / 5, (x - 2) / 4);
            }
        }
        Bitmap sheet = Bitmap.createBitmap(pixels, 14, 11, Bitmap.Config.ARGB_8888);

        // As this test uses it: 2 rows, 3 columns, origin (2, 1), 4 x 5 cells, and a count of 4,
        // which takes the whole first row and then the first cell of the second.
        Bitmap[] frames = AgeUtil.cutBitmap(sheet, 2, 3, 2, 1, 4, 5, 4);
        assertEquals(4, frames.length);
        int[][] cells = {{0, 0}, {0, 1}, {0, 2}, {1, 0}};
        for (int i = 0; i < 4; i++) {
            assertEquals(4, frames[i].getWidth());
            assertEquals(5, frames[i].getHeight());
            // Checking both opposite corners shows each frame lines up with exactly one cell and
            // does not spill into the margin or a neighbour.
            assertEquals("frame " + i, cellColor(cells[i][0], cells[i][1]), frames[i].getPixel(0, 0));
            assertEquals("frame " + i, cellColor(cells[i][0], cells[i][1]), frames[i].getPixel(3, 4));
        }

        // Asking for 7 of the 6 cells gives an array of length 7: index 5 is the last cell, and
        // the extra slot is left null.
        Bitmap[] more = AgeUtil.cutBitmap(sheet, 2, 3, 2, 1, 4, 5, 7);
        assertEquals(cellColor(1, 2), more[5].getPixel(0, 0));
        assertNull(more[6]);
    }

    @Test
    public void isCollideWithAndWithoutDirection() {
        Rect other = new Rect(0, 0, 20, 20);
        // With the last flag true it is a plain overlap test in which touching edges count: x 20
        // meets other's right edge 20, but x 21 does not.
        assertTrue(AgeUtil.isCollide(new Rect(10, 10, 30, 30), other, true, true));
        assertTrue(AgeUtil.isCollide(new Rect(20, 0, 40, 20), other, true, true));
        assertFalse(AgeUtil.isCollide(new Rect(21, 0, 40, 20), other, true, true));

        // to the left: self's left edge inside other
        assertTrue(AgeUtil.isCollide(new Rect(10, 5, 30, 15), other, true, false));
        // Here a left edge at x 20, on other's right edge, does not count, unlike in the plain
        // overlap test above.
        assertFalse(AgeUtil.isCollide(new Rect(20, 5, 40, 15), other, true, false));
        assertFalse(AgeUtil.isCollide(new Rect(-10, 5, 10, 15), other, true, false));
        // to the right: self's right edge inside other
        assertTrue(AgeUtil.isCollide(new Rect(-10, 5, 10, 15), other, false, false));
        assertFalse(AgeUtil.isCollide(new Rect(10, 5, 30, 15), other, false, false));
        // the same height on the same ground line
        assertTrue(AgeUtil.isCollide(new Rect(10, 0, 30, 20), other, true, false));
        assertTrue(AgeUtil.isCollide(new Rect(-10, 0, 10, 20), other, false, false));
        // Starting at y 20, where other ends, the rect is below it and does not collide.
        assertFalse(AgeUtil.isCollide(new Rect(10, 20, 30, 40), other, true, false));
    }

    /** Gives at most 3 bytes a read and skips at most 1 byte a call, as streams may. */
    private static InputStream trickle(byte[] data) {
        return new BufferedInputStream(new ByteArrayInputStream(data)) {
            @Override public synchronized int read(byte[] b, int off, int len) throws IOException {
                // Caps every read at 3 bytes, so a decoder that reads only once gets a truncated
                // image.
                return super.read(b, off, Math.min(len, 3));
            }
            @Override public synchronized long skip(long n) throws IOException {
                // Caps every skip at 1 byte, so reaching offset 5 takes repeated skip calls.
                return super.skip(Math.min(n, 1));
            }
        };
    }

    @Test
    public void streamDecodesReadTheWholeRangeAndKeepALiveBitmap() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Five filler bytes come before the PNG, so the image starts at offset 5 and runs for
        // data.length - 5 bytes.
        out.write(new byte[] {1, 2, 3, 4, 5});
        bmp(7, 9).compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] data = out.toByteArray();
        int length = data.length - 5;

        assertEquals(7, AgeUtil.decodeBitmap(trickle(data), 5, length).getWidth());
        // A 2 by 1 scale turns the 7 px wide image into 14 px.
        assertEquals(14, AgeUtil.decodeScaleBitmapByStream(trickle(data), 5, length, 2f, 1f).getWidth());
        // A null first argument means there is no live bitmap to reuse, so the stream is decoded.
        assertEquals(9, AgeUtil.decodeBitmap(null, trickle(data), 5, length).getHeight());

        // a live bitmap is handed back untouched, from a stream and from an asset
        Bitmap live = bmp(3, 3);
        assertSame(live, AgeUtil.decodeBitmap(live, trickle(data), 5, length));
        assertSame(live, AgeUtil.decodeScaleBitmapByStream(live, trickle(data), 5, length, 2f, 2f));
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // The asset name is never opened, because a live bitmap comes back first.
        assertSame(live, AgeUtil.decodeScaleBitmap(live, "any.png", assets, 2f, 2f));
        assertFalse(live.isRecycled());
        assertEquals(3, live.getWidth());
    }

    @Test
    public void scaleHelpersSizeAndRecycleAsTold() {
        Bitmap source = bmp(10, 20);
        // Scale factors apply to the given size, 10 * 1.5 = 15 and 20 * 0.5 = 10, and this form
        // recycles the source.
        Bitmap scaled = AgeUtil.scaleBitmap(source, 10, 20, 1.5f, 0.5f);
        assertEquals(15, scaled.getWidth());
        assertEquals(10, scaled.getHeight());
        assertTrue(source.isRecycled());

        source = bmp(10, 20);
        // This form takes the target size in pixels and leaves the source alive.
        scaled = AgeUtil.scaleBitmapWithoutRecycle(source, 30, 40);
        assertEquals(30, scaled.getWidth());
        assertEquals(40, scaled.getHeight());
        assertFalse(source.isRecycled());

        // at the same size: the result outlives the source, and scaleBitmap keeps it usable
        source = bmp(10, 20).copy(Bitmap.Config.ARGB_8888, false);
        // Immutable copies are used because Android's createBitmap can return the immutable source
        // itself when nothing changes. These checks require a result that survives recycling the
        // source.
        scaled = AgeUtil.scaleBitmapWithoutRecycle(source, 10, 20);
        source.recycle();
        assertFalse(scaled.isRecycled());
        source = bmp(10, 20).copy(Bitmap.Config.ARGB_8888, false);
        assertFalse(AgeUtil.scaleBitmap(source, 10, 20, 1f, 1f).isRecycled());
        source = bmp(10, 20).copy(Bitmap.Config.ARGB_8888, false);
        assertFalse(AgeUtil.scaleBitmap(source, 10, 20).isRecycled());

        // With the global game data set this way, the one-argument scaleBitmap turns a 10 x 20
        // bitmap into 20 x 10.
        GlobalGameData.init(1708, 240, true);
        final StringBuilder reports = new StringBuilder();
        ErrorAction action = new ErrorAction() {
            public void report(String msg) { reports.append(msg); }
        };
        scaled = AgeUtil.scaleBitmap(bmp(10, 20), action);
        assertEquals(20, scaled.getWidth());
        assertEquals(10, scaled.getHeight());
        // A null bitmap returns null and reports the text "null" through the ErrorAction.
        assertNull(AgeUtil.scaleBitmap(null, action));
        assertEquals("null", reports.toString());
    }
}

/*
 * Tests sprite frame handling by drawing onto RecordingCanvas. The draw helper adds null for every
 * draw that drew no bitmap, so the list has one entry per call and hidden flash draws show as
 * null. TestSprite counts nextPosition calls to show the sprite moves on every draw, hidden or
 * not.
 */
package com.solbelor.age.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenlaria.mrrunner.R;
import com.solbelor.age.RecordingCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** Strips cut into frames, frame timing, inserted frames, flashing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteTest {
    /**
     * Three separate 4 × 6 bitmaps, told apart by identity in the list checks.
     */
    private final Bitmap a = bmp(), b = bmp(), c = bmp();

    static Bitmap bmp() { return Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888); }

    static class TestSprite extends Sprite {
        int moves;
        TestSprite(int factor) { super(factor); }
        @Override protected void nextPosition() { moves++; }
        @Override public boolean canDelete() { return false; }
    }

    private static List<Bitmap> draw(Sprite s, int times) {
        RecordingCanvas canvas = new RecordingCanvas();
        for (int i = 0; i < times; i++) {
            int before = canvas.bitmaps.size();
            s.draw(canvas);
            if (canvas.bitmaps.size() == before) {
                canvas.bitmaps.add(null);
            }
        }
        return canvas.bitmaps;
    }

    @Test
    public void frameEntryFactoryCutsAStripIntoTheGivenFrames() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Bitmap strip = BitmapFactory.decodeResource(res, R.drawable.running);
        // The strip is taken as ten frames of equal width.
        int w = strip.getWidth() / 10, h = strip.getHeight();

        FrameEntry[] frames = FrameEntryFactory.getFrameEntry(res, R.drawable.running, w, 2, 3, new int[] {1, 2, 3});
        assertEquals(3, frames.length);
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, frames[i].frameSize);
            // Frame i is cut from column 2 + i of the strip, with frame size i + 1.
            assertTrue("frame " + i, frames[i].imageBitmap.sameAs(Bitmap.createBitmap(strip, (2 + i) * w, 0, w, h)));
        }
    }

    @Test
    public void spriteAdvancesByFrameSizesAndPlaysInsertedFramesFirst() {
        TestSprite s = new TestSprite(1);
        s.setFrameEntry(new FrameEntry[] {new FrameEntry(a, 2), new FrameEntry(b, 1)});
        s.setX(5);
        s.setY(7);
        // A frame of size 2 is drawn twice before the next: a, a, b, repeating.
        assertEquals(Arrays.asList(a, a, b, a, a, b), draw(s, 6));
        // Destination rectangle from x and y plus the 4 × 6 bitmap: (5, 7) to (9, 13).
        assertEquals(new android.graphics.Rect(5, 7, 9, 13), s.getDestRect());
        assertEquals(6, s.moves);

        s.insertFrames(new FrameEntry[] {new FrameEntry(c, 2), new FrameEntry(a, 1)});
        // inserted frames first; the regular cycle goes on at the index reached (9 % 3 = 0)
        assertEquals(Arrays.asList(c, c, a, a, a, b), draw(s, 6));

        TestSprite doubled = new TestSprite(2);
        doubled.setFrameEntry(new FrameEntry[] {new FrameEntry(a, 1), new FrameEntry(b, 1)});
        // Factor 2 doubles every frame's draws: a, a, b, b, then a again.
        assertEquals(Arrays.asList(a, a, b, b, a), draw(doubled, 5));
    }

    @Test
    public void simpleSpriteSwitchedToAnotherSequencePlaysOnlyThatOne() {
        SimpleSprite s = new SimpleSprite();
        s.setFrameSequance(new FrameSequence(new FrameEntry[] {new FrameEntry(a, 1), new FrameEntry(b, 2)},
                FrameSequence.FLAG_REPEAT, null, 0, 0));
        RecordingCanvas canvas = new RecordingCanvas();
        s.draw(canvas, 0, 0, null);
        s.setFrameSequance(new FrameSequence(new FrameEntry[] {new FrameEntry(c, 1), new FrameEntry(a, 1)},
                FrameSequence.FLAG_REPEAT, null, 0, 0));
        for (int i = 0; i < 4; i++) {
            s.draw(canvas, 0, 0, null);
        }
        // After the switch only the new sequence c, a plays; b from the first sequence never
        // appears.
        assertEquals(Arrays.asList(a, c, a, c, a), canvas.bitmaps);
    }

    @Test
    public void spriteFlashesForTheTimeGiven() throws Exception {
        TestSprite s = new TestSprite(1);
        s.setFrameEntry(new FrameEntry[] {new FrameEntry(a, 1)});
        s.setFlash(60000, 2);
        assertTrue(s.isFlashing());
        // Period 2 hides two draws, then shows two, and so on.
        assertEquals(Arrays.asList(null, null, a, a, null, null), draw(s, 6));
        assertEquals(6, s.moves);

        s.setFlash(20, 2);
        Thread.sleep(40);
        // A 20 ms flash is over after 40 ms, so the next draws show the frame and flashing is
        // false.
        assertEquals(Arrays.asList(a, a), draw(s, 2));
        assertFalse(s.isFlashing());
    }
}

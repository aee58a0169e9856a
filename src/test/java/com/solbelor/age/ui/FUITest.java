/*
 * Sends touch events through FUIManager to a view tree built in each test. Listeners append to
 * log, so the order of press, up, click and drag callbacks can be checked as one string.
 * FUIManager is static, so @After puts its rates back to 1 and clears the root after every test.
 */
package com.solbelor.age.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.solbelor.age.RecordingCanvas;
import com.solbelor.age.ui.listener.FOnClickListener;
import com.solbelor.age.ui.listener.FOnDragEndListener;
import com.solbelor.age.ui.listener.FOnDragStartListener;
import com.solbelor.age.ui.listener.FOnPressedListener;
import com.solbelor.age.ui.listener.FOnUpListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Touch dispatch through FUIManager, FUIManager.setRoot scaling, drag. */
@RunWith(RobolectricTestRunner.class)
public class FUITest {
    private final StringBuilder log = new StringBuilder();

    @After
    public void resetManager() { FUIManager.init(1, 1); FUIManager.setRoot(null); }

    static Bitmap bmp(int w, int h) { return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); }

    private void listen(FView v) {
        v.setOnClickListener(new FOnClickListener() {
            public void onClick(FTouchEvent e) { log.append("click "); }
        });
        v.setOnPressedListener(new FOnPressedListener() {
            public void onPressed(FTouchEvent e) { log.append("press "); }
        });
        v.setOnUpListener(new FOnUpListener() {
            public void onUp(FTouchEvent e) { log.append("up "); }
        });
    }

    /**
     * dispatchEvent returns true only when a view took the event.
     */
    private static boolean touch(int action, int x, int y) { return FUIManager.dispatchEvent(new FTouchEvent(action, x, y)); }

    @Test
    public void touchInsideAButtonClicksOutsideOrHiddenNothing() {
        FViewRoot root = new FViewRoot();
        FButton button = new FButton(100, 50, bmp(40, 20), bmp(40, 20));
        listen(button);
        root.addChild(button);
        FUIManager.init(1, 1);
        FUIManager.setRoot(root);

        assertTrue(touch(MotionEvent.ACTION_DOWN, 110, 60));
        assertEquals("press ", log.toString());
        assertTrue(touch(MotionEvent.ACTION_UP, 110, 60));
        // Down inside the button gives press; up inside gives up and then click.
        assertEquals("press up click ", log.toString());

        log.setLength(0);
        assertFalse(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // The button spans x 100 to 140, and x 140 counts as outside.
        assertFalse(touch(MotionEvent.ACTION_UP, 140, 60));
        button.setVisible(false);
        // A hidden button takes no touch and the dispatch returns false.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 110, 60));
        assertFalse(touch(MotionEvent.ACTION_UP, 110, 60));
        assertEquals("", log.toString());

        // pressed, then the finger slides off: released with an up, no click
        button.setVisible(true);
        touch(MotionEvent.ACTION_DOWN, 110, 60);
        touch(MotionEvent.ACTION_MOVE, 300, 60);
        touch(MotionEvent.ACTION_UP, 300, 60);
        // Moving off the pressed button still brings an up, but no click.
        assertEquals("press up ", log.toString());
    }

    @Test
    public void setRootScalesPositionsAndSizesByTheRates() {
        FViewRoot root = new FViewRoot();
        FPanel panel = new FPanel(null, 100, 50, 200, 100);
        Bitmap normal = bmp(40, 20);
        FButton button = new FButton(normal, bmp(40, 20));
        panel.addChild(button, 10, 20);
        listen(button);
        root.addChild(panel);
        // images sharing a cache key share one scaled bitmap
        FUIManager.bmCache.remove("age-test");
        root.addChild(new FImage(bmp(10, 10), "age-test", 0, 0, 0, 0));
        root.addChild(new FImage(bmp(10, 10), "age-test", 0, 0, 0, 0));
        FUIManager.init(1.5f, 2f);
        FUIManager.setRoot(root);

        // Panel (100, 50, 200 × 100) scaled by 1.5 and 2 gives (150, 100, 300 × 200).
        assertEquals(150f, panel.getLeft(), 0f);
        assertEquals(100f, panel.getTop(), 0f);
        assertEquals(300, panel.getWidth());
        assertEquals(200, panel.getHeight());
        // The button sits at panel + (10, 20) = (110, 70), scaled to (165, 140); its 40 × 20 size
        // becomes 60 × 40.
        assertEquals(165f, button.getLeft(), 0f);
        assertEquals(140f, button.getTop(), 0f);
        assertEquals(60, button.getWidth());
        assertEquals(40, button.getHeight());

        RecordingCanvas canvas = new RecordingCanvas();
        FUIManager.draw(canvas);
        assertEquals(new RectF(165, 140, 225, 180), canvas.where.get(0));
        // The 10 × 10 image drawn at 15 × 20; both images use the one cached bitmap.
        assertEquals(new RectF(0, 0, 15, 20), canvas.where.get(1));
        assertSame(canvas.bitmaps.get(1), canvas.bitmaps.get(2));

        // (120, 75) is the button's unscaled spot, now outside it, so nothing fires; (224, 179) is
        // just inside the scaled button.
        touch(MotionEvent.ACTION_DOWN, 120, 75);
        touch(MotionEvent.ACTION_UP, 120, 75);
        assertEquals("", log.toString());
        touch(MotionEvent.ACTION_DOWN, 224, 179);
        touch(MotionEvent.ACTION_UP, 224, 179);
        assertEquals("press up click ", log.toString());
    }

    @Test
    public void dragMovesAContainerWithItsChildren() {
        FViewRoot root = new FViewRoot();
        FPanel panel = new FPanel(null, 100, 100, 200, 100);
        FImage child = new FImage(bmp(10, 10));
        panel.addChild(child, 20, 30);
        panel.setDragable(true);
        panel.setOnDragStartListener(new FOnDragStartListener() {
            public void onDragStart(FTouchEvent e) { log.append("start "); }
        });
        panel.setOnDragEndListener(new FOnDragEndListener() {
            public void onDragEnd(FTouchEvent e) { log.append("end "); }
        });
        root.addChild(panel);
        FUIManager.setRoot(root);

        // Two moves drag by (20, 10) in all; start and end fire once each, and the child moves
        // with the panel from (120, 130) to (140, 140).
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        touch(MotionEvent.ACTION_MOVE, 160, 155);
        touch(MotionEvent.ACTION_MOVE, 170, 160);
        touch(MotionEvent.ACTION_UP, 170, 160);
        assertEquals("start end ", log.toString());
        assertEquals(120f, panel.getLeft(), 0f);
        assertEquals(110f, panel.getTop(), 0f);
        assertEquals(140f, child.getLeft(), 0f);
        assertEquals(140f, child.getTop(), 0f);
    }
}

/*
 * Checks how animations turn elapsed time into view changes, either by drawing an FPanel or FImage
 * onto a RecordingCanvas and reading the recorded matrices and alphas, or by calling
 * applyTransformation and applyInnerTransformation directly. Elapsed time is simulated by moving
 * an animation's _startTime back after start rather than by sleeping. FUIManager.init sets rates
 * that change how far a translation moves; one test sets them to 2 and 1, so resetRates puts them
 * back to 1 and 1 after every test. A Counter listener records how many times each animation
 * starts and ends.
 */
package com.solbelor.age.ui.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.solbelor.age.RecordingCanvas;
import com.solbelor.age.ui.FImage;
import com.solbelor.age.ui.FPanel;
import com.solbelor.age.ui.FUIManager;
import com.solbelor.age.ui.listener.FAnimationListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Animations driven by FView.draw, what each writes into the transformation, interpolator curves. */
@RunWith(RobolectricTestRunner.class)
public class FAnimationTest {
    /**
     * Identity curve, so progress equals the elapsed fraction and expected values are exact, e.g.
     * 80 of 100 ms gives 0.8.
     */
    private static final FInterpolator LINEAR = new FInterpolator() {
        public float getInterpolation(float input) { return input; }
    };

    /**
     * Counts the listener callbacks so the tests can require exactly one start and exactly one
     * end.
     */
    static class Counter extends FAnimationListener {
        int starts, ends;
        public void onAnimationStart() { starts++; }
        public void onAnimationEnd() { ends++; }
    }

    /**
     * Runs after every test, so the 2:1 rates set in eachAnimationWritesItsFrame cannot leak into
     * another test.
     */
    @After
    public void resetRates() { FUIManager.init(1, 1); }

    @Test
    public void translateMovesItsViewAndEndsOnceTheDurationHasPassed() {
        FPanel panel = new FPanel(null, 420, 110, 300, 500);
        // Moves along x only: from 420 to 1000 is a 580 px span, and fromY equals toY.
        FTranslateAnimation anim = new FTranslateAnimation(420f, 1000f, 45f, 45f);
        anim.setDuration(800);
        Counter counter = new Counter();
        anim.setAnimationListener(counter);
        panel.setAnimation(anim);
        panel.startAnimation();
        // startAnimation calls onAnimationStart at once, before any frame is drawn.
        assertEquals(1, counter.starts);

        // Backdating by 400 ms acts as 400 of the 800 ms having passed without sleeping.
        anim._startTime -= 400;
        RecordingCanvas canvas = new RecordingCanvas();
        panel.draw(canvas);
        float dx = canvas.matrices.get(0)[Matrix.MTRANS_X];
        // The default curve is used here, so the bound is loose: from 290, half of the 580 px
        // span, up to just short of the full span.
        assertTrue("moved part way: " + dx, dx >= 290 && dx < 580);
        assertEquals(0f, canvas.matrices.get(0)[Matrix.MTRANS_Y], 0f);
        assertEquals(0, counter.ends);

        // A further 800 ms puts elapsed time at 1200 ms, past the duration; after the two draws
        // there is still only one end callback and just one more recorded matrix.
        anim._startTime -= 800;
        panel.draw(canvas);
        panel.draw(canvas);
        assertEquals(1, counter.ends);
        assertFalse(anim.isStarted());
        assertEquals(2, canvas.matrices.size());
    }

    @Test
    public void alphaAnimationSetsThePaintAlpha() {
        FImage image = new FImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 0, 0);
        FAlphaAnimation anim = new FAlphaAnimation(255f, 0f);
        anim.setDuration(1000);
        anim.setInterpolator(LINEAR);
        image.setAnimation(anim);
        image.startAnimation();
        // With LINEAR at 500 of 1000 ms the alpha is about 127.5; the few real milliseconds that
        // also pass can only lower it, hence the 100 to 128 bounds.
        anim._startTime -= 500;
        RecordingCanvas canvas = new RecordingCanvas();
        image.draw(canvas);
        int alpha = canvas.alphas.get(0);
        assertTrue("half faded: " + alpha, alpha > 100 && alpha <= 128);
    }

    @Test
    public void interpolatorCurvesAtStartMiddleAndEnd() {
        // Midpoints: accelerate gives 0.5 squared = 0.25, and with factor 1.5 gives 0.5 cubed =
        // 0.125; decelerate gives 1 - 0.25 = 0.75, and with factor 2 gives 1 - 0.5^4 = 0.9375.
        assertCurve(new FAccelerateDecelerateInterpolator(), 0f, 0.5f, 1f);
        assertCurve(new FAccelerateInterpolator(), 0f, 0.25f, 1f);
        assertCurve(new FAccelerateInterpolator(1.5f), 0f, 0.125f, 1f);
        assertCurve(new FDecelerateInterpolator(), 0f, 0.75f, 1f);
        assertCurve(new FDecelerateInterpolator(2f), 0f, 0.9375f, 1f);
    }

    private static void assertCurve(FInterpolator i, float at0, float atHalf, float at1) {
        assertEquals(at0, i.getInterpolation(0f), 1e-5f);
        assertEquals(atHalf, i.getInterpolation(0.5f), 1e-5f);
        assertEquals(at1, i.getInterpolation(1f), 1e-5f);
    }

    @Test
    public void eachAnimationWritesItsFrame() {
        // With an x rate of 2 and a y rate of 1, half of the 100 px x span becomes 100 and half of
        // the 50 px y span stays 25.
        FUIManager.init(2f, 1f);
        FTransformation t = new FTransformation();
        float[] v = new float[9];
        // The float overload takes the fraction itself, and the same FTransformation is
        // overwritten by each animation in turn.
        new FTranslateAnimation(10f, 110f, 0f, 50f).applyTransformation(0.5f, t);
        t.getMatrix().getValues(v);
        assertEquals(100f, v[Matrix.MTRANS_X], 1e-4f);
        assertEquals(25f, v[Matrix.MTRANS_Y], 1e-4f);

        // Half way from scale 1 to 3 is 2; y stays at 1.
        new FScaleAnimation(1f, 3f, 1f, 1f).applyTransformation(0.5f, t);
        t.getMatrix().getValues(v);
        assertEquals(2f, v[Matrix.MSCALE_X], 1e-4f);
        assertEquals(1f, v[Matrix.MSCALE_Y], 1e-4f);

        // Half of 90 degrees is 45, and cos 45 = sin 45 = sqrt(0.5).
        new FRotateAnimation(0f, 90f).applyTransformation(0.5f, t);
        t.getMatrix().getValues(v);
        assertEquals(Math.sqrt(0.5), v[Matrix.MSCALE_X], 1e-4f);
        assertEquals(Math.sqrt(0.5), v[Matrix.MSKEW_Y], 1e-4f);

        // 1 - 0.25 = 0.75, so this fraction reaches the alpha unchanged.
        new FAlphaAnimation(1f, 0f).applyTransformation(0.25f, t);
        assertEquals(0.75f, t.getAlpha(), 1e-5f);
    }

    @Test
    public void endAppliesTheResultOnceAndRepeatingNeverEnds() {
        final int[] applied = new int[1];
        Counter counter = new Counter();
        // Counts calls to the result hook. After setParam(null, true), the test requires it to run
        // exactly once when the animation ends.
        FAnimation once = new FAlphaAnimation(0f, 1f) {
            protected void applyAnimationiResult() { applied[0]++; }
        }, repeat = new FAlphaAnimation(0f, 1f);
        once.setParam(null, true);
        repeat.setRepeat(true);
        repeat.setInterpolator(LINEAR);
        FTransformation t = new FTransformation();
        // Each animation gets a time 250 ms after its start, well past its 100 ms duration.
        for (FAnimation anim : new FAnimation[] {once, repeat}) {
            anim.setAnimationListener(counter);
            anim.setDuration(100);
            anim.start();
            anim.applyTransformation(anim._startTime + 250, t);
        }
        // The one-shot animation stops at the end, but the repeating one keeps running.
        assertFalse(once.isStarted());
        assertTrue(repeat.isStarted());
        // 250 ms into a 100 ms loop is half way through its third round
        assertEquals(0.5f, t.getAlpha(), 1e-5f);
        // 80 ms into the current round gives 0.8 through LINEAR.
        repeat.applyTransformation(repeat._startTime + 80, t);
        assertEquals(0.8f, t.getAlpha(), 1e-5f);
        // Only the one-shot animation reached the hook and the shared end counter; the repeating
        // one never ended.
        assertEquals(1, applied[0]);
        assertEquals(1, counter.ends);
    }

    @Test
    public void innerTranslationMovesTheRectAndKeepsItsSize() {
        FTranslateAnimation anim = new FTranslateAnimation(0f, 100f, 0f, 40f);
        anim.setInterpolator(LINEAR);
        anim.setDuration(100);
        anim.start();
        Rect rect = new Rect(0, 0, 30, 20);
        // It returns false while running; half of the (100, 40) offset puts the 30 x 20 rect at
        // (50, 20).
        assertFalse(anim.applyInnerTransformation(anim._startTime + 50, rect));
        assertEquals(new Rect(50, 20, 80, 40), rect);
        // It returns true at the full duration, the rect sits at the full offset with its size
        // kept, and the animation is stopped.
        assertTrue(anim.applyInnerTransformation(anim._startTime + 100, rect));
        assertEquals(new Rect(100, 40, 130, 60), rect);
        assertFalse(anim.isStarted());
    }
}

/*
 * Records each bitmap draw instead of painting it: every drawBitmap overload stores the bitmap,
 * its destination rectangle and the paint's alpha in three lists that share one index, and
 * setMatrix stores the matrix's nine values. Tests read these lists to see what was drawn, where,
 * and in what order.
 */
package com.solbelor.age;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** Test canvas: keeps what the engine draws (bitmap, where, paint alpha) and the matrices it sets. */
public class RecordingCanvas extends Canvas {
    public final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    public final List<RectF> where = new ArrayList<RectF>();
    public final List<Integer> alphas = new ArrayList<Integer>();
    public final List<float[]> matrices = new ArrayList<float[]>();

    private void add(Bitmap b, RectF r, Paint p) {
        bitmaps.add(b);
        where.add(r);
        // -1 with no paint keeps alphas as long as bitmaps.
        alphas.add(p == null ? -1 : p.getAlpha());
    }

    @Override
    public void drawBitmap(Bitmap b, float left, float top, Paint p) {
        // This overload gives only a corner, so the rectangle takes the bitmap's own width and
        // height.
        add(b, new RectF(left, top, left + b.getWidth(), top + b.getHeight()), p);
    }

    @Override
    public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint p) {
        add(b, new RectF(dst), p);
    }

    @Override
    public void drawBitmap(Bitmap b, Rect src, RectF dst, Paint p) {
        add(b, new RectF(dst), p);
    }

    @Override
    public void setMatrix(Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        matrices.add(v);
    }
}

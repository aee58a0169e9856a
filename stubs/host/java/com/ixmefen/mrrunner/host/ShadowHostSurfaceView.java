// Part of the start command's host (Robolectric), not of the game: a SurfaceView shadow whose holder's
// lockCanvas gives a Canvas over a bitmap and keeps the last posted frame; the host (or a test, with
// @Config(shadows = ShadowHostSurfaceView.class)) fires the surface callbacks through the holder.
package com.ixmefen.mrrunner.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowHostSurfaceView extends ShadowSurfaceView
{
    private final HostSurfaceHolder holder = new HostSurfaceHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder()
    {
        return holder;
    }

    @Override
    public HostSurfaceHolder getFakeSurfaceHolder()
    {
        return holder;
    }

    public static class HostSurfaceHolder extends ShadowSurfaceView.FakeSurfaceHolder
    {
        private int width;
        private int height;
        // drawing: handed out by lockCanvas; frame: the last one posted
        private Bitmap drawing;
        private Bitmap frame;

        public void fireCreated()
        {
            for (Callback callback : new ArrayList<>(getCallbacks()))
            {
                callback.surfaceCreated(this);
            }
        }

        public void fireChanged(int w, int h)
        {
            synchronized (this)
            {
                width = w;
                height = h;
                drawing = null;
                frame = null;
            }
            for (Callback callback : new ArrayList<>(getCallbacks()))
            {
                callback.surfaceChanged(this, PixelFormat.RGBA_8888, w, h);
            }
        }

        public void fireDestroyed()
        {
            for (Callback callback : new ArrayList<>(getCallbacks()))
            {
                callback.surfaceDestroyed(this);
            }
        }

        @Override
        public Canvas lockCanvas()
        {
            return lockCanvas(null);
        }

        @Override
        public synchronized Canvas lockCanvas(Rect dirty)
        {
            if (width == 0 || height == 0)
            {
                return null;
            }
            if (drawing == null)
            {
                drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(drawing);
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas)
        {
            Bitmap posted = drawing;
            drawing = frame;
            frame = posted;
        }

        @Override
        public synchronized Rect getSurfaceFrame()
        {
            return new Rect(0, 0, width, height);
        }

        /** A copy of the last posted frame, or null before the first. */
        public synchronized Bitmap getFrame()
        {
            return frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
        }

        public synchronized void drawFrame(Canvas canvas, float x, float y)
        {
            if (frame != null)
            {
                canvas.drawBitmap(frame, x, y, null);
            }
        }
    }
}

/*
 * Draws a horizontal progress bar from two images of the same size. The base image is drawn whole,
 * and then only the left part of the progress image is drawn on top, sized by progress over
 * maximum. setProgress only stores its values and raises a flag, and drawSelf recomputes the
 * source and destination rectangles on the next draw. calculate, which runs while positions are
 * scaled, resizes both images to the view's scaled size unless setBitmap has marked them as
 * already sized.
 */
package com.solbelor.age.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.solbelor.age.util.AgeUtil;

public class FProgressBar extends FView {
	private int _maxValue;
	private int _progress;
	private Rect _srcRect = new Rect();
	private RectF _dstRect = new RectF();
	protected Bitmap _baseBitmap = null;
	protected Bitmap _progressBitmap = null;
	private boolean _needCalculate = false;

	protected boolean _isPreScaled = false;

	public FProgressBar(float left, float top, int width, int height) {
		super(left, top, width, height);
		_isContainer = false;
	}

	public FProgressBar(Bitmap baseImage, Bitmap progressImage) {
		super(0, 0);
		// super(0, 0) gives zero width and height, so a null progress image leaves the view with
		// no size and no bitmaps.
		if (progressImage == null) {
			return;
		}
		int w = progressImage.getWidth();
		int h = progressImage.getHeight();
		setWidth(w);
		setHeight(h);
		initialize(baseImage, progressImage);
	}

	public FProgressBar(Bitmap baseImage, Bitmap progressImage, float left,
			float top) {
		super(left, top, progressImage.getWidth(), progressImage.getHeight());
		initialize(baseImage, progressImage);
	}

	public void setBitmap(Bitmap baseImage, Bitmap progressImage) {
		// Images set here count as already sized, so calculate will not rescale them.
		_isPreScaled = true;
		if (baseImage != null) {
			_baseBitmap = baseImage;
		} else {
			System.err.println("FProgressBar: baseImage is null.");
		}

		if (progressImage != null) {
			_progressBitmap = progressImage;
		} else {
			System.err.println("FProgressBar: progressImage is null.");
		}
	}

	private void initialize(Bitmap baseImage, Bitmap progressImage) {
		_isContainer = false;
		// Only empty slots are filled, so bitmaps assigned earlier are kept.
		if (_baseBitmap == null) {
			_baseBitmap = baseImage;
		}

		if (_progressBitmap == null) {
			_progressBitmap = progressImage;
		}
	}

	public void setProgress(int maxValue, int progress) {
		_maxValue = maxValue;
		_progress = progress;
		_needCalculate = true;
	}

	private void calculatePer() {
		if (_needCalculate) {
			// The float cast avoids integer division; for example, progress 30 of 100 gives 0.3,
			// and on width 200 that gives w = 60. Values above 1 are clamped so the bar never
			// draws past the view.
			float per = (float) _progress / _maxValue;
			if (per > 1) {
				per = 1.0f;
			}
			int w = (int) (_width * per);

			_srcRect.set(0, 0, w, _height);
			_dstRect.set(_left, _top, _left + w, _top + _height);
			_needCalculate = false;
		}
	}

	@Override
	public void calculate() {
		if (!_isPreScaled) {
			_baseBitmap = AgeUtil.scaleBitmapWithoutRecycle(_baseBitmap, _width,
					_height);
			_progressBitmap = AgeUtil.scaleBitmapWithoutRecycle(
					_progressBitmap, _width, _height);
		}

	}

	@Override
	public void drawSelf(Canvas canvas) {
		calculatePer();
		AgeUtil.draw(canvas, _baseBitmap, _left, _top, null);
		AgeUtil.draw(canvas, _progressBitmap, _srcRect, _dstRect, null);
	}

	@Override
	public void doClick() {
	}

	@Override
	public void release() {
	}

}

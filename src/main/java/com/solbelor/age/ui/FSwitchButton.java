/*
 * Multi-state image button. _status indexes the bitmap array, each click advances it by one and
 * wraps back to zero, and drawSelf shows the bitmap for the current state using the paint that the
 * parent hands down while drawing.
 */
package com.solbelor.age.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.solbelor.age.util.AgeUtil;

public class FSwitchButton extends FView {
	protected boolean _isPressed = false;
	protected boolean _isRecycled = false;
	protected int _status = 0;
	protected Bitmap[] _bitmaps;
	protected String _text;

	public FSwitchButton(Bitmap[] bitmaps) {
		// This constructor runs FView's no-argument constructor, so left and top stay at the unset
		// value -1 until a position is given. A null first bitmap also leaves the size unset.
		if (bitmaps[0] == null) {
			return;
		}
		int w = bitmaps[0].getWidth();
		int h = bitmaps[0].getHeight();
		setWidth(w);
		setHeight(h);
		setImages(bitmaps);
	}

	public FSwitchButton(Bitmap[] bitmaps, float left, float top) {
		super(left, top, bitmaps[0].getWidth(), bitmaps[0].getHeight());
		setImages(bitmaps);
	}

	public boolean isPressed() {
		return _isPressed;
	}

	public void setPressed(boolean isPressed) {
		this._isPressed = isPressed;
	}

	public String getText() {
		return _text;
	}

	public void setText(String text) {
		this._text = text;
	}

	public void setImages(Bitmap[] bitmaps) {
		_bitmaps = bitmaps;
	}

	@Override
	public void drawSelf(Canvas canvas) {
		canvas.drawBitmap(_bitmaps[_status], _left, _top, _paint);
	}

	public void calculate() {
		for (int i = 0; i < _bitmaps.length; i++) {
			// The recycled flag only picks which scaling helper replaces each bitmap.
			if (_isRecycled) {
				_bitmaps[i] = AgeUtil.scaleBitmap(_bitmaps[i], _width, _height);
			} else {
				_bitmaps[i] = AgeUtil.scaleBitmapWithoutRecycle(_bitmaps[i],
						_width, _height);
			}
		}

	}

	/**
	 * if you want release the bitmap, the flag should be true, or else please
	 * set the flag false.
	 * 
	 * @param recycledTag
	 */
	public void setRecycledTag(boolean recycledTag) {
		this._isRecycled = recycledTag;
	}

	public void doClick() {
		// With three bitmaps the status goes 0, 1, 2, then back to 0.
		_status++;
		if (_status == _bitmaps.length) {
			_status = 0;
		}
	}

	public void release() {
		for (int i = 0; i < _bitmaps.length; i++) {
			// isRecycled is checked first, so bitmaps that were already recycled are skipped.
			if (!_bitmaps[i].isRecycled()) {
				_bitmaps[i].recycle();
			}
		}
	}

	public int getStatus() {
		return _status;
	}

}

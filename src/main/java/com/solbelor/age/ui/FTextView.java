/*
 * Draws one line of text at the view's position with its own paint, which defaults to size 20, a
 * fixed colour and anti-aliasing. The view is built with zero width and height and does nothing on
 * calculate, click or release.
 */
package com.solbelor.age.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class FTextView extends FView {

	/**
	 * This field hides FView's _paint, so the paint a parent passes down while drawing does not
	 * change the text.
	 */
	private Paint _paint = new Paint();

	private String _text = "";

	public FTextView(String text, int left, int top, Paint paint) {
		super(left, top, 0, 0);
		_text = text;
		_paint.setTextSize(20);
		_paint.setColor(Color.parseColor("#fff8fb05"));
		_paint.setAntiAlias(true);
		// A supplied paint replaces the defaults set above entirely; it is not merged with them.
		if (paint != null) {
			_paint = paint;
		}
	}

	public FTextView(Resources res, int textId, int x, int y, Paint paint) {
		this(res.getString(textId), x, y, paint);
	}

	public void setColor(int Color) {
		_paint.setColor(Color);
	}

	public void setTextSize(int size) {
		_paint.setTextSize(size);
	}

	public void setAntiAlias(boolean arg) {
		_paint.setAntiAlias(arg);
	}

	public void setText(String text) {
		_text = text;
	}

	@Override
	public void calculate() {
		// don't do anything.
	}

	@Override
	public void drawSelf(Canvas canvas) {
		if (_text != null) {
			// drawText treats y as the baseline, so adding the text size puts the top of the text
			// near _top.
			canvas.drawText(_text, _left, _top + _paint.getTextSize(), _paint);
		}
	}

	@Override
	public void doClick() {
		// don't do anything.
	}

	@Override
	public void release() {
		// don't do anything.
	}
}

/*
 * Top-level container that draws nothing itself and only holds children.
 */
package com.solbelor.age.ui;

import android.graphics.Canvas;

public class FViewRoot extends FView {

	@Override
	public void calculate() {
	}

	@Override
	public void doClick() {
	}

	@Override
	public void drawSelf(Canvas canvas) {
		// do nothing .
	}

	/**
	 * Unlike FView.addChild, this sets no relative position or index.
	 */
	public void addChild(FView view) {
		view.setParent(this);
		_childList.add(view);
	}

	@Override
	public void release() {
	}
}

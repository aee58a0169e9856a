/*
 * Holds static UI state: a bitmap cache, the screen scale rates and the root view. setRoot scales
 * every view below the root once through calculatePostion, and draw and dispatchEvent then pass on
 * to the root.
 */
package com.solbelor.age.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class FUIManager {

	public static HashMap<String, Bitmap> bmCache = new HashMap<String, Bitmap>();

	public static float RATE_X = 1;
	public static float RATE_Y = 1;

	private static FView _root;

	/**
	 * Call this before setRoot, since setRoot scales with whatever rates are current at that
	 * moment.
	 */
	public static void init(float rateX, float rateY) {
		RATE_X = rateX;
		RATE_Y = rateY;
	}

	public static void setRoot(FView root) {
		_root = root;
		if (_root != null) {
			calculate(_root);
		}
	}

	/**
	 * Works depth first, so each child is scaled before its own children; the root itself is never
	 * scaled.
	 */
	private static void calculate(FView parent) {
		List<FView> childList = parent.getChildList();
		int size = childList.size();
		for (int i = 0; i < size; i++) {
			FView v = childList.get(i);
			v.calculatePostion(RATE_X, RATE_Y);
			calculate(v);
		}

	}

	/**
	 * draw.
	 * 
	 * @param canvas
	 */
	public static void draw(Canvas canvas) {
		if (_root != null) {
			_root.draw(canvas);
		}
	}

	/**
	 * dispatch event.
	 * 
	 * @param event
	 * @return true if any child of the root handled the event
	 */
	public static boolean dispatchEvent(FTouchEvent event) {
		try {
			// dispatch children's event;
			boolean ret = false;
			Vector<FView> childList = _root.getChildList();
			for (FView v : childList) {
				// The non-short-circuit OR makes sure every child gets the event, even after one
				// has returned true.
				ret = ret | v.dispatchEvent(event);
			}
			return ret;

		} catch (Exception e) {
			return false;
		}
	}
}

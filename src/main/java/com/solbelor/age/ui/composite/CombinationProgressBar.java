/*
 * Groups a progress bar with an optional icon, icon label and bar label in one panel. The add
 * methods each create a child and attach it at an offset. setValues then updates the values
 * together, and drawSelf draws the bar first and the others over it. addProgressBar must run
 * before setValues or drawSelf, because both use the bar without a null check.
 */
package com.solbelor.age.ui.composite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solbelor.age.ui.FImage;
import com.solbelor.age.ui.FPanel;
import com.solbelor.age.ui.FProgressBar;
import com.solbelor.age.ui.FTextView;

// progressBar integration with a icon and a iconText
public class CombinationProgressBar extends FPanel {
    private FProgressBar _progressBar;
    private FImage _icon;
    private FTextView _iconText;
    private FTextView _barText;

    public CombinationProgressBar(int left, int top) {
        // Starts with no background bitmap and zero width and height.
        super(null, left, top, 0, 0);
    }

    public void setValues(int maxValue, int currentValue, String iconValue,
                          String barValue) {
        _progressBar.setProgress(maxValue, currentValue);

        // Labels that were never added are skipped, and their strings are ignored.
        if (_iconText != null) {
            _iconText.setText(iconValue);
        }

        if (_barText != null) {
            _barText.setText(barValue);
        }
    }

    @Override
    public void drawSelf(Canvas canvas) {
        // Draws its children directly in this order, so the text ends up over the bar and the
        // icon.
        _progressBar.drawSelf(canvas);

        if (_icon != null) {
            _icon.drawSelf(canvas);
        }

        if (_iconText != null) {
            _iconText.drawSelf(canvas);
        }

        if (_barText != null) {
            _barText.drawSelf(canvas);
        }
    }

    @Override
    public void calculate() {

    }

    public void addProgressBar(Bitmap base, Bitmap current, int moveX,
                               int moveY) {
        _progressBar = new FProgressBar(base, current);
        addChild(_progressBar, moveX, moveY);
    }

    public void addIcon(Bitmap bitmap, int moveX, int moveY) {
        _icon = new FImage(bitmap);
        addChild(_icon, moveX, moveY);
    }

    public void addIconText(String iconText, int moveX, int moveY, Paint paint) {
        // The text view is created at (0, 0); its place comes from the offset passed to addChild.
        _iconText = new FTextView(iconText, 0, 0, paint);
        addChild(_iconText, moveX, moveY);
    }

    public void addBarText(String barText, int moveX, int moveY, Paint paint) {
        _barText = new FTextView(barText, 0, 0, paint);
        addChild(_barText, moveX, moveY);
    }

    public void setIconTextPosition(int left, int top, boolean multipyRate) {
        // Moves the label only when the given left or top differs from its current one; this needs
        // addIconText to have run first.
        if (_iconText.getLeft() != left || _iconText.getTop() != top) {
            _iconText.setPosition(left, top, multipyRate);
        }
    }

    public void setBarTextPosition(int left, int top, boolean multipyRate) {
        // Works like setIconTextPosition and needs addBarText to have run first.
        if (_barText.getLeft() != left || _barText.getTop() != top) {
            _barText.setPosition(left, top, multipyRate);
        }
    }
}

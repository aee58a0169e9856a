/*
 * A panel anchored at the bottom of the screen that slides up to show a row of buttons and slides
 * back down to hide them. A switch button on top acts as the handle. Clicking the handle, or
 * calling slideOut or slideIn, sets a sliding state and disables the handle. Each drawSelf call
 * then moves the bar by the slide speed until it reaches the top or bottom line, where it stops
 * and enables the handle again. addItem lays buttons out left to right below the handle.
 */
package com.solbelor.age.ui.composite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.solbelor.age.framework.resource.GlobalGameData;
import com.solbelor.age.ui.FButton;
import com.solbelor.age.ui.FPanel;
import com.solbelor.age.ui.FSwitchButton;
import com.solbelor.age.ui.FTouchEvent;
import com.solbelor.age.ui.listener.FOnClickListener;

public class BottomSlideBar extends FPanel {
    private static final int SLIDE_IN = 1;
    private static final int SLIDE_OUT = 2;
    private static final int SLIDE_STOP = 3;
    /**
     * SLIDE_STOP while resting, SLIDE_OUT while moving up, SLIDE_IN while moving down.
     */
    private int _status = SLIDE_STOP;

    private FSwitchButton _handler;
    private FPanel _panel;

    private int _slideSpeed = 9;
    /**
     * The y at which the whole bar shows; _bottomLine is the y at which only the handle shows.
     */
    private int _topLine;
    private int _bottomLine;

    private int _topSpacing = 8;
    private int _leftSpacing = 35;
    private int _itemSpacing = 9;
    private int _itemSize = 0;

    private FOnClickListener _onHandlerClicklistener;

    public BottomSlideBar(Bitmap bitmapUp, Bitmap bitmapDown,
                          Bitmap panelBackground) {
        _handler = new FSwitchButton(new Bitmap[]{bitmapUp, bitmapDown});
        _panel = new FPanel(panelBackground);

        int panelWidth = _panel.getWidth();
        int panelHeight = _handler.getHeight() + _panel.getHeight();
        // With a standard height of 480, a 40 pixel handle and a 100 pixel panel, the top line is
        // 340 and the bottom line is 440.
        _topLine = GlobalGameData.STANDARD_SCREEN_HEIGHTH - panelHeight;
        _bottomLine = GlobalGameData.STANDARD_SCREEN_HEIGHTH - _handler.getHeight();

        _handler.setOnClickListener(new FOnClickListener() {
            @Override
            public void onClick(FTouchEvent event) {
                if (_onHandlerClicklistener != null) {
                    _onHandlerClicklistener.onClick(event);
                }

                // The direction is chosen from the line the bar rests on, so a click while
                // sliding, or while resting off both lines, starts no slide.
                if (_status == SLIDE_STOP && _top == _bottomLine) {
                    _status = SLIDE_OUT;
                    _handler.setClickable(false);
                }
                if (_status == SLIDE_STOP && _top == _topLine) {
                    _status = SLIDE_IN;
                    _handler.setClickable(false);
                }
            }
        });

        setWidth(panelWidth);
        setHeight(panelHeight);
        _background = null;

        // Centred horizontally and placed at the bottom line, so at first only the handle shows.
        _left = GlobalGameData.STANDARD_SCREEN_WIDTH / 2 - _width / 2;
        _top = _bottomLine;

        // The handle is centred on the top edge and the panel sits directly below it.
        int moveX = _width / 2 - _handler.getWidth() / 2;
        addChild(_handler, moveX, 0);
        addChild(_panel, 0, _handler.getHeight());
    }

    public void setOnHandlerClick(FOnClickListener listener) {
        _onHandlerClicklistener = listener;
    }

    public void setSpeed(int speed) {
        _slideSpeed = speed;
    }

    public void setLeftSpacing(int leftSpacing) {
        _leftSpacing = leftSpacing;
    }

    public void setItemSpacing(int itemSpacing) {
        _itemSpacing = itemSpacing;
    }

    public void setTopSpacing(int topSpacing) {
        _topSpacing = topSpacing;
    }

    public void slideOut() {
        // Both slideOut and slideIn simulate a handle click, so each one goes toward whichever
        // line the bar is not resting on.
        _handler.performClick();
    }

    public void slideIn() {
        _handler.performClick();
    }

    public void addItem(FButton button) {
        // Item n, counting from 0, sits n widths plus n gaps to the right of the left spacing.
        // With width 60, gap 9 and spacing 35, item 2 lands at 35+120+18=173.
        int moveX = _leftSpacing + button.getWidth() * _itemSize + _itemSpacing
                * _itemSize;
        int moveY = _handler.getHeight() + _topSpacing;
        addChild(button, moveX, moveY);

        _itemSize++;
    }

    @Override
    public void calculate() {
        // Scales the design-height lines to screen pixels; each call rescales the values that are
        // already scaled.
        _topLine = (int) (_topLine * GlobalGameData.rateY);
        _bottomLine = (int) (_bottomLine * GlobalGameData.rateY);
    }

    @Override
    public void drawSelf(Canvas canvas) {
        if (_status == SLIDE_OUT) {
            if (_top - _slideSpeed <= _topLine) {
                setPosition(_left, _topLine);
                _status = SLIDE_STOP;
                _handler.setClickable(true);
            } else {
                setPosition(_left, _top - _slideSpeed);
            }
        }

        if (_status == SLIDE_IN) {
            if (_top + _slideSpeed >= _bottomLine) {
                setPosition(_left, _bottomLine);
                _status = SLIDE_STOP;
                _handler.setClickable(true);
            } else {
                setPosition(_left, _top + _slideSpeed);
            }
        }
    }

    @Override
    public void doClick() {
    }

    @Override
    public void release() {
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Any visibility change cancels a slide and parks the bar at the bottom line with the
        // handle enabled.
        _isVisible = isVisible;
        _status = SLIDE_STOP;
        _handler.setClickable(true);

        setPosition(_left, _bottomLine);
    }
}

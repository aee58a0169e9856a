/*
 * Base of every on-screen element. Each view keeps an absolute rectangle, an optional offset from
 * its parent, child views, listeners keyed by event type and an animation. FUIManager scales
 * positions once through calculatePostion. draw renders the view and then its children inside a
 * saved canvas state. dispatchEvent hit-tests a touch, runs a small normal/pressed/moving state
 * machine that turns raw actions into press, click and drag events, moves views being dragged, and
 * forwards the event to children when it lands inside. Subclasses supply calculate, drawSelf,
 * doClick and release.
 */
package com.solbelor.age.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.solbelor.age.ui.animation.FAlphaAnimation;
import com.solbelor.age.ui.animation.FAnimation;
import com.solbelor.age.ui.animation.FTransformation;
import com.solbelor.age.ui.listener.FListener;
import com.solbelor.age.ui.listener.FOnClickListener;
import com.solbelor.age.ui.listener.FOnDragEndListener;
import com.solbelor.age.ui.listener.FOnDragStartListener;
import com.solbelor.age.ui.listener.FOnPressedListener;
import com.solbelor.age.ui.listener.FOnUpListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public abstract class FView {

	protected static int STATUS_NORMAL = 1;

	protected static int STATUS_PRESSED = 2;

	protected static int STATUS_MOVING = 3;

	protected Paint _paint;

	/**
	 * Holds one of the STATUS constants; getEventType advances it and releaseTouch sets it back to
	 * normal.
	 */
	protected int _status;
	// for some actions
	protected int _lastTouchX = 0;
	/**
	 * Last touch point recorded while pressed or moving; drag offsets are measured from it.
	 */
	protected int _lastTouchY = 0;
	// measurements
	protected float _left = INVALIDATE_FLOAT;
	/**
	 * Absolute position on screen; -1 means not yet set.
	 */
	protected float _top = INVALIDATE_FLOAT;

	/**
	 * Offset from the parent's left and top. It stays -1 for views never added through addChild,
	 * which keeps calculatePostion from scaling it.
	 */
	protected float _relativeLeft = INVALIDATE_FLOAT;
	protected float _relativeTop = INVALIDATE_FLOAT;

	protected int _width = INVALIDATE_INT;
	protected int _height = INVALIDATE_INT;

	protected boolean _isVisible = true;
	protected boolean _isClickable = true;
	protected boolean _isDragable = false;
	/**
	 * When true, children are drawn after this view and follow it when it is moved or dragged.
	 */
	protected boolean _isContainer = true;

	protected FView _parent;
	protected Vector<FView> _childList;

	/**
	 * Keyed by the FTouchEvent EVENT_TYPE constants; each setter replaces any earlier listener of
	 * the same type.
	 */
	protected Map<Integer, FListener> _listenerMap;

	/**
	 * Absolute rectangle used for hit testing; every setter of position or size rebuilds it.
	 */
	protected RectF _rect;
	/**
	 * Sentinel for unset values. Because it is static, it is assigned before any instance field
	 * initializer reads it.
	 */
	private static float INVALIDATE_FLOAT = -1;
	private static int INVALIDATE_INT = -1;

	protected Bitmap _background = null;
	// animation
	protected FAnimation _animation = null;
	protected FTransformation _transformation = null;
	// padding & margin
	protected int _paddingLeft = 0;
	protected int _paddingRight = 0;
	protected int _paddingBottm = 0;
	protected int _paddingTop = 0;

	protected int _marginLeft = 0;
	protected int _marginRight = 0;
	protected int _marginBottm = 0;
	protected int _marginTop = 0;

	/**
	 * Position in the parent's child list at the moment addChild ran.
	 */
	private int _index = 0;

	public FView() {
		init();
	}

	/**
	 * set view's index, which in parent's childList.
	 * 
	 * @param index
	 */
	public void setIndex(int index) {
		_index = index;
	}

	/**
	 * get view's index, which in parent's childList.
	 * 
	 * @return
	 */
	public int getIndex() {
		return _index;
	}

	public FView(float left, float top, int width, int height) {
		this();
		setDimention(left, top, width, height);
	}

	public FView(int width, int height) {
		this(0.0f, 0.0f, width, height);
	}

	public void setAnimation(FAnimation animation) {
		setAnimation(animation, false);
	}

	public void setAnimation(FAnimation animation, boolean isApply) {
		_animation = animation;
		// The animation must not be null, since setParam is called on it straight away.
		_animation.setParam(this, isApply);
	}

	public void setTransmation(FTransformation transformation) {
		_transformation = transformation;
	}

	public void setPaint(Paint paint) {
		_paint = paint;
	}

	/**
	 * Every constructor reaches this through this() or the no-argument constructor, so the child
	 * list, listener map, rect, transformation and paint are never null afterwards.
	 */
	private void init() {
		_childList = new Vector<FView>();
		_listenerMap = new HashMap<Integer, FListener>();
		_rect = new RectF();
		_transformation = new FTransformation();
		_paint = new Paint();
		_paint.setAntiAlias(true);
		_status = STATUS_NORMAL;
	}

	/**
	 * Multiplies the stored values each time it runs, so it must run only once per view. Left and
	 * top use FUIManager's rates, while width and height use the arguments, which FUIManager
	 * passes as the same rates. For example, rate 1.5 turns left 100 and width 200 into 150 and
	 * 300, truncated to whole pixels.
	 */
	public void calculatePostion(float rateX, float rateY) {
		if (isNeedCulculatePostion()) {
			_left = (int) (_left * FUIManager.RATE_X);
			_top = (int) (_top * FUIManager.RATE_Y);
		}

		if (isNeedCulculateRelativePostion()) {
			_relativeLeft = (int) (_relativeLeft * FUIManager.RATE_X);
			_relativeTop = (int) (_relativeTop * FUIManager.RATE_Y);
		}

		_width = (int) (_width * rateX);
		_height = (int) (_height * rateY);
		// calculate runs after the new size is stored so subclasses can resize bitmaps to it, and
		// the rect is rebuilt afterwards.
		calculate();
		_rect.set(_left, _top, _left + _width, _top + _height);
	}

	private boolean isNeedCulculatePostion() {
		return true;
	}

	private boolean isNeedCulculateRelativePostion() {
		// Unset offsets are -1, so a view without a parent offset keeps them unscaled.
		return (_relativeLeft >= 0 && _relativeTop >= 0);
	}

	public abstract void calculate();

	public abstract void drawSelf(Canvas canvas);

	public abstract void release();

	public abstract void doClick();

	/* about the layout begin */
	/**
	 * set the dimentions, including the position and the width/height
	 * properties. all the units are px.
	 * 
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 * @param isNeedScale
	 *            : if you set the data already scaled, please set isNeedscale
	 *            false, or else, please set true.
	 */
	public void setDimention(float left, float top, int width, int height,
			boolean isNeedScale) {
		// For example, rate 2 turns (10, 20, 30, 40) into (20, 40, 60, 80), truncated to whole
		// pixels.
		if (isNeedScale) {
			this._left = (int) (left * FUIManager.RATE_X);
			this._top = (int) (top * FUIManager.RATE_Y);
			this._width = (int) (width * FUIManager.RATE_X);
			this._height = (int) (height * FUIManager.RATE_Y);
		} else {
			this._left = left;
			this._top = top;
			this._width = width;
			this._height = height;
		}
		_rect.set(_left, _top, _left + _width, _top + _height);
	}

	protected void setDimention(float left, float top, int width, int height) {
		setDimention(left, top, width, height, false);
	}

	/**
	 * set the view's position (left/top) relative to the screen.
	 * 
	 * @param left
	 * @param top
	 *            : the values are used as given, without multiplying the rate.
	 */
	public void setPosition(float left, float top) {
		setPosition(left, top, false);
	}

	/**
	 * set the view's position (left/top) relative to the screen.
	 * 
	 * @param left
	 * @param top
	 * @param isNeedMutipleRate
	 *            : if you set false the "left" and "top" which are the input
	 *            params will NOT be multiplied rate.
	 */
	public void setPosition(float left, float top, boolean isNeedMutipleRate) {
		if (isNeedMutipleRate) {
			// Unlike setDimention, the scaled values are not truncated to whole pixels here.
			this._left = left * FUIManager.RATE_X;
			this._top = top * FUIManager.RATE_Y;
		} else {
			this._left = left;
			this._top = top;
		}

		_rect.set(_left, _top, _left + _width, _top + _height);
		// Only direct children are moved, because resetPosition does not recurse.
		resetChildPosition();
	}

	/**
	 * set the view's position (left/top) relative to the parent.
	 * 
	 * @param relativeLeft
	 * @param relativeTop
	 */
	private void setRelativePosition(float relativeLeft, float relativeTop) {
		// Needs the parent to be set first, which addChild does. The absolute position is the
		// parent's position plus the offset; for example, a parent at 100 and an offset of 20
		// gives 120.
		if (_parent != null) {
			_relativeLeft = relativeLeft;
			_relativeTop = relativeTop;
			this._left = _parent._left + _relativeLeft;
			this._top = _parent._top + _relativeTop;
			_rect.set(_left, _top, _left + _width, _top + _height);
		}
	}

	public float getLeft() {
		return _left;
	}

	public float getTop() {
		return _top;
	}

	public float getRelativeX() {
		return _relativeLeft;
	}

	public float getRelativeY() {
		return _relativeTop;
	}

	public void setWidth(int width) {
		this._width = width;
		_rect.set(_left, _top, _left + _width, _top + _height);
	}

	public int getWidth() {
		return _width;
	}

	public void setHeight(int height) {
		this._height = height;
		_rect.set(_left, _top, _left + _width, _top + _height);
	}

	public int getHeight() {
		return _height;
	}

	/* about the layout end */
	/**
	 * if isVisible = false, neither draw() nor dispatchEvent() of this view
	 * will do anything.
	 * 
	 * @param isVisible
	 */
	public void setVisible(boolean isVisible) {
		_isVisible = isVisible;
	}

	public boolean isVisible() {
		return _isVisible;
	}

	public void setDragable(boolean isDragable) {
		this._isDragable = isDragable;
	}

	public boolean isDragable() {
		return _isDragable;
	}

	public void setClickable(boolean isClickable) {
		this._isClickable = isClickable;
	}

	public boolean isClickable() {
		return _isClickable;
	}

	public boolean isContainer() {
		return _isContainer;
	}

	/* about relative begin */
	public void setParent(FView parent) {
		_parent = parent;
	}

	public FView getParent() {
		return _parent;
	}

	public int getChildCount() {
		return _childList.size();
	}

	public void addChild(FView view, float relativeX, float relativeY) {
		synchronized (this) {
			// Order matters: setRelativePosition does nothing without a parent. The index is the
			// list size before adding, so the first child gets 0.
			view.setParent(this);
			view.setRelativePosition(relativeX, relativeY);
			view.setIndex(_childList.size());
			_childList.add(view);
		}
	}

	public void removeChild(int index) {
		synchronized (this) {
			_childList.remove(index);
		}
	}

	public Vector<FView> getChildList() {
		return _childList;
	}

	/* about relative end */
	/* about some properties begin */
	public Bitmap getBackground() {
		return _background;
	}

	public void setBackground(Bitmap background) {
		this._background = background;
	}

	public int getPaddingLeft() {
		return _paddingLeft;
	}

	public void setPaddingLeft(int paddingLeft) {
		this._paddingLeft = paddingLeft;
	}

	public int getPaddingRight() {
		return _paddingRight;
	}

	public void setPaddingRight(int paddingRight) {
		this._paddingRight = paddingRight;
	}

	public int getPaddingBottm() {
		return _paddingBottm;
	}

	public void setPaddingBottm(int paddingBottm) {
		this._paddingBottm = paddingBottm;
	}

	public int getPaddingTop() {
		return _paddingTop;
	}

	public void setPaddingTop(int paddingTop) {
		this._paddingTop = paddingTop;
	}

	public int getMarginLeft() {
		return _marginLeft;
	}

	public void setMarginLeft(int marginLeft) {
		this._marginLeft = marginLeft;
	}

	public int getMarginRight() {
		return _marginRight;
	}

	public void setMarginRight(int marginRight) {
		this._marginRight = marginRight;
	}

	public int getMarginBottm() {
		return _marginBottm;
	}

	public void setMarginBottm(int marginBottm) {
		this._marginBottm = marginBottm;
	}

	public int getMarginTop() {
		return _marginTop;
	}

	public void setMarginTop(int marginTop) {
		this._marginTop = marginTop;
	}

	/* about some properties end */
	/* about listeners begin */
	public void setOnClickListener(FOnClickListener imp) {
		// The Integer keys match the int values that dispatchEvent looks up, so boxing does not
		// change the lookup.
		_listenerMap.put(new Integer(FTouchEvent.EVENT_TYPE_ONCLICK), imp);
	}

	public void setOnUpListener(FOnUpListener imp) {
		_listenerMap.put(new Integer(FTouchEvent.EVENT_TYPE_ONUP), imp);
	}

	public void setOnDragStartListener(FOnDragStartListener imp) {
		_listenerMap
				.put(new Integer(FTouchEvent.EVENT_TYPE_ONDRAG_START), imp);
	}

	public void setOnDragEndListener(FOnDragEndListener imp) {
		_listenerMap.put(new Integer(FTouchEvent.EVENT_TYPE_ONDRAG_END), imp);
	}

	public void setOnPressedListener(FOnPressedListener imp) {
		_listenerMap.put(new Integer(FTouchEvent.EVENT_TYPE_ONPRESSED), imp);
	}

	/* about listeners end */
	/**
	 * dispatch an event.
	 * 
	 * @param event
	 * @return true if the event lies inside this view
	 */
	public boolean dispatchEvent(FTouchEvent event) {
		if (event == null) {
			return false;
		}
		// Invisible views neither handle the event nor release touches.
		if (_rect != null && _isVisible) {
			if (_rect.contains(event.getX(), event.getY())) {
				// getEventType changes _status as a side effect, so it runs before processEvent,
				// which then sees the new status.
				int eventType = getEventType(event.getAction());
				processEvent(event, eventType);
				FListener listener = _listenerMap.get(eventType);
				// On a click, doClick runs first, then the up listener, and only then the click
				// listener below.
				if (eventType == FTouchEvent.EVENT_TYPE_ONCLICK) {
					doClick();
					FListener upListener = _listenerMap
							.get(FTouchEvent.EVENT_TYPE_ONUP);
					if (upListener != null) {
						upListener.notify(event);
					}
				}
				if (listener != null) {
					listener.notify(event);
				}

				// event propagation
				for (FView view : _childList) {
					// Children get the event whether or not they contain it; each does its own hit
					// test, and their return values are ignored.
					view.dispatchEvent(event);
				}
				return true;
			} else {
				// A touch outside resets a pressed or moving state here and in direct children, so
				// a finger that slides off before lifting produces no click.
				releaseTouch(event);
				for (FView view : _childList) {
					view.releaseTouch(event);
				}
			}
		}
		return false;
	}

	/**
	 * perform a click: calls doClick() and then notifies the click listener
	 * with a null event.
	 */
	public void performClick() {
		FListener clickListener = _listenerMap
				.get(FTouchEvent.EVENT_TYPE_ONCLICK);
		doClick();
		if (clickListener != null) {
			// Click listeners must accept a null event when the click comes through this path.
			clickListener.notify(null);
		}
	}

	/**
	 * resets a pressed or moving view to the normal status and notifies the up
	 * listener.
	 * 
	 * @param event
	 */
	public void releaseTouch(FTouchEvent event) {
		// Checked first so the up listener fires only once per press or drag.
		if (_status != STATUS_NORMAL) {
			setStatus(STATUS_NORMAL);
			FListener listener = _listenerMap
					.get(FTouchEvent.EVENT_TYPE_ONUP);
			if (listener != null) {
				listener.notify(event);
			}
		}
	}

	public void setStatus(int status) {
		_status = status;
	}

	protected void processEvent(FTouchEvent event, int eventType) {
		int x = event.getX();
		int y = event.getY();

		// Drag example: a down at (10,10) stores that point. A move to (15,12) has already
		// switched the status to moving in getEventType, so here dx = 5 and dy = 2. The absolute
		// and relative positions both shift by that amount, which keeps later parent moves
		// consistent.
		if (_isDragable) {
			if (_status == STATUS_MOVING) {
				int dx = x - _lastTouchX;
				int dy = y - _lastTouchY;
				_lastTouchX = x;
				_lastTouchY = y;
				_left = _left + dx;
				_top = _top + dy;
				_relativeLeft = _relativeLeft + dx;
				_relativeTop = _relativeTop + dy;
				_rect.set(_left, _top, _left + _width, _top + _height);
				// Views that are not containers leave their children where they are.
				if (_isContainer) {
					resetChildPosition();
				}
			} else if (_status == STATUS_PRESSED) {
				_lastTouchX = x;
				_lastTouchY = y;
			}
		}
	}

	/**
	 * if you set isContainer=true, then you move the parent control, the
	 * children will move correspondently.
	 */
	protected void resetChildPosition() {
		for (FView child : _childList) {
			child.resetPosition();
		}
	}

	private void resetPosition() {
		// Needs a parent; it is called only from the parent's resetChildPosition.
		_left = _parent._left + _relativeLeft;
		_top = _parent._top + _relativeTop;
		_rect.set(_left, _top, _left + _width, _top + _height);
	}

	protected int getEventType(int action) {
		// Transitions: normal plus down becomes pressed; pressed plus move on a draggable view
		// becomes moving; pressed plus up on a clickable view returns to normal with a click;
		// moving plus up returns to normal with a drag end. Anything else returns nothing and
		// leaves the status unchanged, so a pressed view that is not clickable stays pressed until
		// releaseTouch.
		switch (action) {
		case FTouchEvent.ACTION_DOWN:
			if (_status == STATUS_NORMAL) {
				_status = STATUS_PRESSED;
				return FTouchEvent.EVENT_TYPE_ONPRESSED;
			}
			break;
		case FTouchEvent.ACTION_UP:
			if (_status == STATUS_PRESSED && _isClickable) {
				_status = STATUS_NORMAL;
				return FTouchEvent.EVENT_TYPE_ONCLICK;
			} else if (_status == STATUS_MOVING) {
				_status = STATUS_NORMAL;
				return FTouchEvent.EVENT_TYPE_ONDRAG_END;
			}
			break;
		case FTouchEvent.ACTION_MOVE:
			if (_status == STATUS_PRESSED && _isDragable) {
				_status = STATUS_MOVING;
				return FTouchEvent.EVENT_TYPE_ONDRAG_START;
			}
			break;
		}
		return FTouchEvent.EVENT_TYPE_NOTHING;
	}

	public void startAnimation() {
		// Needs an animation set earlier through setAnimation.
		_animation.start();
	}

	public void startAnimation(FAnimation animation) {
		_animation = animation;
		_animation.start();
	}

	public void draw(Canvas canvas) {
		if (_isVisible) {
			// The save and restore pair keeps this view's matrix change from reaching its
			// siblings.
			canvas.save();
			if (_animation != null) {
				if (_animation.isStarted()) {
					// The transformation is sampled from the wall clock on every frame.
					_animation.applyTransformation(System.currentTimeMillis(),
							_transformation);
					doTransformation(canvas);
				}
			}
			drawSelf(canvas);
			if (_isContainer) {
				drawChildren(canvas);
			}
			canvas.restore();
		}
	}

	private void doTransformation(Canvas canvas) {

		if (_animation instanceof FAlphaAnimation) {
			// Alpha animations only change the paint; any other animation replaces the whole
			// canvas matrix.
			_paint.setAlpha((int) _transformation.getAlpha());
		} else {
			canvas.setMatrix(_transformation.getMatrix());
		}
	}

	protected void drawChildren(Canvas canvas) {
		int size = _childList.size();

		for (int i = 0; i < size; i++) {
			FView v = _childList.get(i);
			// Children get this view's transformation and paint object, so an alpha set on the
			// parent also applies to children that draw with it, and each child's own paint is
			// replaced.
			v.setTransmation(_transformation);
			v.setPaint(_paint);
			v.draw(canvas);
		}
	}
}

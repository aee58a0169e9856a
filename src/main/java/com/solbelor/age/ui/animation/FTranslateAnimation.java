/*
 * Moves a view from a start position to an end position, scaled from design units to screen units
 * by the FUIManager rates. Through the base class it writes an offset into the transformation's
 * matrix. applyInnerTransformation instead moves a Rect to the interpolated position and returns
 * true once the duration has passed. Both paths share the running deltas, and reset clears those
 * deltas at each repeat round.
 */
package com.solbelor.age.ui.animation;

import android.graphics.Rect;

import com.solbelor.age.ui.FUIManager;

public class FTranslateAnimation extends FAnimation
{
	private float _fromX = 0.0f;
	private float _toX = 0.0f;
	private float _fromY = 0.0f;
	private float _toY = 0.0f;
	private float _deltaX = 0.0f;
	private float _deltaY = 0.0f;
	
	public FTranslateAnimation(float fromX, float toX, float fromY, float toY)
	{
		setData(fromX, toX, fromY, toY);
	}
	
	public void setData(float fromX, float toX, float fromY, float toY)
	{
		// Each value is scaled and then truncated to whole pixels; a rate of 1.5 and an x of 7
		// give 10.
		_fromX = (int)(FUIManager.RATE_X * fromX);
		_toX = (int)(FUIManager.RATE_X * toX);
		_fromY = (int)(FUIManager.RATE_Y * fromY);
		_toY = (int)(FUIManager.RATE_Y * toY);
	}
	
	protected void applyTransformation(float interpolatedTime,
			FTransformation transmation)
	{
		// Once the start plus the delta lands exactly on the target, the delta stops updating and
		// holds at the full distance.
		if(_fromX + _deltaX != _toX)
		{
			_deltaX = (_toX - _fromX) * interpolatedTime;
		}
		if(_fromY + _deltaY != _toY)
		{
			_deltaY = (_toY - _fromY) * interpolatedTime;
		}
		
		transmation.getMatrix().setTranslate(_deltaX, _deltaY);
	}

	public boolean applyInnerTransformation(long currentTime, Rect rect)
	{
		final long escapedTime = currentTime - _startTime;
		final float normalizedTime = (float) escapedTime / _duration;
		
		if(escapedTime >= _duration)
		{
			// The rect snaps exactly to the target at the end; this path ends even when repeat is
			// set, and it calls no applyAnimationiResult.
			rect.offsetTo((int)_toX, (int)_toY);

			_isStarted = false;
			
			if(_listener != null)
			{
				_listener.onAnimationEnd();
			}
		
			return true;
		}
		
		final float interpolatedTime = _interpolator.getInterpolation(normalizedTime);
		
		if(_fromX + _deltaX != _toX)
		{
			_deltaX = (_toX - _fromX) * interpolatedTime;
		}
		if(_fromY + _deltaY != _toY)
		{
			_deltaY = (_toY - _fromY) * interpolatedTime;
		}
		
		// offsetTo keeps the rect's size and moves its top-left corner; going from 0 to 100 at
		// interpolated time 0.3 puts the left edge at 30.
		rect.offsetTo((int)(_fromX + _deltaX), (int)(_fromY + _deltaY));

		return false;
	}
	
	protected void reset()
	{
		_deltaX = 0.0f;
		_deltaY = 0.0f;
	}

	protected void applyAnimationiResult()
	{
		
	}

}

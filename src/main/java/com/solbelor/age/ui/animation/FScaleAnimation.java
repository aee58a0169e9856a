/*
 * Scales by blending the x and y factors linearly between their start and end values and writing
 * them into the transformation's matrix. Scaling is about the given pivot, or uses no pivot when
 * the pivot is (0, 0).
 */
package com.solbelor.age.ui.animation;

public class FScaleAnimation extends FAnimation
{
	private float _fromX;
	private float _toX;
	private float _fromY;
	private float _toY;
	private float _pivotX;
	private float _pivotY;
	
	/**
	 * @param fromX 开始的x缩放比例
	 * @param toX
	 * @param fromY
	 * @param toY
	 */
	public FScaleAnimation(float fromX, float toX, float fromY, float toY)
	{
		_fromX = fromX;
		_toX = toX;
		_fromY = fromY;
		_toY = toY;
		_pivotX = 0.0f;
		_pivotY = 0.0f;
	}
	
	/**
	 * @param fromX 开始的x缩放比例
	 * @param toX
	 * @param fromY
	 * @param toY
	 * @param pivotX 缩放时参照的轴
	 * @param pivotY 缩放时参照的轴
	 */
	public FScaleAnimation(float fromX, float toX, float fromY, float toY, float pivotX, float pivotY)
	{
		_fromX = fromX;
		_toX = toX;
		_fromY = fromY;
		_toY = toY;
		_pivotX = pivotX;
		_pivotY = pivotY;
	}

	protected void applyTransformation(float interpolatedTime,
			FTransformation transmation)
	{
		// An axis whose start and end are both 1 is left out of the blend and stays at 1.
		float sx = 1.0f;
		float sy = 1.0f;
		 
		if ((_fromX != 1.0f) || (_toX != 1.0f)) 
		{
			// Going from 1 to 2 at interpolated time 0.25 gives 1.25.
			sx = _fromX + ((_toX - _fromX) * interpolatedTime);
        }
        
        if ((_fromY != 1.0f) || (_toY != 1.0f)) 
        {
            sy = _fromY + ((_toY - _fromY) * interpolatedTime);
        }
        
        // A pivot of (0, 0), which is the four-argument constructor's default, takes the setScale
        // call without a pivot.
        if(_pivotX == 0.0f && _pivotY == 0.0f)
		{
        	transmation.getMatrix().setScale(sx, sy);
		}
		else
		{
			transmation.getMatrix().setScale(sx, sy, _pivotX, _pivotY);
		}
	}

	protected void reset()
	{
	}

	protected void applyAnimationiResult()
	{
	}

}

/*
 * Rotates by writing into the transformation's matrix an angle blended linearly from the start
 * degrees to the end degrees, about the given pivot or with no pivot.
 */
package com.solbelor.age.ui.animation;

public class FRotateAnimation extends FAnimation
{
	private float _fromDegrees;
	private float _toDegrees;
	private float _pivotX;
	private float _pivotY;
	
	/**
	 * @param fromDegrees 开始的度数
	 * @param toDegrees
	 */
	public FRotateAnimation(float fromDegrees, float toDegrees)
	{
		_fromDegrees = fromDegrees;
		_toDegrees = toDegrees;
		_pivotX = 0.0f;
		_pivotY = 0.0f;
	}
	
	/**
	 * @param fromDegrees 开始的度数
	 * @param toDegrees
	 * @param pivotX 旋转时参照的轴
	 * @param pivotY 旋转时参照的轴
	 */
	public FRotateAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY)
	{
		_fromDegrees = fromDegrees;
		_toDegrees = toDegrees;
		_pivotX = pivotX;
		_pivotY = pivotY;
	}

	protected void applyTransformation(float interpolatedTime,
			FTransformation transmation)
	{
		// Going from 0 to 90 at interpolated time 0.5 gives 45 degrees.
		float degrees = _fromDegrees + ((_toDegrees - _fromDegrees) * interpolatedTime);
		
		// A pivot of exactly (0, 0), which is the two-argument constructor's default, takes the
		// setRotate call without a pivot.
		if(_pivotX == 0.0f && _pivotY == 0.0f)
		{
			transmation.getMatrix().setRotate(degrees);
		}
		else
		{
			transmation.getMatrix().setRotate(degrees, _pivotX, _pivotY);
		}
	}

	protected void reset()
	{
	}

	protected void applyAnimationiResult()
	{
	}

}

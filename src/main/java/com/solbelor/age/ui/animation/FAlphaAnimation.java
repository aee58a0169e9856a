/*
 * Fades a view by blending alpha linearly from the start value to the end value, using the
 * interpolated time that the base animation supplies.
 */
package com.solbelor.age.ui.animation;

public class FAlphaAnimation extends FAnimation
{
	private float _fromAlpha;
	private float _toAlpha;
	
	public FAlphaAnimation(float fromAlpha, float toAlpha)
	{
		_fromAlpha = fromAlpha;
		_toAlpha = toAlpha;
	}
	
	protected void applyTransformation(float interpolatedTime,
			FTransformation transformation)
	{
		final float alpha = _fromAlpha;
		// Going from 1 to 0 at interpolated time 0.25 gives an alpha of 0.75.
		transformation.setAlpha(alpha + ((_toAlpha - alpha) * interpolatedTime));
	}

	protected void reset()
	{
	}

	protected void applyAnimationiResult()
	{
	}

}

/*
 * Eases progress in by raising it to the power of twice the factor, so output grows slowly at
 * first and then faster.
 */
package com.solbelor.age.ui.animation;

/**
 * 加速，由慢到快到全速
 */
public class FAccelerateInterpolator implements FInterpolator
{
	private final float _factor;
    private final double _doubleFactor;

    public FAccelerateInterpolator() 
    {
        _factor = 1.0f;
        _doubleFactor = 2.0;
    }

    public FAccelerateInterpolator(float factor) 
    {
        _factor = factor;
        // A factor of 2 gives exponent 4, so input 0.5 maps to 0.0625.
        _doubleFactor = 2 * _factor;
    }
    
    @Override
    public float getInterpolation(float input)
    {
        // Factor 1 uses a plain multiply instead of Math.pow; both give the same curve, for
        // example input 0.5 gives 0.25.
        if (_factor == 1.0f) 
        {
            return input * input;
        }
        else 
        {
            return (float)Math.pow(input, _doubleFactor);
        }
    }
}

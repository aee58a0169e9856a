/*
 * Eases progress out: output rises quickly and then levels off, as one minus the remaining
 * fraction raised to twice the factor.
 */
package com.solbelor.age.ui.animation;

public class FDecelerateInterpolator implements FInterpolator
{
	private float _factor = 1.0f;
	
	public FDecelerateInterpolator()
	{
		
	}
	
	public FDecelerateInterpolator(float factor)
	{
		_factor = factor;
	}
	
	public float getInterpolation(float input)
	{
        if (_factor == 1.0f) 
        {
            // Input 0.5 gives 1 - 0.25 = 0.75.
            return 1.0f - (1.0f - input) * (1.0f - input);
        } 
        else 
        {
            return (float)(1.0 - Math.pow((1.0f - input), 2 * _factor));
        }
	}

}

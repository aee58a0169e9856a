/*
 * Maps animation progress onto a cosine curve, so output starts slowly, speeds up through the
 * middle and slows again near the end.
 */
package com.solbelor.age.ui.animation;

import android.content.Context;
import android.util.AttributeSet;

public class FAccelerateDecelerateInterpolator implements FInterpolator
{
	public FAccelerateDecelerateInterpolator()
	{
	}
	
	public FAccelerateDecelerateInterpolator(Context context, AttributeSet attrs)
	{
	}
	
	public float getInterpolation(float input)
	{
        // At input 0 the cosine of pi is -1, giving 0; at 0.5 the cosine is 0, giving 0.5; at 1
        // the cosine is 1, giving 1.
        return (float)(Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
	}
	
}

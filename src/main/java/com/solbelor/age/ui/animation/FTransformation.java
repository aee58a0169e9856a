package com.solbelor.age.ui.animation;

import android.graphics.Matrix;

/**
 * What an animation writes for one frame: the matrix (translate, scale, rotate) and the alpha,
 * which starts opaque at 255 since FView hands it to Paint.setAlpha.
 */
public class FTransformation
{
	private Matrix _matrix = new Matrix();
	private float _alpha = 255.0f;
	
	public Matrix getMatrix()
	{
		return _matrix;
	}
	
	public float getAlpha()
	{
		return _alpha;
	}
	
	public void setAlpha(float alpha)
	{
		_alpha = alpha;
	}
}

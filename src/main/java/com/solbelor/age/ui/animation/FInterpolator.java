package com.solbelor.age.ui.animation;

/**
 * Maps elapsed fraction to progress fraction, so implementations set the easing curve.
 */
public interface FInterpolator
{
	/**   
     * 映射函数  
     * @param input 输入值域[0.0, 1.0]  
     * @return 输出值域[0.0, 1.0]  
     */  
	float getInterpolation(float input);
}

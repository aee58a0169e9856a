/*
 * Base for timed animations: the caller sets a duration and optionally an interpolator, repeat
 * flag, listener and view, then calls start to stamp the start time, then calls
 * applyTransformation with the current time on each frame. That method turns elapsed time into a
 * fraction, passes it through the interpolator and hands the result to the subclass's abstract
 * applyTransformation, which writes into the given transformation. When the duration has passed, a
 * non-repeating animation stops and notifies its listener. A repeating one wraps into its next
 * round.
 */
package com.solbelor.age.ui.animation;

import com.solbelor.age.ui.FView;
import com.solbelor.age.ui.listener.FAnimationListener;

public abstract class FAnimation
{
	protected FAnimationListener _listener;
	protected FInterpolator _interpolator;
	/**
	 * Stays -1 until start is called; elapsed time is always measured from this value.
	 */
	protected long _startTime = -1;
	protected long _duration = 0;
	protected boolean _isStarted = false;
	protected boolean _isRepeat = false;
	/**
	 * When true, the end of a non-repeating run calls applyAnimationiResult before the listener is
	 * told.
	 */
	protected boolean _isApply;
	protected FView _view;
	
	public FAnimation()
	{
        // Uses the accelerate-decelerate curve as the default, so frames work without calling
        // setInterpolator.
        ensureInterpolator();
	}
	
	public void setParam(FView view, boolean isApply)
	{
		_view = view;
		_isApply = isApply;
	}
	
    /** 
     * 设置Interpolator
     * @param i 
     */  
	public void setInterpolator(FInterpolator i)
	{
		_interpolator = i;
	}
	
	public void setDuration(long duration)
	{
		_duration = duration;
	}
	
	public void setRepeat(boolean isRepeat)
	{
		_isRepeat = isRepeat;
	}
	
    public boolean isRepeat()
	{
		return _isRepeat;
	}
    
	public void start()
	{
		_startTime = System.currentTimeMillis();
		_isStarted = true;
		
		if(_listener != null)
		{
			_listener.onAnimationStart();
		}
	}

	public boolean isStarted()
	{
		return _isStarted;
	}
	
	public void setAnimationListener(FAnimationListener listener)
	{
		_listener = listener;
	}
	
	public void applyTransformation(long currentTime, FTransformation outTransformation)
	{
		final long escapedTime = currentTime - _startTime;
		// With a start at 1000, current time 1250 and duration 500, the fraction is 0.5.
		float normalizedTime = (float) escapedTime / _duration;
		
		if(escapedTime >= _duration)
		{
			if(!_isRepeat)
			{
				_isStarted = false;
				
				if(_isApply)
				{
					applyAnimationiResult();
				}
				
				if(_listener != null)
				{
					_listener.onAnimationEnd();
				}
				
				// Returning here applies no frame, so the output transformation keeps whatever it
				// already held.
				return;
			}
			else
			{
				// A repeating animation resets its subclass state, starts its next round and still
				// applies this frame, at its place in that round.
				reset();
				// For duration 500 and 1200 ms elapsed, the remainder is 200, so the new start is
				// 200 ms before now and this frame runs at 0.4.
				_startTime = currentTime - escapedTime % _duration;
				normalizedTime = (float) (escapedTime % _duration) / _duration;
			}
		}
		
		float interpolatedTime = _interpolator.getInterpolation(normalizedTime);
		applyTransformation(interpolatedTime, outTransformation);
	}
	
    /** 
     * 确保Interpolator已设置。 
     */  
    protected void ensureInterpolator()  
    {  
        if (_interpolator == null)  
        {  
            _interpolator = new FAccelerateDecelerateInterpolator();  
        }  
    }
    
	/** 
     * 根据动画播放的百分比生成Transformationt 
     * @param interpolatedTime 
     * @param transformation 
     */  
    protected abstract void applyTransformation(float interpolatedTime,  
            FTransformation transformation); 
    
    protected abstract void reset();
    
    protected abstract void applyAnimationiResult();

}

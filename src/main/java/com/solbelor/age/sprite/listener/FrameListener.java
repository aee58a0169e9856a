/*
 * Callbacks for work to run when a frame starts and ends.
 */
package com.solbelor.age.sprite.listener;

/**
 * 帧监听器 <br>
 * 用户可以自定义帧开始及帧结束时所需要处理的事件
 * 
 */
public interface FrameListener
{
    public abstract void onStart();

    public abstract void onEnd();
}

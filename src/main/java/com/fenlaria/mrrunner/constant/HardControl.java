/*
 * Tuning constants for three difficulty levels, each with its own speed step, minimum speed and
 * maximum speed, plus a shared power cap.
 */
package com.fenlaria.mrrunner.constant;

public class HardControl {
	public static final int EASY_SPEED_STEP=600;
	public static final int NORMAL_SPEED_STEP=400;
	public static final int HARD_SPEED_STEP=300;
	
	public static final int EASY_MIN_SPEED=9;
	public static final int NORMAL_MIN_SPEED=15;
	public static final int HARD_MIN_SPEED=18;
	
	public static final int EASY_MAX_SPEED=30;
	public static final int NORMAL_MAX_SPEED=32;
	public static final int HARD_MAX_SPEED=35;
	
	
	/**
	 * Difficulty identifiers run from 1 to 3.
	 */
	public static final int EASY=1;
	public static final int NORMAL=2;
	public static final int HARD=3;
	
	public static final int MAX_POWER=10;
	
}

/*
 * Process-wide screen scaling data. init stores the real screen size and the scale factors against
 * a reference size of 854x480, or 480x854 in portrait. For example, 1280x720 in landscape gives
 * rateX of about 1.499 and rateY of 1.5.
 */
package com.solbelor.age.framework.resource;

public class GlobalGameData {
	public static float rateX;
	public static float rateY;
	public static int STANDARD_SCREEN_WIDTH = 854;
	public static int STANDARD_SCREEN_HEIGHTH = 480;
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	/**
	 * A non-null value marks that the three-argument init has run; AbsGameActivity checks it.
	 */
	public static String isNull = null;

	public static void init(int screenWidth, int screenHeight) {
		rateX = (float) screenWidth / STANDARD_SCREEN_WIDTH;
		rateY = (float) screenHeight / STANDARD_SCREEN_HEIGHTH;
		SCREEN_WIDTH = screenWidth;
		SCREEN_HEIGHT = screenHeight;
	}
	
	public static void init(int windowWidth, int windowHeight, boolean isLandscape) {
		isNull = "Not null";
		if(isLandscape){
			STANDARD_SCREEN_WIDTH = 854;
			STANDARD_SCREEN_HEIGHTH = 480;
		}
		else {
			STANDARD_SCREEN_WIDTH = 480;
			STANDARD_SCREEN_HEIGHTH = 854;
		}
		
		init(windowWidth, windowHeight);
	}

}

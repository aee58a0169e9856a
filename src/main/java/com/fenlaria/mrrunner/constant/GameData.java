/*
 * Holds the game's shared static state: scale factors that map an 854x480 reference layout onto
 * the real screen, layout rectangles, mode and score fields, and decoded bitmaps and sprite frame
 * arrays. init stores the screen size and fills the scale factors, the background destination, the
 * floor and the baseline. initRescource decodes the background, sprite sheets, blocks and heart
 * from resources. Fields set by either method stay zero or null until it has run, and all fields
 * are mutable globals shared across the game.
 */
package com.fenlaria.mrrunner.constant;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.fenlaria.mrrunner.R;
import com.solbelor.age.sprite.FrameEntry;
import com.solbelor.age.sprite.FrameEntryFactory;

public class GameData {
	
	public static final  int STANDARD_SCREEN_WIDTH=854;
	public static final  int STANDARD_SCREEN_HEIGHTH=480;
	
	/**
	 * Zero until init stores the real screen size.
	 */
	public static int SCREEN_WIDTH=0;
	public static int SCREEN_HEIGHT=0;
	
	public static float rateX;
	public static float rateY;
	
	public static int BASE_LINE_Y;
	
	public static int halfBackgroundWidth;
	
	
	public static final int MODE_START_PAGE=1;
	public static final int MODE_TUTORIAL=2;
	public static final int MODE_GAME=3;
	
	public static int MAN_BASE_X=150;
	
	public static Rect floorRect;
	
	public static int score=0;
	
	public static int mode=MODE_START_PAGE;
	
	public static Rect backgroundDistRect;
	public static Rect backgroundSrcRect;

	public static int RESUME=1;
	public static int QUIT=2;
	public static int MAIN_MENU=3;
	public static int RETRY=4;
	
	
	public static int BEST_SCORE=0;
	
	public static int RANK=0;
	
	public static String PREF_BEST_SCORE="PREF_BEST_SCORE";
	
	public static String PREF_SOUND="PREF_SOUND";
	
	
	//Bitmap Object
	public static Bitmap block1;
	public static Bitmap block2;
	public static Bitmap background;
	public static Bitmap start;
	public static Bitmap heart;
	
	//Frame Entry
	public static FrameEntry[] runningFrames=null;
	public static FrameEntry[] jumpingFrames=null;
	public static FrameEntry[] crawlingFrames=null;
	public static FrameEntry[] fightingFrames=null;
	public static FrameEntry[] dieingFrames=null;
	public static FrameEntry[] enemyDieingFrames=null;
	public static FrameEntry[] swordsmanFrames=null;
	public static FrameEntry[] enemyWalkingFrames=null;
	public static FrameEntry[] flyingFrames=null;
	
	
	public static void init(int screenW,int screenH,Context context)
	{
		
		// The float cast avoids integer division: a 1280x720 screen gives rateX about 1.499 and
		// rateY 1.5, where integer division would give 1.
		rateX=(float)screenW/STANDARD_SCREEN_WIDTH;
		rateY=(float)screenH/STANDARD_SCREEN_HEIGHTH;
		
		SCREEN_WIDTH=screenW;
		SCREEN_HEIGHT=screenH;
		
		backgroundDistRect=new Rect();
		backgroundDistRect.left=0;
		backgroundDistRect.right=screenW;
		backgroundDistRect.top=0;
		backgroundDistRect.bottom=screenH;
		
		floorRect=new Rect();
		floorRect.left=0;
		floorRect.right=screenW;
		// The floor top is 310 reference pixels scaled by height, so a 720-pixel-high screen gives
		// 465; the 20-pixel thickness is not scaled.
		floorRect.top=(int)(310*rateY);
		floorRect.bottom=floorRect.top+20;
		
		// The baseline equals the floor top, so it only holds a real value after init.
		BASE_LINE_Y=floorRect.top;
		
	}
	
	public static void initRescource(Resources res)
	{
		background=BitmapFactory.decodeResource(res, R.drawable.bg);
		// Integer division drops an odd pixel, so a 1708-wide image gives 854; the source
		// rectangle then spans only the left half at full height.
		halfBackgroundWidth=background.getWidth()/2;
		backgroundSrcRect=new Rect();
		backgroundSrcRect.left=0;
		backgroundSrcRect.right=halfBackgroundWidth;
		backgroundSrcRect.top=0;
		backgroundSrcRect.bottom=background.getHeight();
		
		//Load Frames
		runningFrames= FrameEntryFactory.getFrameEntry(res, R.drawable.running, 52, 0, 10,2);
		jumpingFrames= FrameEntryFactory.getFrameEntry(res, R.drawable.jumping, 52, 0, 24, 1);
		crawlingFrames=FrameEntryFactory.getFrameEntry(res, R.drawable.crawling, 78, 0, 7,2);
		fightingFrames=FrameEntryFactory.getFrameEntry(res, R.drawable.fighting, 56,0, 15,2);
		dieingFrames=FrameEntryFactory.getFrameEntry(res, R.drawable.dieing, 73,0,4, 3);
		enemyWalkingFrames=FrameEntryFactory.getFrameEntry(res, R.drawable.enemy_walking, 52, 0, 11, 3);
		enemyDieingFrames=FrameEntryFactory.getFrameEntry(res, R.drawable.enemy_dieing, 78, 0,5, 1);
		flyingFrames=FrameEntryFactory.getFrameEntry(res, R.drawable.flying, 78, 0,1, 1);
		
		//Load Barries.
		block1=BitmapFactory.decodeResource(res, R.drawable.block_1);
		block2=BitmapFactory.decodeResource(res, R.drawable.block_2);
		
		heart=BitmapFactory.decodeResource(res, R.drawable.heart);
		
		
	}
	
	
	
	
	
}

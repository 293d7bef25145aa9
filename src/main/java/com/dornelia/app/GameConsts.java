/*
 * Shared constants: the default 480 by 320 screen size, a goal score multiplier, dialog captions
 * and user-facing messages. The message strings are not final, so they can be reassigned at
 * runtime.
 */
package com.dornelia.app;

public class GameConsts {
	
	public static final String APP_VERSION = "v.1.2   (c)gamestudio.example"; 
	
	public static final int DEFAULT_SCREEN_WIDTH = 480;
	public static final int DEFAULT_SCREEN_HEIGHT = 320;
	
	public static final float GOAL_SCORE_MUL = 4.2f;
	
	public static final String OK_CAPTION = "OK";
	public static final String CONFIRM_CAPTION = "Confirm";
	public static final String WARNING_CAPTION = "Warning";
	
	//Messages
	
	public static String DONE_MESSAGE = "Done";
	
	public static String CLEAR_STATISTICS_CONFIRM = "Are you sure you want to clear game statistics?";
	
	public static String SCREEN_NOT_SUPPORTED = "Sorry, but your screen resolution is not supported :(. Use only 320x480."; 
	
	public static String CONTROLS_TIP = "just angle your device!"; 
	
	
}

/*
 * Shows a centered text such as "Level 3" and hides it after a few seconds. A Timer created in the
 * constructor ticks once per second; while the title is active each tick takes a second off the
 * task's count, and reaching zero calls Hide, which stops further counting.
 */
package com.dornelia.app;

import android.graphics.Bitmap;

import java.util.Timer;
import java.util.TimerTask;

public class LevelTitle extends CanvasText {
	private static final String LEVEL_TITLE = "Level ";
	/**
	 * Counted in one-second timer ticks that run on their own schedule, so a Show between ticks
	 * stays visible between 4 and 5 seconds, or exactly 5 right after cancel restarts the timer.
	 */
	private static final int MAX_DISPLAYING_TIME = 5; // * 1000 ms.
	
	private int mLevel = 0;
	private boolean mInitialized = false, mActive = false;
	
	private Timer mDisplayTimer = null;
	private ObjectTimerTask mTimerTask = null;
	
    public LevelTitle(GameView inView, Bitmap bitmap, float xPos, float yPos) {
    	super(inView, bitmap, xPos, yPos);
    	
    	initTimers();
    }
    
	private void stopTimers() {
		if(mTimerTask != null)
			mTimerTask.cancel();
		if(mDisplayTimer != null)
			mDisplayTimer.cancel();
		// Lets the next Show create a fresh Timer, since a cancelled java.util.Timer cannot
		// schedule again.
		mInitialized = false;
	}
	
	private void initTimers() {
		if(!mInitialized) {
			mDisplayTimer = new Timer();
			mTimerTask = new ObjectTimerTask(MAX_DISPLAYING_TIME);
			mDisplayTimer.scheduleAtFixedRate(mTimerTask, 1000, 1000);
			mInitialized = true;
		}
	}
    
    private void setLevelText(String value) {
    	setText(value);
    	toCenter();
    }
    
    @Override
    public void Show() {
    	visible = true;
    	mActive = true;
    	initTimers();
    	// Each Show counts the full time anew.
    	mTimerTask.Initialize(MAX_DISPLAYING_TIME);
    }
    
    public void Show(int level) {
    	Show();
    	
    	mLevel = level;
    	String txt = LEVEL_TITLE + String.valueOf(mLevel);
    	setLevelText(txt);
    }
    
    public void Show(String value) {
    	Show();
    	setLevelText(value);
    }
    
    @Override
    public void Hide() {
    	mActive = false;
    	visible = false;
    }
    
    public void cancel() {
    	Hide();
    	stopTimers();
    }
	
	private class ObjectTimerTask extends TimerTask {
		private int mMaxSeconds = 0;
		private int mCurSeconds = 0;
		
		public ObjectTimerTask(int MaxSeconds) {
			Initialize(MaxSeconds);
		}
		
		public void Initialize(int MaxSeconds) {
			mMaxSeconds = MaxSeconds;
			mCurSeconds = mMaxSeconds;
		}
		
		/**
		 * Clamps at zero, so an oversized step still ends the count and hides the title.
		 */
		public void decTime(int value) {
			mCurSeconds -= value;
			if(mCurSeconds < 0)
				mCurSeconds = 0;
			if(mCurSeconds == 0)
				Hide();
		}

		@Override
		public void run() {
			if(mActive)
				decTime(1);
		}
	}
}

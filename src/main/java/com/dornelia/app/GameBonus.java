/*
 * Times one active bonus effect. activate sets its type and a 10-second countdown, or adds 10
 * seconds if a bonus is already active. A java.util.Timer ticks once a second on its own thread.
 * Each tick lowers the count by one unless the bonus is inactive or paused, then stores it with
 * setBonusTime. At 0 that cancels the bonus and tears down the timer, and the next activate builds
 * a new one. While active, draw shows an icon for some types and getBonusTitle gives a label.
 */
package com.dornelia.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import java.util.Timer;
import java.util.TimerTask;

public class GameBonus {
	private static final int DEFAULT_BONUS_TIME = 10;
	
	private int mOldTime = -1;
	private int mCurrentTime = 0;
	private int mMaxBonusTime = DEFAULT_BONUS_TIME;
	private Timer mBonusTimer = null;
	private BonusTimerTask mTimerTask = null;
	
	private boolean mInitialized = false;
	/**
	 * volatile because the timer thread reads these flags on every tick.
	 */
	private volatile boolean mActive = false;
	private volatile boolean mPaused = false; 
	
	private CanvasActivity mActivity = null;
	
	//bonus types
	public static enum enBonusType {
		btNone,
		btFastMove,
		btSlowMove,
		btInvertMove,
		btAddScore,
		btDoubleScore,
		btAddTime,
		btResetState
	}
	
	public enBonusType BonusType = enBonusType.btNone;
	
	public GameBonus(CanvasActivity MainActivity) {
		mActivity = MainActivity;
		initTimer();
	}
	
	private void stopTimer()
	{
		if ( mTimerTask!=null ) {
			mTimerTask.cancel();
		}
		if ( mBonusTimer!=null ) {
			mBonusTimer.cancel();
		}
		mTimerTask = null;
		mBonusTimer = null;
		mInitialized = false;
	}
	
	private void initTimer() {
		if ( !mInitialized ) {
			mBonusTimer = new Timer();
			mTimerTask = new BonusTimerTask(mMaxBonusTime);
			// The first tick comes one second after scheduling, then one every second.
			mBonusTimer.scheduleAtFixedRate(mTimerTask, 1000, 1000);  
			mOldTime = -1;
			mInitialized = true;
		}
	}
	
	private class BonusTimerTask extends TimerTask {
		
		private int mMaxSeconds = 0;
		private int mCurSeconds = 0;
		
		public BonusTimerTask(int MaxSeconds) {
			Initialize(MaxSeconds);
		}
		
		public void Initialize( int MaxSeconds ) {
			mMaxSeconds = MaxSeconds;
			mCurSeconds = mMaxSeconds; 
		}
		
		
		public void decTime( int value ) {
			mCurSeconds -= value;
			// Clamped at 0 so setBonusTime sees 0 and cancels.
			if( mCurSeconds < 0) mCurSeconds = 0;
			setBonusTime( mCurSeconds );
		}
		
		
		@Override
		public void run() {
			if( mActive && !mPaused ) {
				decTime(1);
			}
		}
	}
	
	public synchronized void setBonusTime( int value ) {
		mCurrentTime = value;
		// Runs on the timer thread; with 1 second left, a tick stores 0 and cancel stops this
		// timer from inside its own task.
		if( mCurrentTime<=0) cancel();
	}
	
	public int getBonusTime() {
		return mCurrentTime;
	}
	
	public synchronized void activate( enBonusType curType ) {
		BonusType = curType;
		if ( mActive ) {
			// Active with 4 seconds left, another activate gives 14, and the new type replaces the
			// old one.
			mCurrentTime += mMaxBonusTime;
		} else {
			mActive = true;
			this.mCurrentTime = mMaxBonusTime;
		}
		// Rebuilds the timer if cancel tore it down; the task keeps its own counter, which must
		// then be reset to mCurrentTime.
		this.initTimer();
		// The task counts down from the time set here.
		mTimerTask.Initialize(mCurrentTime);
	}
	
	/**
	 * Leaves the timer running; its ticks do nothing while mActive is false.
	 */
	public void stop() {
		mActive = false;
		this.mCurrentTime = mMaxBonusTime;
		BonusType = enBonusType.btNone;
		mOldTime = -1;
	}
	
	public synchronized void cancel() {
		this.stop();
		mPaused = false;
		mActive = false;
		stopTimer();
	}
	
	public void pause() {
		mPaused = true;
	}
	
	public void resume() {
		mPaused = false;
	}
	
	public boolean isActive() {
		return mActive;
	}
	
	/**
	 * Mirrors y against the view height: height 320 and value 100 give 220.
	 */
	private int flipVertical(float value) {
		return (int) (  mActivity.getView().getHeight() - value );
	}
	
	public void draw(Canvas canvas, Point drawPos) {
		if (this.isActive()) {
			Bitmap img = null;
			// btNone, btAddScore, btAddTime and btResetState have no icon, so nothing is drawn for
			// them.
			switch ( BonusType ) {
				case btFastMove: img = mActivity.getSurface(R.drawable.star); break;
				case btSlowMove: img = mActivity.getSurface(R.drawable.snow); break;
				case btInvertMove: img = mActivity.getSurface(R.drawable.mushroom); break;
				case btDoubleScore: img = mActivity.getSurface(R.drawable.dbl_score); break;
			}
			if (img != null ) {
				// Passing y plus the icon height puts the icon's lower edge at drawPos.y after
				// mirroring; its right edge sits 2 px left of drawPos.x.
				int yPos = flipVertical( drawPos.y+img.getHeight() );
				canvas.drawBitmap(img , drawPos.x - img.getWidth() - 2, yPos, null);
			}
	
		}
	}
	
	public String getBonusTitle()
	{
		String title = "";
		
		// Types not listed, such as btNone and btAddScore, give an empty title.
		switch ( BonusType ) {
			case btFastMove: title = "Faster"; break;
			case btSlowMove: title = "Slower"; break;
			case btInvertMove: title = "Invert motion"; break;
			case btDoubleScore: title = "Double"; break;
			case btAddTime: title = "Time bonus"; break;
			case btResetState: title = "Clear bonus"; break;
		}
		
		return title;
	}
	
}

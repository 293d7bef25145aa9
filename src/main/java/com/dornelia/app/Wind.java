/*
 * Keeps a temporary wind gust: activate picks a random signed speed and arms a countdown, and
 * getWindSpeed reports that speed until the count reaches zero. A java.util.Timer ticks once a
 * second on its own thread. Each tick, only while the gust is active and not paused, lowers the
 * task's count and copies it into mCurrentTime through setTime. At zero, setTime calls cancel,
 * which resets the state and discards the timer.
 */
package com.dornelia.app;

import java.util.Timer;
import java.util.TimerTask;

public class Wind {
	public static final float MAX_WIND_SPEED = 2.5f;
	private int	mOldTime = -1;
	private int	mCurrentTime = 0;
	private int	mMaxWindTime = 4; // sec
	private Timer mWindTimer = null;
	private WindTimerTask mTimerTask = null;
	private boolean mInitialized = false;
	
	private class WindTimerTask extends  TimerTask {
		private int mMaxSeconds = 0;
		private int	mCurSeconds = 0;
		
		WindTimerTask(int MaxSeconds) {
			Initialize(MaxSeconds);
		}
		
		public void Initialize(int MaxSeconds) {
			mMaxSeconds = MaxSeconds;
			mCurSeconds = mMaxSeconds;
		}
		
		public void decTime(int value) {
			mCurSeconds -= value;
			
			if (mCurSeconds < 0)
				mCurSeconds = 0;
				
			setTime(mCurSeconds);
		}
		
		public void run() {
			if (mActive && !mPaused)
				decTime(1);
		}
	}
	
	private boolean     mActive = false;
	private boolean     mPaused = false;
	private float		mWindSpeed = 0.0f;
	
	private GameActivity mActivity = null;
	
	private void stopTimer() {
		if (mTimerTask != null)
			mTimerTask.cancel();
		if	(mWindTimer != null)
			mWindTimer.cancel();
		mTimerTask = null;
		mWindTimer = null;
		mInitialized = false;
	}
	
	private void initTimer() {
		if (!mInitialized) {
			// A cancelled Timer cannot schedule again, which is why cancel clears mInitialized so
			// that the next activate builds a fresh Timer and task.
			mWindTimer = new Timer();
			mTimerTask = new WindTimerTask(mMaxWindTime);
			mWindTimer.scheduleAtFixedRate(mTimerTask, 1000, 1000);
			mOldTime = -1;
			mInitialized = true;
		}
	}		
	
	public Wind(GameActivity MainActivity) {
		mActivity = MainActivity;
		initTimer();
	}
	
	public void setTime(int value) {
		mCurrentTime = value;
		if (mCurrentTime <= 0)
			cancel();
	}
	
	public int getTime() {
		return mCurrentTime;
	}
	
	private int getRndNegative() {
		int value = (int)(Math.random() * 4);
		// value is 0 to 3; 0 and 2 give -1 while 1 and 3 give 1, so each sign has even odds.
		return (value % 2) == 0 ? -1 : 1;
	}
	
	private void calcWindSpeed() {
		// The magnitude falls from 0.1 up to 2.6 and is never zero: a random 0.5 gives 1.25 + 0.1
		// = 1.35 before the sign is applied.
		mWindSpeed = (float)(Math.random() * MAX_WIND_SPEED) + 0.1f;
		mWindSpeed *= getRndNegative();
	}

	public float getWindSpeed() {
		return mWindSpeed;
	}

	
	public boolean activate() {
		// Returns false while a gust is running, so that gust keeps its speed and time.
		if (mActive)
			return false;
		try	{
			mActive = true;
			calcWindSpeed();
			mCurrentTime = mMaxWindTime;
			initTimer();
		}
		catch(Exception e) {
			mActive = false;
			return false;
		}
		return mActive;
	}
	
	public void stop() {
		mActive = false;
		mCurrentTime = mMaxWindTime;
		mOldTime = -1;
		mWindSpeed = 0;
	}
	
	public void cancel() {
		stop();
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
}

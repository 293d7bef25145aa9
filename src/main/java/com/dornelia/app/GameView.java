/*
 * Maps a fixed design-size coordinate space onto the real screen or view. Both constructors take
 * the parent pixel size and call calcData, which decides whether scaling is needed and sets
 * per-axis factors that getScaledWidth and getScaledHeight apply.
 */
package com.dornelia.app;

import android.util.DisplayMetrics;
import android.view.SurfaceView;

public class GameView {
	private float mWidthKoef = 1.0f;
	private float mHeightKoef = 1.0f;
	private boolean mIsScaledScreen = false;
	
	private int mWidth = 0, mHeight = 0, mAdvertHeight = 0;
	
	private DisplayMetrics mMetrics = null;
	private SurfaceView mView = null;

    public GameView(DisplayMetrics Metrics) {
    	mMetrics = Metrics;
    	mWidth = mMetrics.widthPixels;
    	mHeight = mMetrics.heightPixels;
    	calcData();
    }
    
    public GameView(SurfaceView View) {
    	mView = View;
    	mWidth = mView.getWidth();
    	mHeight = mView.getHeight();
    	calcData();
    }
	
	/**
	 * Works in either orientation: the longer side is checked against the design width and the
	 * shorter against the design height, and equal sides take the second branch.
	 */
	public boolean isBadScreen() {
		// I should check for scaling because my graphic was designed for
		// standard screen size - 480(Width)x320(Height) so if screen size is
		// another value then I should scale images according to screen
		// dimension 
		return mWidth > mHeight ? mWidth!=GameConsts.DEFAULT_SCREEN_WIDTH || mHeight!=GameConsts.DEFAULT_SCREEN_HEIGHT
				                : mHeight!=GameConsts.DEFAULT_SCREEN_WIDTH || mWidth!=GameConsts.DEFAULT_SCREEN_HEIGHT;
	}
	
	public boolean isNeedToScale() {
		return mIsScaledScreen;
	}
	
	private void calcData() {
		mIsScaledScreen = isBadScreen();
		
		// The factor is parent size over design size: at twice the design width it is 2.0, so
		// getScaledWidth(10.4f) gives round(20.8) = 21, while an unscaled screen truncates to 10.
		mWidthKoef = mWidth / (float)getWidth() ;
		mHeightKoef = mHeight / (float)getHeight();
	}

	public int getScaledWidth(float value) {
		return !mIsScaledScreen ? (int)value
                                : Math.round(mWidthKoef * value);
	}

	public int getScaledHeight(float value) {
		return !mIsScaledScreen ? (int)value
                                : Math.round(mHeightKoef * value);
	}
	
	public int getParentWidth() {
		return mWidth;
	}
	
	public int getParentHeight() {
		return mHeight;
	}
	
	public int getWidth() {
		return GameConsts.DEFAULT_SCREEN_WIDTH;
	}
	
	public int getHeight() {
		return GameConsts.DEFAULT_SCREEN_HEIGHT - mAdvertHeight;
	}

	public void setAdvertHeight(int value) {
		mAdvertHeight = value;
		mHeight -= mAdvertHeight;
	}
	public int getAdvertHeight() {
		return mAdvertHeight;
	}
}

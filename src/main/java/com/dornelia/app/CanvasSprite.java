/*
 * Bitmap sprite drawn onto an Android Canvas: draw stores the canvas, paints the current frame or
 * the whole bitmap at a position flipped so y counts up from the bottom of the view, then steps
 * any running frame animation. Draw sizes are cached after first use, and ResetState repositions
 * the sprite by its move mode.
 */
package com.dornelia.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

public class CanvasSprite extends Renderable
{	
	public enImageType SpriteType = enImageType.itNone;
	protected Canvas mCanvas = null;
	private boolean mIsPlayAnimation = false;
	private int mAnimStartFrame = 0;
	private int mAnimFinishFrame = 0;
	private int mAnimSkipDrawCount = 0;
	private int mCurrentDrawSkip = 0;
	private int mCacheWidth = -1;
	private int mCacheHeight = -1;
	private Bitmap mBitmap;
	public boolean CanScale = true;
	
	/**
	 * The bitmap must not be null, since its width and height are read at once.
	 */
	public CanvasSprite(Bitmap bitmap, enImageType sprType)
	{
		mBitmap = bitmap;
		width = mBitmap.getWidth();
		height = mBitmap.getHeight();
		MoveMode = enMoveMode.mmDefault;
		SpriteType = sprType;
	}
	
	public void setRotateAngle(float value)
	{
		rotateAngle = value;
		Matrix mtx = new Matrix();
		mtx.postRotate(rotateAngle);
		// Each call rotates the already rotated bitmap again, so angles add up across calls while
		// rotateAngle holds only the last value.
		mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), mtx, true);
	}
	
	public boolean isAnimationPlaying() { return mIsPlayAnimation; }
	
	/**
	 * The finish frame is clamped to the last frame, but the start frame is taken as given.
	 */
	public void playAnimation(int startFrame, int finishFrame, int skipDrawCount)
	{
		mAnimStartFrame = startFrame;
		mAnimFinishFrame = finishFrame;
		if(mAnimFinishFrame >= mFramesCount) mAnimFinishFrame = mFramesCount - 1;
		mIsPlayAnimation = true;
		CurrentFrame = mAnimStartFrame;
		mAnimSkipDrawCount = skipDrawCount;
	}
	
	public void stopAnimation() 
	{ 
		if(!mIsPlayAnimation) return;
		mIsPlayAnimation = false;
		CurrentFrame = mAnimStartFrame;
	}
	
	/**
	 * Runs after each visible draw; the frame advances once every skipDrawCount + 1 draws.
	 * Example: start 0, finish 2, skip 1 shows frames 0, 0, 1, 1, 2, then stops and resets to
	 * frame 0.
	 */
	private void checkPlayingAnimation()
	{
		if(!mIsPlayAnimation) return;
		if(CurrentFrame == mAnimFinishFrame)
			stopAnimation();
		else
		{
			if(CurrentFrame + 1 <= mAnimFinishFrame)
			{
				if(mCurrentDrawSkip < mAnimSkipDrawCount)
					mCurrentDrawSkip++;
				else
				{
					mCurrentDrawSkip = 0;
					CurrentFrame++;
				}
			}
		}
	}
	
	/**
	 * Before any canvas is stored, the value comes back unflipped.
	 */
	protected int flipVertical(float value)
	{
		if(mCanvas == null) return (int)value;
		return (int) (mView.getHeight() - value);
	}
	
	protected boolean isScaledDraw()
	{
		if(!mView.isNeedToScale()) return false;
		return CanScale;
	}
	
	/**
	 * Computed on the first call and kept afterwards; a frame list uses FrameWidth instead of the
	 * computed width.
	 */
	protected int getDrawWidth()
	{
		if(mCacheWidth != -1) return mCacheWidth; // retrive calculated width from the cache
		mCacheWidth = (int) getCalcWidth();
		if(isFrameList())
			mCacheWidth = FrameWidth;
		return mCacheWidth;
	}
	
	protected int getDrawHeight()
	{
		if(mCacheHeight != -1) return mCacheHeight; // retrive calculated height from the cache
		mCacheHeight = (int) height;
		return mCacheHeight;
	}
	
	protected float getDrawX() { return x; }
	
	/**
	 * Example: view height 800, y 100 and height 50 give a top edge of 650.
	 */
	protected float getDrawY()
	{
		return flipVertical(y+height);
	}
	
	protected Rect getDrawRect(float xPos, float yPos)
	{
		float drawX = getDrawX();
		float drawY = getDrawY();
		return new Rect((int)drawX, (int)drawY, (int)(getDrawWidth()+drawX), (int)(getDrawHeight()+drawY));
	}
	
	protected void displayBitmap()
	{ 
		if(mBitmap != null) 
		{ 
			Rect dstRect = getDrawRect(x, y);
			// Frame lists and scaled drawing copy a source rect into the destination rect,
			// stretching to its size; otherwise the bitmap is drawn unscaled at the rect's
			// top-left corner.
			if(isFrameList() || isScaledDraw())
				mCanvas.drawBitmap(mBitmap, getFrameRect(CurrentFrame), dstRect , null);
			else
				mCanvas.drawBitmap(mBitmap, dstRect.left, dstRect.top, null);
		}
	}
	
	public void draw(Canvas canvas)
	{
		if(mCanvas != canvas) mCanvas = canvas;
		if(!visible) return;
		displayBitmap();
		checkPlayingAnimation();
	}
	
	public void ResetState()
	{
		// Modes not listed here, such as mmDefault, leave the position unchanged.
		switch(MoveMode)
		{
			case mmFly:	
				x = mView.getWidth(); // hide at the right side of the screen
			break;
			case mmFall:
				resetYPos();
				calcWeight();
			break;
			case mmSlideOut:
				y = -height;
				x = -getCalcWidth();
			break;
			case mmSlideIn:
				y = height;
				x = getCalcWidth();
			break;
			case mmRandomMove:
				resetRandomPos();
			break;
		}
	}
}

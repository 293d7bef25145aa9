/*
 * Positioned screen element on top of CanvasSprite: it can be offset by a parent, centred in its
 * parent or the view, hit-tested against a touch point, and stepped between a normal and a pressed
 * frame by Push.
 */
package com.dornelia.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public class CanvasComponent extends CanvasSprite
{
	protected Bitmap mBitmap = null;
	protected CanvasComponent mParent = null;
	public String Name = "";
	public boolean isPushed = false;
	public boolean isCanPush = false;
	public CanvasComponent(GameView inView, Bitmap bitmap, int Left,  int Top)
	{
		super(bitmap, enImageType.itComponent);
		mBitmap = bitmap;
		y = Top;
		x = Left;
		basicInit(mBitmap, inView); 
		setStartPos(x, y);
	}
	public float getObjectWidth() { return getCalcWidth(); }
	public float getObjectHeight() { return height; }
	
	/**
	 * Example: view width 480 and object width 100 give x = 190; the result is relative, so the
	 * parent offset that setParent added is not reapplied.
	 */
	public void toCenter()
	{
		if(mView == null) return;
		float curWidth = mView.getWidth();
		float curHeight = mView.getHeight();
		if(mParent != null)
		{
			curWidth = mParent.getObjectWidth();
			curHeight = mParent.getObjectHeight();
		}
		x = (int)((curWidth-getObjectWidth())/2);
		y = (int)((curHeight-getObjectHeight())/2);
	}
	/**
	 * Each call adds the parent's current position to x and y, so calling it twice shifts the
	 * component twice.
	 */
	public void setParent(CanvasComponent Parent)
	{
		mParent = Parent;
		if(mParent != null)
		{
			x += mParent.x;
			y += mParent.y;
		}
	}
	@Override
	protected float getDrawY()
	{
		// With a parent, y is used as is, without the vertical flip the sprite applies.
		if(mParent != null) 
			return y;
		else
			return super.getDrawY();
	};
	protected void drawComponent()
	{
		if(mBitmap != null)
			displayBitmap();
	}
	@Override
	public void draw(Canvas canvas)
	{
		if(!visible) return;
		mCanvas = canvas;
		drawComponent();
	}
	
	private Rect getScaledRect(Rect value)
	{
		if(!mView.isNeedToScale()) return value;
		value.left = mView.getScaledWidth(value.left);
		value.right = mView.getScaledWidth(value.right);
		value.top = mView.getScaledHeight(value.top);
		value.bottom = mView.getScaledHeight(value.bottom);
		return value;
	}
	
	/**
	 * The point becomes an empty rect, so Rect.intersects succeeds only when the point lies
	 * strictly inside the scaled rect; touches exactly on an edge miss.
	 */
	public boolean isIntersect(float xPos, float yPos)
	{
		Rect curRect = getScaledRect(getObjectRect());
		Rect newRect = new Rect((int)xPos, (int)yPos, (int)xPos, (int)yPos);
		return Rect.intersects(curRect, newRect);
	}
	public void Push(boolean state)
	{
		if(!isCanPush) return;
		if(!visible) return;
		isPushed = state;
		if(isFrameList())
		{
			// A press moves to frame 1 and a release back to 0; the clamp keeps the frame in that
			// range after repeated presses or releases.
			if(isPushed)
				CurrentFrame++;
			else
				CurrentFrame--;	
			if(CurrentFrame < 0) 
				CurrentFrame = 0; 
			else
				 if(CurrentFrame > 1) 
					 CurrentFrame = 1;
		}
	}
	public Point getPos() { return new Point((int)x, (int)y); }
}

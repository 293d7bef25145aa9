/*
 * Draws an array of sprites, either straight onto a canvas passed in per frame or into an
 * offscreen RGB_565 bitmap that is then copied, stretched if the view asks, onto that canvas. It
 * also passes touch presses and releases on to the window sprites. basicInit must run first,
 * because it stores the sprites and view and sizes the offscreen bitmap from the view. drawFrame
 * supplies the target canvas, and draw picks the canvas that drawSprites paints into. After clear
 * recycles the bitmap, sprites are painted directly onto the target canvas.
 */
package com.dornelia.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class BaseMover implements Runnable
{
 private Bitmap mBmpToCanvas = null;
 private Canvas mDrawCanvas = null;
 
 protected GameView mGameView = null;
 protected CanvasSprite[] mRenderables = null;
 protected Canvas mCanvas = null;
 protected Canvas mDefaultCanvas = null;
 protected boolean isFirstLoop = true;
 protected boolean mDisableDraw = false;
 protected boolean mDisableMovement = false;
 
 protected float axelX = 0;
 protected float axelY = 0;
 protected float axelZ = 0;

 public Statistics GameStat = new Statistics();
	
 private void createBaseBitmap()
 {
  // Sized from the view's own width and height, not the parent's; drawCanvasImage stretches it to
  // the parent size when scaling is needed.
  mBmpToCanvas = Bitmap.createBitmap(mGameView.getWidth(), mGameView.getHeight(), Bitmap.Config.RGB_565);
  mDrawCanvas = new Canvas(mBmpToCanvas);
 }
	
 public void basicInit(CanvasSprite[] renderables, GameView inView)
 {
  mGameView = inView;
  mRenderables = renderables;
	
  createBaseBitmap();
 }

 /**
  * A release clears the pushed state of every window; a press gives each window the coordinates to
  * test against its own controls.
  */
 public void OnScreenTouch(boolean isUp, float left, float top)
 {
  if (isUp)
  {
	for (int i = 0; i < mRenderables.length; i++)
	{
	 if(mRenderables[i] instanceof CanvasWindow)
	 {
	  ((CanvasWindow)mRenderables[i]).UnPushAll();
	 }
	}
  }
  else
  {
	 for (int i = 0; i < mRenderables.length; i++)
	 {
	  if(mRenderables[i] instanceof CanvasWindow)
	  {
	   ((CanvasWindow)mRenderables[i]).pushObject(left, top);
	  }
	 }
  }
 }
 
 public void setAxel(float x, float y, float z){
     axelX = x;
     axelY = y;
     axelZ = z;
 }
	
 private Rect getDrawRect()
 {
  int drawWidth = mGameView.getParentWidth();
  int drawHeight = mGameView.getParentHeight();
 	
  return new Rect(0, 0, drawWidth, drawHeight);
 }
 
 private Rect getSourceDrawRect()
 {
  int drawWidth = mBmpToCanvas.getWidth();
  int drawHeight = mBmpToCanvas.getHeight();
 	
  return new Rect(0, 0, drawWidth, drawHeight);	
 }

 protected void drawCanvasImage()
 {	
  if (mBmpToCanvas != null && mDefaultCanvas != null)
  {
   if (mGameView.isNeedToScale())
   {
    // The source is the whole offscreen bitmap and the destination the whole parent area, e.g. a
    // 320x480 bitmap stretched to 480x800.
    mDefaultCanvas.drawBitmap(mBmpToCanvas, getSourceDrawRect(), getDrawRect(), null);
   }
   else
   {
    mDefaultCanvas.drawBitmap(mBmpToCanvas, 0, 0, null);
   }
  }
 }
 
 public void draw()
 {
  if (mBmpToCanvas != null)
  {
   mCanvas = mDrawCanvas;
  }
  else
  {
   mCanvas = mDefaultCanvas;
  }
	
  if (!mDisableDraw)
  {
   drawSprites();
   drawCanvasImage();
  }
 }
 
 public void refreshScreen()
 {
  // mCanvas is only set inside draw, so this does nothing until drawFrame has drawn at least once.
  if (mCanvas != null)
  {
   draw();
  }
 }
 
 protected void drawSprites()
 {
  if (mRenderables != null && !mDisableDraw)
  {
   for (int x = 0; x < mRenderables.length; x++)
   {
    if (mRenderables[x] != null)
    {
     mRenderables[x].draw(mCanvas);
    }
   }
  }
 }
 
 public void drawFrame(Canvas canvas)
 {
  mDefaultCanvas = canvas;
 	
  if (!mDisableDraw)
  {
   draw();
  }
 }
 
 public void clear()
 {
  if (mBmpToCanvas != null)
  {
   mBmpToCanvas.recycle();
   mBmpToCanvas = null;
  }
 }
 
}

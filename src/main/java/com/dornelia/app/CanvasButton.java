/*
 * A pushable two-state component. Both constructors build a CanvasComponent and then use a
 * two-frame bitmap, unpushed; the named form also sets Name for click routing.
 */
package com.dornelia.app;

import android.graphics.Bitmap;

public class CanvasButton extends CanvasComponent
{
 private void initialize()
 {
  initAsFrameList(2); 
 
  isCanPush = true;
  isPushed = false;
 }
	
 public CanvasButton(GameView inView, Bitmap bitmap, int Left, int Top)
 {
  super(inView, bitmap, Left, Top);
  initialize();
 }
 
 public CanvasButton(String ButtonName, GameView inView, Bitmap bitmap, int Left, int Top)
 {
  super(inView, bitmap, Left, Top);

  Name = ButtonName;
  
  initialize();
 }
}

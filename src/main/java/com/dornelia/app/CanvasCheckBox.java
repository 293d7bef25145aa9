/*
 * Image checkbox built on CanvasButton: it keeps a checked flag and picks one of three bitmap
 * frames from it, showing the pressed frame while held.
 */
package com.dornelia.app;

import android.graphics.Bitmap;

public class CanvasCheckBox extends CanvasButton
{
	private boolean mChecked = false;
	public CanvasCheckBox(String ButtonName, GameView inView, Bitmap bitmap, int Left,  int Top)
	{
		super(ButtonName, inView, bitmap, Left, Top);
		initAsFrameList(3); // checked state, push state, unchecked state
		setState(mChecked);
	}
	public void setState(boolean state) 
	{ 
		mChecked = state; 
		if(mChecked) 
			CurrentFrame = 0; 
		else 
			CurrentFrame = 2; 
	}
	public boolean isChecked() { return mChecked; }
	public void check() { setState(true); }
	public void unCheck() { setState(false); }
	/**
	 * Unlike CanvasComponent.Push, this does not check isCanPush; only a press (true) flips the
	 * check state, so a press followed by its release toggles it once.
	 */
	public void Push(boolean state)
	{
		if(!visible) return;
		isPushed = state;
		if(isFrameList())
		{
			if(isPushed)
				mChecked = !mChecked;
			if(isPushed)
				CurrentFrame = 1;
			else
			{
				if(mChecked)
					CurrentFrame = 0;
				else
					CurrentFrame = 2;
			}
		}
	}
}

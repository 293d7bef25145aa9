/*
 * Builds the start menu: Initialize adds start, record and sound controls stacked below a top
 * offset, centres the window, then places a version line, and draw paints the window plus that
 * line while visible. Initialize must run before draw, since the version text is created there.
 */
package com.dornelia.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class StartMenuWindow extends CanvasWindow
{	
	private static final int LEFT_OFFSET = 50;
	private static final int TOP_OFFSET = 65;
	
	private CanvasText mVersion = null;
	
	public StartMenuWindow(GameView inView, Bitmap bitmap, int Left, int Top)
	{	super(inView, bitmap, Left, Top);
		Name = "start_menu_window";
	}
	
	private void addStartButton(Bitmap bmp)
	{	CanvasButton btn = new CanvasButton("start_game_btn", mView, bmp, 0, 0);
		addComponent(btn);
		btn.toCenter();
		btn.y = TOP_OFFSET;
	}
	
	private void addTreasureButton(Bitmap bmp)
	{	CanvasButton btn = new CanvasButton("treasure_btn", mView, bmp, 0, 0);
		addComponent(btn);
		btn.toCenter();
		btn.y = TOP_OFFSET + btn.height - 15;
	}
	
	private void addSoundCheckBox(Bitmap bmp)
	{	CanvasCheckBox btn = new CanvasCheckBox("sound_btn", mView, bmp, 0, 0);
		btn.check();
		addComponent(btn);
		btn.toCenter();
		// The box starts checked, so sound is on until the player unchecks it.
		btn.y = TOP_OFFSET + btn.height * 2 + 18;
	}
	
	public boolean isSoundEnabled()
	{	CanvasCheckBox btn = (CanvasCheckBox) getObject("sound_btn");
		// A missing "sound_btn" component counts as sound off.
		return (btn == null) ? false : btn.isChecked();
	}
	
	private void setVersionText()
	{	mVersion = new CanvasText(mView, mParentActivity.getSurface(R.drawable.green_font), 0, 0);
		mVersion.setText("v.1.2   (c)studio.example");
		mVersion.setStartPos(x + LEFT_OFFSET, 7);
	}
	
	public void Initialize(GameActivity parent)
	{ mParentActivity = parent;
		addStartButton(mParentActivity.getSurface(R.drawable.start_game_btn));
		addTreasureButton(mParentActivity.getSurface(R.drawable.record_btn));
		addSoundCheckBox(mParentActivity.getSurface(R.drawable.sound_btn));
		moveToCenter();
		// Runs after moveToCenter because the text's x is the window's x plus LEFT_OFFSET, so it
		// follows the centred position.
		setVersionText();
	}
	
	private void drawAppVersion(Canvas canvas)
	{	if(visible)
			mVersion.draw(canvas);
	}
	
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		drawAppVersion(canvas);
	}
}

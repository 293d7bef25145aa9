/*
 * Lays out a start dialog with a start button in the bottom-right corner, a title, a "You have:"
 * time row, a goal row and a tip row, each found again by component name. Initialize adds them;
 * setTitle, setTime, setGoalValue and setTip then fill them in, re-centring text whose width
 * changes. Those setters do nothing if the named component was never added.
 */
package com.dornelia.app;

import android.graphics.Bitmap;
import android.graphics.Point;

public class StartWindow extends CanvasWindow
{
	private static final int LEFT_OFFSET = 12;
	private static final int TOP_OFFSET = 48;
	
	private static final String TIME_CAPTION = "You have:";
	private static final String GOAL_CAPTION = "To get:";
	
	public StartWindow(GameView inView, Bitmap bitmap, int Left, int Top)
	{	super(inView, bitmap, Left, Top);
		Name = "start_window";
	}
	
	/**
	 * Row 0 is the title; the first value is the font's text height times Row + 1, so row 2 passes
	 * three text heights, together with TOP_OFFSET.
	 */
	private float getRowTop(int Row, CanvasText txt)
	{ return getTop(txt.getTextHeight() * (Row + 1), TOP_OFFSET);
	}
	
	private CanvasText createText(Bitmap fontBmp)
	{	CanvasText result = new CanvasText(mView, fontBmp, 0, 0);
		result.setDrawOffset(new Point(-5, -3));
		return result;
	}
	
	private void addStartButton(Bitmap bmp)
	{	CanvasButton btn = new CanvasButton("start_btn", mView, bmp, 0, 0);
		// Placed from the window's own size: 24 pixels in from the right edge, and 19 up from the
		// bottom after the +5.
		btn.x = width - btn.getObjectRect().width() - 24;
		btn.y = height - btn.height - 24 + 5;
		addComponent(btn);
	}
	
	private void addTitleText(Bitmap bmp)
	{	CanvasText txt = createText(bmp);
		txt.setText("");
		txt.Name = "title_text";
		addComponent(txt);
	}
	
	private void addTimeCaptionText(Bitmap bmp)
	{	CanvasText txt = createText(bmp);
		txt.setText(TIME_CAPTION);
		txt.Name = "time_caption_text";
		txt.x = LEFT_OFFSET;
		txt.y = getRowTop(2, txt);
		addComponent(txt);
	}
	
	private void addTimeText(Bitmap bmp)
	{	CanvasText txt = createText(bmp);
		txt.Name = "time_text";
		txt.DisplayAsTime = true;
		txt.setNumber(0);
		txt.setMaxSize(2);
		txt.DisplayMinutesSymbol = true;
		// The number sits right of the caption, one LEFT_OFFSET past the caption's measured width,
		// on the same row.
		txt.x = 2 * LEFT_OFFSET + txt.getTextWidth(TIME_CAPTION);
		txt.y = getRowTop(2, txt);
		addComponent(txt);
	}
	
	private void addGoalText(Bitmap bmp)
	{	CanvasText txt = createText(bmp);
		txt.Name = "goal_text";
		txt.x = LEFT_OFFSET;
		txt.y = getRowTop(3, txt);
		addComponent(txt);
	}
	
	public void setGoalValue(int value)
	{	CanvasText txt = (CanvasText) getObject("goal_text");
		if(txt != null)
		{	String fullText = GOAL_CAPTION + "$" + String.valueOf(value);
			txt.setText(fullText);
			txt.x = (width - txt.getTextWidth()) / 2;
			txt.y = getRowTop(3, txt);
			txt.setParent(this);
		}
	}
	
	private void addTipText(Bitmap fontBmp)
	{	CanvasText txt = new CanvasText(mView, fontBmp, 0, 0);
		txt.Name = "tip_text";
		txt.x = LEFT_OFFSET;
		// Built directly rather than through createText, so it has no draw offset; it sits 4
		// pixels below row 4.
		txt.y = getRowTop(4, txt) + 4;
		addComponent(txt);
	}
	
	public void setTip(String value)
	{	CanvasText txt = (CanvasText) getObject("tip_text");
		if(txt != null)
		{	txt.setText(value);
			txt.x = (width - txt.getTextWidth()) / 2;
			txt.y = getRowTop(4, txt) + 4;
			txt.setParent(this);
		}
	}
	
	public void setTitle(String value)
	{	CanvasText txt = (CanvasText) getObject("title_text");
		if(txt != null)
		{	txt.setText(value);
			txt.x = (width - txt.getTextWidth()) / 2;
			txt.y = getRowTop(0, txt);
			txt.setParent(this);
		}
	}
	
	public void setTime(int value)
	{	CanvasText txt = (CanvasText) getObject("time_text");
		if(txt != null)
			txt.setNumber(value);
	}
	
	public void Initialize(GameActivity activity)
	{ mParentActivity = activity;
		addStartButton(mParentActivity.getSurface(R.drawable.start_btn));
		Bitmap fontImg = mParentActivity.getSurface(R.drawable.pirate_font_big);
		addTitleText(fontImg);
		addTimeCaptionText(fontImg);
		addTimeText(fontImg);
		addGoalText(fontImg);
		fontImg = mParentActivity.getSurface(R.drawable.green_font);
		addTipText(fontImg);
	}
}

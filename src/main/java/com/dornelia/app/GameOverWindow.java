/*
 * Shows the final score, the time and a finish button. Initialize must run before setStatistics,
 * because it stores the activity and builds the children. setStatistics later finds those children
 * by name and fills them from Statistics, and if they are missing its setters do nothing. Text
 * rows are placed with getRowTop, counted in text heights from the window's top offset.
 */
package com.dornelia.app;

import android.graphics.Bitmap;
import android.graphics.Point;

public class GameOverWindow extends CanvasWindow {
	private static final int LEFT_OFFSET = 8; 
	private static final int TOP_OFFSET = 5;
	
	private static final String SCORE_CAPTION = " You won";
	private static final String TIME_CAPTION = " Your time";
	
	public GameOverWindow(GameView inView, Bitmap bitmap, int Left, int Top) {
		super(inView, bitmap, Left, Top);
		Name = "game_over_window";
	}

	
	/**
	 * Row r sits r+1 text heights plus TOP_OFFSET in; text height 20 and row 5 give getTop(120, 5)
	 * = height - 125.
	 */
	private float getRowTop( int Row, CanvasText txt ) {
		return getTop( (Row+1) * txt.getTextHeight(), TOP_OFFSET );
	}
	
	
	private void addFinishButton(Bitmap bmp) {
		CanvasButton btn = new CanvasButton("end_btn", mView, bmp, 0, 0);
	    	// Placed from width and height minus its own size and fixed margins of 56 horizontally
	    	// and 35 vertically.
	    	btn.x = width - btn.getObjectRect().width()-56;
	    	btn.y = height - btn.height-35;
	    	addComponent(btn);
	}
	
	private void addScoreText( Bitmap bmp) {
		CanvasText scoreText = new CanvasText(mView, bmp, 0, 0);
    		// Starts at 0 and is positioned only when setScoreValue sets its text.
    		scoreText.setNumber(0);
    		scoreText.Name = "score_text";
    		addComponent(scoreText);
    		
    	CanvasText scoreCaption = new CanvasText(mView, bmp, 0, 0);
        	scoreCaption.setDrawOffset( new Point( -5, -3) );
    	   	scoreCaption.setText(SCORE_CAPTION);
    	   	scoreCaption.Name = "msg1_text";
    		// Centered by text width; the two time rows are shifted LEFT_OFFSET to the right.
    		scoreCaption.x = (width - scoreCaption.getTextWidth()) / 2.0f;
    		scoreCaption.y = getRowTop(5,scoreCaption);
    		addComponent(scoreCaption);
    		
    	CanvasText timeCaption = new CanvasText(mView, bmp, 0, 0);
    		timeCaption.setDrawOffset( new Point( -5, -3) );
    		
        	timeCaption.setText(TIME_CAPTION);
        	timeCaption.Name = "time_title_text";
        	timeCaption.x = (width - timeCaption.getTextWidth()) / 2.0f + LEFT_OFFSET;
        	timeCaption.y = getRowTop(7,timeCaption);
    		addComponent(timeCaption);
    	
    	CanvasText timeText = new CanvasText(mView, bmp, 0, 0);
    		timeText.setDrawOffset( new Point( -5, -3) );
    		timeText.setMaxSize(2);
        	timeText.setNumber(0);
        	timeText.DisplayAsTime = true;
        	timeText.Name = "time_text";
        	timeText.x = (width - timeText.getTextWidth()) / 2.0f + LEFT_OFFSET;
        	timeText.y = getRowTop(8,timeText);
    		addComponent(timeText);
	   	
	}

	private void setTimeValue( int value) {
		// The cast expects the child named time_text to be a CanvasText; getObject returns null if
		// it is absent.
		CanvasText txt = (CanvasText)getObject("time_text");
		if ( txt!=null )
		{
			txt.setNumber(value);
		}
	}
	
	private void setScoreValue( int value) {
		CanvasText txt = (CanvasText)getObject("score_text");
		if ( txt!=null )
		{
			// A score of 350 becomes "$350"; the position is recomputed because the text width
			// changes with the digit count.
			String fullText = "$"+String.valueOf(value);
			txt.setText( fullText );
	    	txt.x = (width - txt.getTextWidth())/2.0f;
	    	txt.y = getRowTop(6,txt);
	    	
	    	// setParent is called again after x and y change, as resetParent does for all children
	    	// after a move.
	    	txt.setParent(this);
		}
	}
	
	public void setStatistics( Statistics stat ) {
		//show statistics
    	setScoreValue( stat.getCurrentScore() );
    	setTimeValue( stat.getCurrentTime() );
	}
	
	
	public  void Initialize( GameActivity parentActivity )
	{
		mParentActivity = parentActivity;
		
		addFinishButton( mParentActivity.getSurface( R.drawable.end_btn ) );
		addScoreText( mParentActivity.getSurface( R.drawable.pirate_font_big ) );
	}
}

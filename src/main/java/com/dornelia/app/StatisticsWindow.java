/*
 * Builds and fills a modal window that shows stored totals: score, played time, current rank, the
 * score needed for the next rank, and a rank picture picked by level. Initialize must run first,
 * because it adds the buttons, the named texts and the rank sprite that draw uses without a null
 * check. Each Show reloads a Statistics object from the parent activity and writes its values into
 * texts that are found again by name through getObject.
 */
package com.dornelia.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

//Statistics modal window 
public class StatisticsWindow extends CanvasWindow {
	private static final int        TOP_OFFSET = 14;
	private static final int        LEFT_OFFSET = 8;

	private static final String     SCORE_CAPTION = "Total score:";
	private static final String     TIME_CAPTION = "Played time:";
	private static final String     RANK_CAPTION = "Your rank:";
	private static final String     NEXT_RANK_CAPTION = "Next rank ";
	
	private CanvasSprite            mRank = null;
	private Statistics              mStat = new Statistics();
	
	public StatisticsWindow(GameView inView, Bitmap  bitmap, int Left, int Top) {
		super(inView, bitmap, Left, Top);
		Name = "statistics_window";
	}	
	
	
	/**
	 * Rows are measured in line heights of the given text: Row 0 passes one line height to getTop
	 * and Row 8 passes nine, each with TOP_OFFSET.
	 */
	private float getRowTop(int Row, CanvasText txt) {
		return getTop(txt.getTextHeight() * (Row + 1), TOP_OFFSET);
	}

	
	private void addClearButton(Bitmap bmp) {
		CanvasButton btn = new CanvasButton("clear_btn", mView, bmp, 0, 0);
		btn.x = LEFT_OFFSET * 2;
		// Both buttons sit 35 above the bottom, measured from the button's own height; this one is
		// twice LEFT_OFFSET in from the left edge.
		btn.y = (float)(height - btn.height - 35.0);
		addComponent(btn);
	}
	
	private void addFinishButton(Bitmap bmp) {
		CanvasButton btn = new CanvasButton("return_btn", mView, bmp, 0, 0);
		btn.x = width - btn.getObjectRect().width() - LEFT_OFFSET * 2;
		btn.y = (float)(height - btn.height - 35.0);
		addComponent(btn);
	}

	private CanvasText createText(String name, Bitmap fontBmp) {
		CanvasText txt = new CanvasText(mView, fontBmp, 0, 0);
		txt.setDrawOffset(new Point(-6, -3));
		txt.Name = name;
		return txt;
	}
	
	private void addScoreText(Bitmap	bmp) {
		//add total time
		int timeRow = 8;
		int timeYOffset = 8;
		CanvasText txt = createText("time_caption", bmp);
		txt.setText(TIME_CAPTION);
		txt.x = LEFT_OFFSET;
		// The time row sits low in the window and is pushed down a further 8, while the next-rank
		// and rank rows are pulled up by the same 8.
		txt.y = getRowTop(timeRow, txt) + timeYOffset;
		addComponent(txt);

		//time value
		txt = createText("time_text", bmp);
		txt.setMaxSize(2);
		txt.setNumber(0);
		txt.DisplayAsTime = true;
		txt.DisplayHours = true;
		// The value starts after the measured caption width plus two LEFT_OFFSET margins, so it
		// follows the caption on the same row.
		txt.x = txt.getTextWidth(TIME_CAPTION) + LEFT_OFFSET + LEFT_OFFSET; 
		txt.y = getRowTop(timeRow, txt) + timeYOffset;
		addComponent(txt);
		
		//add total score
		int scoreRow = 1;
		txt = createText("score_text", bmp);
		txt.setText(SCORE_CAPTION);
		txt.x = LEFT_OFFSET;
		txt.y = getRowTop(scoreRow, txt);
		addComponent(txt);
		
		//add next rank score
		txt = createText("next_rank_text", bmp);
		txt.setText(NEXT_RANK_CAPTION);
		txt.x = LEFT_OFFSET;
		txt.y = getRowTop(scoreRow + 1, txt) - timeYOffset;
		addComponent(txt);
		
		//add current rank label
		txt = createText("rank_text", bmp);
		txt.setText(RANK_CAPTION);
		txt.x = LEFT_OFFSET;
		txt.y = getRowTop(scoreRow + 2, txt) -  timeYOffset;
		addComponent(txt);
	}
	
	private	void setCurrentRank() {
		CanvasText txt = (CanvasText)getObject("rank_text");
		if (txt != null) {
			// The caption and the rank are joined with no separator; if Initialize has not added
			// this text, the null check skips the update.
			String text = RANK_CAPTION + mStat.getRank();
			txt.setText(text);
		}		
	}

	private	void setNextRank() {
		CanvasText txt = (CanvasText)getObject("next_rank_text");
		if (txt != null) {
			String text = NEXT_RANK_CAPTION + "$" + String.valueOf(mStat.getNextLevelScore());
			txt.setText(text);
		}		
	}
	
	
	private void setTimeValue(int value) {
		CanvasText txt = (CanvasText)getObject("time_text");
		if (txt != null)
			txt.setNumber(value);
	}
	
	
	
	private void setScoreValue(int value) {
		CanvasText txt = (CanvasText)getObject("score_text");
		if (txt != null) {
			String fullText = SCORE_CAPTION + "$" + String.valueOf(value);
			txt.setText(fullText);
		}
	}
	
	
	private void addRankSprite() {
		Bitmap bmp = mParentActivity.getSurface(R.drawable.ranks);
		mRank = new CanvasSprite(bmp, Renderable.enImageType.itMisc);
		mRank.basicInit(bmp, mView);
		mRank.initAsFrameList(9);
		// This reduces to x + LEFT_OFFSET + width / 2 whatever the sprite width: for width 300 and
		// a sprite 100 wide, x + 8 + 100 + 50 gives x + 158.
		float startX = x + LEFT_OFFSET + (width - mRank.getCalcWidth()) / 2.0f + mRank.getCalcWidth() / 2.0f;
		float startY = getTop(mRank.height, 84);
		mRank.setStartPos(startX, startY);
	}
	
	
	
	public void Initialize(GameActivity parent) {
		mParentActivity = parent;
		addFinishButton(mParentActivity.getSurface(R.drawable.end_btn));
		addClearButton(mParentActivity.getSurface(R.drawable.clear_btn));
		addScoreText(mParentActivity.getSurface(R.drawable.pirate_font_big));
		addRankSprite();
	}
	
	
	private void initRank() {
		int level = mStat.getLevelByScore();
		// Levels above 9 are capped at 9 before becoming the frame index.
		if (level > 9)
			level = 9;
		mRank.CurrentFrame = level;
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (visible) {
			super.draw(canvas);
			// Drawn after the window body, so the rank picture appears over it.
			mRank.draw(canvas);
		}
	}

	@Override
	public void Show() {
		super.Show();
		// Without a parent activity from Initialize there is nothing to load from, so the texts
		// keep their earlier values.
		if (mParentActivity != null) {
			mStat.load(mParentActivity);
			setScoreValue(mStat.getTotalScore());
			setTimeValue(mStat.getTotalTime());
			setCurrentRank();
			setNextRank();
			initRank();
		}
	}
}

/*
 * A falling sprite whose score is fixed at construction from its sprite type, and which can carry
 * a bonus type set later.
 */
package com.dornelia.app;

import android.graphics.Bitmap;

public class FallingApple extends CanvasSprite {
	
	private static final int DEFAULT_APPLE_SCORE = 10;
	private int mScore = 0;
	private GameBonus.enBonusType mBonusType = GameBonus.enBonusType.btNone;
	
	public FallingApple( Bitmap bitmap, Renderable.enImageType imgType) {
		super( bitmap, imgType);
		this.MoveMode = Renderable.enMoveMode.mmFall;
		setScore();
	}
	
	/**
	 * Types not listed keep a score of 0; itRainbowApple scores 20, itSilverApple 10, and itFast
	 * (int)(1.5*10) = 15.
	 */
	private void setScore() {
		switch ( this.SpriteType ) {
			case itRainbowApple: 
			case itAddTime:
				mScore = 2*DEFAULT_APPLE_SCORE;
				break;
			case itSilverApple:
				mScore = DEFAULT_APPLE_SCORE;
				break;
			case itFast:
			case itSlow:
			case itMistake:
			case itResetBonus:
				mScore = (int) (1.5*DEFAULT_APPLE_SCORE); 
				break;
		}
	}
	
	public int getScore() {
		return mScore;
	}
	
	public void setBonusType( GameBonus.enBonusType type ) {
		mBonusType = type;
	}
	
	public GameBonus.enBonusType getBonusType() {
		return mBonusType;
	}
	
}

/*
 * Runs the game loop of a falling-apple catch game. run() moves each sprite by the time elapsed
 * since the last tick and handles each one by its move mode: velocity, catches by the player
 * sprite, and screen edges. Two java.util.Timer objects feed this loop. One counts the level clock
 * down once a second and ends the level through setCurrentTime. The other brings in a flying
 * submarine from time to time, and a nested timer drops bonus items from it. The code shares
 * several pieces of state: the mSubmarine and mDropObject slot indices, mGravity, Score, and
 * mOldTime, which keeps the remaining seconds across a pause. Initialize and SetObjectIndex must
 * run before play, and clearForNewLevel starts each level.
 */
package com.dornelia.app;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;

import java.util.Timer;
import java.util.TimerTask;

public class Mover  extends BaseMover implements Runnable {
	/**
	 * Milliseconds, used as both the first delay and the period of the submarine task, so a
	 * submarine is tried every 18 seconds.
	 */
	static final long YELLOW_SUBMARINE_DELAY=18000;
	static final long GET_BONUS_APPLE_SCORE=30;

	static final float MIN_GRAVITY=20; //Min gravity constant
	static final float MAX_GRAVITY=80; //Max gravity constant
	static final float GRAVITY_STEP=10; //Step gravity on bonus get
	static final float SPEED_OF_GRAVITY=50; //Default gravity constant
	static final float MAX_VELOCITY=8000;
	static final float COEFFICIENT_OF_RESTITUTION=0.75f;
	/**
	 * Seconds taken off the clock when an ordinary apple is missed; the add-time bonus passes it
	 * negated, which adds 5 seconds instead.
	 */
	static final int LOST_APPLE_TIME=5;
	protected CanvasActivity mActivityContext = null;
	private int mLevelTime=0;
	private int mLevel=0;
	private GameBonus mActiveBonus = null;
	private Wind mGameWind = null;
	private long mLastTime = 0;
	private long mLastNextAppleTime = 0;
	private CanvasText mScoreText=null;
	private CanvasText mLevelTimeText=null;
	private Timer mSubmarineTimer = null;
	private Timer mLevelTimer = null;
	private LevelTime mLevelTimerTask = null;
	private SubmarineTime mSubmarineTimerTask = null;
	/**
	 * Seconds between extra apples; run() adds 5 after each one, giving gaps of 12, 17, 22 and so
	 * on.
	 */
	private long mNextAppleDelay = 12;
	/**
	 * Each of these holds an index into mRenderables, or -1 when there is no submarine or no
	 * dropped item in flight.
	 */
	private int mSubmarine = -1;
	private int mDropObject = -1;
	/**
	 * Changed by the fast and slow bonuses, but read only while a bonus is active; otherwise the
	 * level default applies.
	 */
	private float mGravity = SPEED_OF_GRAVITY;
	
	/**
	 * Runs every 2 seconds after 1.6 seconds. It draws 0..14, and the 8 even values call
	 * dropApple, so a drop is tried on a little over half of the ticks.
	 */
	private class DropTime extends TimerTask
	{
		@Override
		public void run()
		{
			if(!mDisableMovement)
			{
				int value=(int)(15*Math.random());
				if(value%2==0)
				{
					dropApple();
				}
				
			}
		}
	}
	
	/**
	 * The constructor schedules its own drop timer at once, so that timer belongs to this task and
	 * stopTimerTasks must cancel it too.
	 */
	private class SubmarineTime extends TimerTask
	{
		static final long DROP_OBJECT_DELAY = 2000;
		static final long DROP_OBJECT_WAIT = 1600;
		private Timer  mDropTimer = new Timer();
		
		public SubmarineTime()
		{
			mDropTimer.scheduleAtFixedRate(new DropTime(),DROP_OBJECT_WAIT,DROP_OBJECT_DELAY);
		}
		@Override
		public void run()
		{
			if(!mDisableMovement)
			{
				showSubmarine();
			}
			
		}
	}
	
	/**
	 * Level countdown in whole seconds, lowered by one on each run.
	 */
	private class LevelTime extends TimerTask
	{
		private long mMaxSeconds=0;
		private long mCurSeconds=0;
		
		public LevelTime(long MaxSeconds)
		{
			Initialize(MaxSeconds);
		}
		
		/**
		 * Sets both the maximum and the current value; it is used at level start and to restore a
		 * clock saved before a pause.
		 */
		public void Initialize(long MaxSeconds)
		{
			mMaxSeconds=MaxSeconds;
			mCurSeconds=mMaxSeconds;	
		}
		
		/**
		 * A negative value adds time. The result is clamped at 0, and nothing changes while
		 * movement is disabled, so a paused clock stays still.
		 */
		public void decTime(int value)
		{
			if(!mDisableMovement)
			{
				mCurSeconds-=value;
				if(mCurSeconds<0)
				{
					mCurSeconds=0;
				}
				setCurrentTime(mCurSeconds);
			}
		}
		
		@Override
		public void run()
		{	
			decTime(1);
		}
		
	}
	
	private LevelTitle mLevelTitle=null;
	/**
	 * Kept at 0 or above by addScore.
	 */
	public int Score=0;
	public int GoalScore=0;
	
	/**
	 * Guards initTimers so that repeated calls do not stack extra timers; stopTimers clears it.
	 */
	private boolean mInitialized = false;
	
	private void stopTimerTasks()
	{
		if(mSubmarineTimerTask!=null)
		{
			mSubmarineTimerTask.cancel();
			mSubmarineTimerTask.mDropTimer.cancel();
		}
		
		if(mLevelTimerTask!=null)
		{
			mLevelTimerTask.cancel();
		}	
		mSubmarineTimerTask=null;
		mLevelTimerTask=null;
	}
	
	/**
	 * A cancelled java.util.Timer cannot schedule again, so the fields are nulled here and
	 * initTimers builds new ones.
	 */
	public void stopTimers()
	{
		stopTimerTasks();
		if(mSubmarineTimer!=null)
		{
			mSubmarineTimer.cancel();
		}
		
		if(mLevelTimer!=null)
		{
			mLevelTimer.cancel();
		}	
		
		if(mActiveBonus!=null)
		{
			mActiveBonus.cancel();
		}
		
		if(mLevelTitle!=null)
		{
			mLevelTitle.cancel();
		}

		if(mGameWind!=null)
		{
			mGameWind.cancel();
		}
		
		mSubmarineTimer=null;
		mLevelTimer=null;
		mInitialized=false;
	}
	
		
	/**
	 * The level task starts from the full mLevelTime unless mOldTime holds saved seconds. For
	 * example, pausing with 37 seconds left resumes at 37. mOldTime is then reset to -1 so the
	 * saved value is used once.
	 */
	public void initTimers()
	{
		if(!mInitialized)
		{
			mSubmarineTimer= new Timer();
			mLevelTimer= new Timer();
			mSubmarineTimerTask = new SubmarineTime();
			mLevelTimerTask = new LevelTime(mLevelTime);
			if(mOldTime>0)
			{
				mLevelTimerTask.Initialize(mOldTime);
			}
			mSubmarineTimer.scheduleAtFixedRate(mSubmarineTimerTask,YELLOW_SUBMARINE_DELAY,YELLOW_SUBMARINE_DELAY);
			mLevelTimer.scheduleAtFixedRate(mLevelTimerTask,1000,1000);
			mInitialized=true;
			mOldTime=-1;
		}		
	}

	
	/**
	 * basicInit must run first because LevelTitle is built on mGameView; the timers start right
	 * away.
	 */
	public void Initialize(CanvasActivity actContext,CanvasSprite[] renderables,GameView inView) {
		basicInit(renderables,inView);
		mActivityContext = actContext;
		mLevelTitle= new LevelTitle(mGameView,mActivityContext.getSurface(R.drawable.green_font),0,0);
		mLevelTitle.toCenter();
		mLevelTitle.Hide();
		mActiveBonus = new GameBonus(mActivityContext);
		mGameWind = new Wind(mActivityContext);
		initTimers();
	}
	
	/**
	 * Both indices must point at CanvasText entries, or the casts throw; score and time display
	 * updates are skipped until this is called.
	 */
	public void SetObjectIndex(int scoreIndex,int levelTimeIndex)
	{
		mScoreText=(CanvasText)mRenderables[scoreIndex];
		mLevelTimeText=(CanvasText)mRenderables[levelTimeIndex];
	}

	/**
	 * The first four renderables are backgrounds; one of them, picked at random from 0..3, is
	 * shown.
	 */
	private void setBackGround()
	{
		mRenderables[0].visible=false;
		mRenderables[1].visible=false;
		mRenderables[2].visible=false;
		mRenderables[3].visible=false;
		int value=(int)(4*Math.random());
		if(value>4)
		{
			value=4;
		}
		mRenderables[value].visible=true;
	}
	
	/**
	 * initTimers runs before mLevelTimerTask.Initialize because stopTimers, for example from
	 * levelOver, leaves that task null. mLevel starts at 0, so the first call sets up level 1.
	 */
	public void clearForNewLevel()
	{
		isFirstLoop=true;
		mDisableDraw=false;
		mDisableMovement=false;
		initTimers();
		mLevel++;
		mGravity=getDefaultGravity();
		setBackGround();
		// The level's configured time replaces any clock value restored by initTimers.
		mLevelTime=mActivityContext.getLevelTime(mLevel);
		mLevelTimerTask.Initialize(mLevelTime);
		GoalScore=mActivityContext.getGoalScore(mLevel);
		stopMusic();
		setObjectVisibleState(Renderable.enMoveMode.mmFall,Renderable.enImageType.itSilverApple,false);
		setObjectVisibleState(Renderable.enMoveMode.mmFall,Renderable.enImageType.itRainbowApple,false);
		setObjectVisibleState(Renderable.enMoveMode.mmFall,Renderable.enImageType.itSlow,false);
		setObjectVisibleState(Renderable.enMoveMode.mmFall,Renderable.enImageType.itFast,false);
		setObjectVisibleState(Renderable.enMoveMode.mmFall,Renderable.enImageType.itAddTime,false);
		setObjectVisibleState(Renderable.enMoveMode.mmFall,Renderable.enImageType.itResetBonus,false);
		setObjectVisibleState(Renderable.enMoveMode.mmFall,Renderable.enImageType.itDoubleScore,false);
		setObjectVisibleState(Renderable.enMoveMode.mmFall,Renderable.enImageType.itMistake,false);
		setObjectVisibleState(Renderable.enMoveMode.mmFly,Renderable.enImageType.itSubmarine,false);
		setObjectVisibleState(Renderable.enMoveMode.mmSlideIn,Renderable.enImageType.itAndroid,false);
		setObjectVisibleState(Renderable.enMoveMode.mmStartWindow,Renderable.enImageType.itComponent,false);
		mActivityContext.setGamePanelState(MainGamePanel.enGamePanelState.gpsShowPause);
		// Frees both slots so a new submarine and a new drop can appear.
		clearDroper();
		clearDropObject();
		incVisibleObjectsCount(Renderable.enMoveMode.mmFall,Renderable.enImageType.itSilverApple,mActivityContext.getStartAppleCount(mLevel));
	}
	
	/**
	 * mOldTime already holds the last displayed seconds, so resumeGame's initTimers continues the
	 * clock from there.
	 */
	public void pauseGame()
	{
		stopTimers();
		mDisableMovement=true;
		mActivityContext.setGamePanelState(MainGamePanel.enGamePanelState.gpsShowPlay);
		mActivityContext.pauseSound();
		mActiveBonus.pause();
		mGameWind.pause();
	}

	public void resumeGame()
	{
		initTimers();
		mActiveBonus.resume();
		mGameWind.resume();
		mActivityContext.resumeSound();
		mDisableMovement=false;
		mActivityContext.setGamePanelState(MainGamePanel.enGamePanelState.gpsShowPause);
	}
	
	/**
	 * Elapsed time is full time minus remaining time, for example 60 - 15 = 45. It is skipped when
	 * mOldTime is -1 and no clock value is saved.
	 */
	public void saveStatistics()
	{
		GameStat.addScore(Score);
		if(mOldTime>=0)
		{
			GameStat.addTime((int)(mLevelTime - mOldTime));
		}	
	}
	
	/**
	 * Reached from setCurrentTime, on the level timer's thread, when the clock hits 0 with Score
	 * at or above GoalScore.
	 */
	public void levelOver()
	{
		saveStatistics();
		stopMusic();
		stopTimers();
		mActivityContext.playEngineSound(R.raw.win);
		mActivityContext.showLevelWindow();
	}
	
	public void gameOver()
	{
		saveStatistics();
		// Cleared after saving statistics so the next initTimers starts a full clock.
		mOldTime=-1;
		stopMusic();
		mDisableMovement=true;
		mActivityContext.gameOver();
	}
	
	public void showGameOverWindow()
	{
		mDisableMovement=true;
		mLevelTitle.Hide();
		setObjectVisibleState(Renderable.enMoveMode.mmStartWindow,Renderable.enImageType.itComponent,false);
		incVisibleObjectsCount(Renderable.enMoveMode.mmGameOverWindow,Renderable.enImageType.itComponent,1);
		mActivityContext.setGamePanelState(MainGamePanel.enGamePanelState.gpsHidePausePlay);
	}
	
	public void closeGameOverWindow()
	{
		setObjectVisibleState(Renderable.enMoveMode.mmGameOverWindow,Renderable.enImageType.itComponent,false);	
	}
	
	public void showStartWindow()
	{
		pauseGame();
		// Dropping the saved clock means closeStartWindow's resumeGame starts the level from its
		// full mLevelTime.
		mOldTime=-1;
		mDisableMovement=true;
		incVisibleObjectsCount(Renderable.enMoveMode.mmStartWindow,Renderable.enImageType.itComponent,1);
		mActivityContext.setGamePanelState(MainGamePanel.enGamePanelState.gpsHidePausePlay);
		mLevelTitle.Hide();
	}
	
	public void closeStartWindow()
	{
		resumeGame();
		mDisableMovement=false;
		mActivityContext.setGamePanelState(MainGamePanel.enGamePanelState.gpsShowPause);
		setObjectVisibleState(Renderable.enMoveMode.mmStartWindow,Renderable.enImageType.itComponent,false);
		mLevelTitle.Show(mLevel);
	}
	
	/**
	 * incVisibleObjectsCount returns -1 when no hidden slide sprite is free, and then no sound
	 * plays.
	 */
	private void showSlideObject()
	{
		int idx=incVisibleObjectsCount(Renderable.enMoveMode.mmSlideOut,Renderable.enImageType.itSlideAndroid,1);
		if(idx>0)
		{
			playBkSound(R.raw.yupee);
		}
	}

	/**
	 * The double-score bonus doubles losses as well as gains, since missed apples arrive here as
	 * negative values.
	 */
	private void addScore(long value)
	{
		if(mActiveBonus.isActive() && mActiveBonus.BonusType == GameBonus.enBonusType.btDoubleScore)
		{
			value=value*2;
		}
		Score+=value;
		if(Score<0)
		{
			Score = 0;
		}
		if(mScoreText!= null)
		{
			mScoreText.setNumber(Score);
		}
	}
	
	/**
	 * Levels 1 and 2 use 50; from level 3 it is 50 + 10*level/2, so level 3 gives 65 and level 4
	 * gives 70.
	 */
	private float getDefaultGravity()
	{
		if(mLevel>2)
		{
			return SPEED_OF_GRAVITY + GRAVITY_STEP*mLevel/2;
		}
		else
		{
			return SPEED_OF_GRAVITY;
		}
	}
	
	private float getGravitySpeed()
	{
		float result=0;
		if(!mActiveBonus.isActive())
		{
			result=getDefaultGravity();
		}
		else
		{
			result=mGravity;
		}
		return result;
	}
	
	/**
	 * Falling velocity is negative and scales with weight; at gravity 50, a weight of 0.5 gives
	 * -75. Tilt has a dead zone up to |axelX| 2, a reduced rate below 4 (axelX 3 at gravity 50
	 * gives 60), and the full rate above (axelX 5 gives 250).
	 */
	private void calculateVelocity(Renderable object,float timeDeltaSeconds)
	{
		switch(object.MoveMode)
		{
			case mmFly:
				object.velocityX=SPEED_OF_GRAVITY;
				break;
			case mmFall:
				object.velocityY=-getGravitySpeed()*(1+object.weight);
				break;
			case mmSensor:
				if(Math.abs(axelX)<=2)
				{
					object.velocityX=0;
				}
				else if(Math.abs(axelX)>2 && Math.abs(axelX)<4)
				{
					object.velocityX=(float)(getGravitySpeed()/2.5)*axelX;
				}
				else
				{
					object.velocityX=getGravitySpeed()*axelX;
				}
				// The invert bonus negates this velocity; moveObject separately negates the userX
				// it passes on.
				if(mActiveBonus.isActive() && mActiveBonus.BonusType == GameBonus.enBonusType.btInvertMove)
				{
					object.velocityX=-1*object.velocityX;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The player's rectangle is shrunk by 5 px on its left, right and bottom sides, so a graze at
	 * those edges is not a catch.
	 */
	private boolean isIntersectUser(Renderable apple,Renderable user)
	{
		boolean result=false;
		if(!apple.visible)
		{
			result=false;
		}
		else
		{
			Rect r1 = apple.getObjectRect();
			Rect r2 = user.getObjectRect();
			r2.left+=5;
			r2.right-=5;
			r2.bottom-=5;
			result=Rect.intersects(r1,r2);
		}
		return result;
	}
	
	/**
	 * Frame 1 faces tilt at or above 0 and frame 0 faces the other way, unless an animation is
	 * playing. The break allows at most one catch per frame, and every falling sprite is cast to
	 * FallingApple.
	 */
	private void setSensorSprite(CanvasSprite object)
	{

		if(!object.isAnimationPlaying())
		{
			if(axelX >=0)
			{
				object.CurrentFrame=1;
			}
			else
			{
				object.CurrentFrame=0;
			}
		}
		for(int i = 0;i<mRenderables.length; i++)
		{
			CanvasSprite appleObj=mRenderables[i];
			if(appleObj.MoveMode == Renderable.enMoveMode.mmFall && appleObj.visible)
			{
				if(isIntersectUser(appleObj,object))
				{
					object.playAnimation(3,6,1);
					FallingApple apple=(FallingApple)appleObj;
					apple.ResetState();
					int curScore=apple.getScore();
					// A bonus item is hidden and frees the drop slot; an ordinary apple stays
					// visible after ResetState and falls again.
					if(apple.getBonusType()!=GameBonus.enBonusType.btNone )
					{
						appleObj.visible=false;
						activateBonus(apple.getBonusType());
						clearDropObject();
					}
					addScore(curScore);
					playSound(R.raw.eat);
					break;
				}
			}
			
		}
	}
	
	/**
	 * Fast and slow change mGravity by 10 within 20..80; for example 50 becomes 60. Add-score
	 * returns early, so it never becomes the active bonus and shows no title.
	 */
	private void activateBonus(GameBonus.enBonusType bonusType)
	{
		switch(bonusType)
		{
		case btFastMove:
			mGravity+=GRAVITY_STEP;
			if(mGravity > MAX_GRAVITY)
			{
				mGravity = MAX_GRAVITY;
			}
			break;
		case btSlowMove:
			mGravity-=GRAVITY_STEP;
			if(mGravity < MIN_GRAVITY)
			{
				mGravity = MIN_GRAVITY;
			}
			break;
		case btAddScore:
			showSlideObject();
			return;
		case btDoubleScore:
			showSlideObject();
			break;
		case btAddTime:
			mLevelTimerTask.decTime(-1*LOST_APPLE_TIME);
			break;
		case btResetState:
			mActiveBonus.cancel();
			break;		
		}
		// Every other type, including ones no case matches, becomes the active bonus and shows its
		// title.
		mActiveBonus.activate(bonusType);
		mLevelTitle.Show(mActiveBonus.getBonusTitle());
	}
	
	/**
	 * A disabled-movement state counts as active here, which stops showSubmarine and dropApple
	 * while paused.
	 */
	private boolean isDroperActive()
	{
		return mSubmarine !=-1 || mDisableMovement;
	}
	
	private void clearDroper()
	{
		stopMusic();
		mSubmarine =-1;	
	}
	
	private boolean isDropObjectActive()
	{
		return mDropObject !=-1 || mDisableMovement;
	}
	
	private void clearDropObject()
	{
		mDropObject =-1;		
	}
	
	/**
	 * Draws 0..15. Evens from 2 to 14 give slow (7/16); 3, 9 and 15 give fast (3/16); 5, 7, 11 and
	 * 13 give one type each; 0 and 1 stay rainbow (2/16).
	 */
	private Renderable.enImageType getDropBonusType()
	{
		Renderable.enImageType curDropType = Renderable.enImageType.itRainbowApple;
		int value=(int)(16*Math.random());
		if(value>0)
		{
			if(value%2==0)
			{
				curDropType=Renderable.enImageType.itSlow;
			}
			else if(value%3==0)
			{
				curDropType=Renderable.enImageType.itFast;	
			}
			else if(value%5==0)
			{
				curDropType=Renderable.enImageType.itMistake;	
			}
			else if(value%7==0)
			{
				curDropType=Renderable.enImageType.itDoubleScore;	
			}
			else if(value%11==0)
			{
				curDropType=Renderable.enImageType.itResetBonus;	
			}
			else if(value%13==0)
			{
				curDropType=Renderable.enImageType.itAddTime;	
			}
		}
		return curDropType;
	}
	
	/**
	 * Drops only while a submarine is out and no other item is falling, so at most one drop exists
	 * at a time. It does nothing while the submarine is partly off-screen.
	 */
	private void dropApple()
	{
		if(isDroperActive() &&  !isDropObjectActive())
		{
			int submarine = mSubmarine;
			if(submarine<0)
			{
				return;
			}
			CanvasSprite sub = mRenderables[submarine];
			if(sub.x<0 || sub.x+sub.getCalcWidth()>mGameView.getWidth())
			{
				return;
			}

			int appleIdx = incVisibleObjectsCount(Renderable.enMoveMode.mmFall,getDropBonusType(),1);
			if(appleIdx>=0)
			{
				mDropObject=appleIdx;
				CanvasSprite apple = mRenderables[mDropObject];
				apple.y=sub.y-sub.height+apple.height;
				apple.x=sub.x;
				apple.visible=true;
				playBkSound(R.raw.drop);
			}
		}
	}
	
	/**
	 * Called by the submarine timer; the stored index blocks a second submarine until clearDroper.
	 */
	public void showSubmarine()
	{
		if(!isDroperActive())
		{
			int tmpIdx = incVisibleObjectsCount(Renderable.enMoveMode.mmFly,Renderable.enImageType.itSubmarine,1);
			if(tmpIdx>-1)
			{
				mSubmarine=tmpIdx;
				playRandomMusic();
			}
		}
	}
	
	private void moveObject(CanvasSprite object,float timeDeltaSeconds)
	{
		// Hidden sprites, default-mode sprites and every sprite during a pause are left as they
		// are.
		if(object.visible && object.MoveMode!=Renderable.enMoveMode.mmDefault && !mDisableMovement)
		{
			calculateVelocity(object,timeDeltaSeconds);
			float userX=axelX;
			if(mActiveBonus.isActive() && mActiveBonus.BonusType == GameBonus.enBonusType.btInvertMove)
			{
				if(object.MoveMode == Renderable.enMoveMode.mmSensor)
				{
					userX=userX*-1;
				}
			}
			object.moveObject(timeDeltaSeconds,userX);
			switch(object.MoveMode)
			{
				
				case mmFly:
					// Once the submarine is fully past the left edge, it is parked at the right
					// edge, hidden, and its slot and music are cleared.
					if(object.x < -object.getCalcWidth())
					{
						object.x=mGameView.getWidth();
						object.visible=false;
						clearDroper();
					}
					break;
				case mmFall:
					if(mGameWind.isActive())
					{
						object.x+=mGameWind.getWindSpeed(); 
					}

					// A missed ordinary apple is reset and stays visible so it can fall again, and
					// it costs LOST_APPLE_TIME seconds and its score. A missed bonus item is
					// hidden and frees the drop slot.
					if(object.y<0)
					{
						playSound(R.raw.spark);
						FallingApple apple=(FallingApple)object;
						apple.ResetState();
						if(apple.getBonusType()==GameBonus.enBonusType.btNone )
						{
							int curScore=apple.getScore();
							mLevelTimerTask.decTime(LOST_APPLE_TIME);
							addScore(-curScore);
						}
						else
						{
							object.visible=false;
							clearDropObject();
						}
					}
					break;
				case mmSensor:
					if(mGameWind.isActive())
					{
						object.x+=mGameWind.getWindSpeed(); 
					}
					// Wind can push the player, so it is clamped back inside the view.
					if(object.x<=0)
					{
						object.x=0;
					}
					if(object.x + object.getCalcWidth() >= mGameView.getWidth())
					{
						object.x=mGameView.getWidth()-object.getCalcWidth();
					}
					setSensorSprite(object);
					break;
				// Slide sprites cycle between two modes. mmSlideOut runs until y reaches 0, then
				// switches to mmSlideIn. mmSlideIn runs until y drops to -height, then the sprite
				// is hidden and set back to mmSlideOut, where incVisibleObjectsCount looks for it.
				case mmSlideOut:
					if(object.y>=0)
					{
						object.y=0;
						object.MoveMode=Renderable.enMoveMode.mmSlideIn;
					}
					if(object.x>=object.getCalcWidth())
					{
						object.x=object.getCalcWidth();
					}
					break;
				case mmSlideIn:
					if(object.y<= -object.height)
					{
						object.MoveMode=Renderable.enMoveMode.mmSlideOut;
						object.ResetState();
						object.visible=false;
					}
					if(object.x<=-object.getCalcWidth())
					{
						object.x=-object.getCalcWidth();
					}
					break;
				case mmDefault:
					break;
				default:
					break;
				
			}
		}
	}
	
	/**
	 * Last displayed remaining seconds, or -1 when no clock value is saved.
	 */
	private long mOldTime=-1;
	
	@Override
	public void run() {
	    if (mRenderables != null && !mDisableDraw)
	    {
            long time = SystemClock.uptimeMillis();
			long timeDelta = time - mLastTime;
            float timeDeltaSeconds = 0;
            
            // The first tick, or one after mLastTime is zero, moves nothing, so sprites do not
            // jump by the whole uptime.
            if(mLastTime>0)
            {
        		timeDeltaSeconds = timeDelta / 1000.0f;
            }

            mLastTime = time;
            if(!mDisableMovement)
            {
            	boolean isNextApple = (time - mLastNextAppleTime) >= (mNextAppleDelay*1000);
				if(!isFirstLoop && isNextApple)
				{
					// The first time the delay has passed, this only starts the apple clock; after
					// that, each interval adds one apple, lengthens the delay and tries to start
					// wind.
					if(mLastNextAppleTime==0)
					{
						mLastNextAppleTime=time;
					}
					else
					{
						mLastNextAppleTime=time;
						incVisibleObjectsCount(Renderable.enMoveMode.mmFall,Renderable.enImageType.itSilverApple,1);
						mNextAppleDelay+=5;
						activateWind();
					}
				}
	    		 for( int x = 0; x<mRenderables.length; x++ )
	    	     {
	    			 CanvasSprite object = mRenderables[x];
	    			 if(object!= null)
	    			 {
	    				 moveObject(object,timeDeltaSeconds);
					 }
	    	     }
				isFirstLoop=false;
			}
	    }
	}
	
	private void activateWind()
	{
		if(!mDisableMovement &&
		   mGameWind.activate())
		{
			playBkSound(R.raw.wind);
		}
	}
	
	/**
	 * Shows up to incValue hidden sprites with the given type and mode, resetting each; it returns
	 * the index of the last one shown, or -1 if none matched.
	 */
	private int incVisibleObjectsCount(Renderable.enMoveMode objType,Renderable.enImageType imgType,int incValue)
	{
		int result=-1;
		int count = 0;
		for(int i=0;i<mRenderables.length && count <incValue;i++)
		{
			if(mRenderables[i].SpriteType==imgType && mRenderables[i].MoveMode == objType && !mRenderables[i].visible)
			{
				mRenderables[i].visible = true;
				mRenderables[i].ResetState();
				result=i;
				count++;
			}
		}
		return result;
	}
	
	private void setObjectVisibleState(Renderable.enMoveMode objType,Renderable.enImageType imgType,boolean state)
	{
		for(int i=0;i<mRenderables.length;i++)
		{
			if(mRenderables[i].SpriteType==imgType && mRenderables[i].MoveMode == objType)
			{
				if(!state)
				{
					// State is reset only when hiding, so showing keeps the sprite's current
					// position.
					mRenderables[i].ResetState();
				}
				mRenderables[i].visible=state;
			}
		}
	}
	
	public void playSound(int soundId)
	{
		mActivityContext.playSound(soundId);
	}
	
	public void playBkSound(int soundId)
	{
		mActivityContext.playBackSound(soundId);
	}
	
	public void playMusic(int musicId)
	{
		mActivityContext.playMusic(musicId);
	}

	public void stopMusic()
	{
		mActivityContext.stopMusic();
	}
	
	/**
	 * Draws 0..8; the multiples of 3 (0, 3, 6) pick sub1, a one-in-three chance, and all others
	 * pick sub2.
	 */
	public void playRandomMusic()
	{
		stopMusic();
		int value=(int)(9*Math.random());
		if(value%3==0)
		{
			playMusic(R.raw.sub1);
		}
		else
		{
			playMusic(R.raw.sub2);
		}
	}
	
	private void drawBonusImage(Canvas canvas)
	{
		if(mActiveBonus.isActive())
		{
			// The bonus icon is placed from the score text, so SetObjectIndex must have run.
			mActiveBonus.draw(canvas,mScoreText.getPos());
		}
	}
	@Override
	public void drawFrame(Canvas canvas)
	{
		super.drawFrame(canvas);
		if(mLevelTitle.visible)
		{
			mLevelTitle.draw(canvas);
		}
		
		drawBonusImage(canvas);
	}

	/**
	 * Timers are not cancelled here. Any exception is ignored, and the steps after the failing one
	 * are skipped.
	 */
	public void StopAll()
	{
		try
		{

			mActiveBonus.cancel();
			mLevelTitle.cancel();
			mGameWind.cancel();
			stopMusic();
			clear();
		}
		catch(Exception e)
		{

		}
	}

	/**
	 * mOldTime is updated only when the time text is set. The end check fires only when the shown
	 * value changes to 0, so later ticks at 0 do not end the level again.
	 */
	public void setCurrentTime(long value)
	{
		if(mLevelTimeText!=null)
		{
			mOldTime=value;
			int oldValue = mLevelTimeText.getNumber();
			mLevelTimeText.setNumber((int)value);
			if(value == 0 && oldValue != value)
			{
				if(Score>=GoalScore)
				{
					levelOver();
				}
				else
				{
					gameOver();
				}
			}
			
		}
	}

	/**
	 * Becomes the full clock for the next new LevelTime and the total used in saveStatistics.
	 */
	public void setLevelTime(int value)
	{
		mLevelTime = value;
	}
	
	public int getLevelTime()
	{
		return mLevelTime;
	}
	
	public int getGameLevel()
	{
		return mLevel;
	}
}

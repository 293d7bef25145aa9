/*
 * Game screen activity. onCreate loads the drawables and builds the sprite list in order:
 * backgrounds, back wave, player, submarine, bonuses, apples, front wave, score and timer text,
 * final android, start and game-over windows, and control panel. It then hands the array to a
 * Mover and wires that Mover into the surface view's renderer and events. The Mover and windows
 * call back here for sounds, level windows, game over and button clicks. Per-level tables here
 * give the time, starting apple count and goal score, and the lifecycle methods pause the game,
 * stop sound and free bitmaps.
 */
package com.dornelia.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;

public class CanvasActivity extends GameActivity implements AdListener
{
    /**
     * Kept as fields because button clicks are routed by comparing against these windows' names,
     * and game-over and pause logic test their visibility.
     */
    private StartWindow mStartWin = null;
    private GameOverWindow mGameOverWindow = null;
    private MainGamePanel mGamePanel = null;
    
    /**
     * Set from the "dynamic" intent extra; decides whether background sprites get random movement
     * or stay put.
     */
    private boolean mIsDynamicBack = true;

	/**
	 * Four separate players let effects, game sounds, background sound and short music run and
	 * stop on their own; pauseSound and resumeSound leave this engine player alone.
	 */
	private GameSound mEngineSound = null;
    private GameSound mGameSounds = null;
    private GameSound mBackGameSounds = null;
    private GameSound mShortGameMusic = null;
    private Mover mRuntime = null;
    
    private void initSound()
    {
     mEngineSound = new GameSound(this, R.raw.eat);

     mGameSounds = new GameSound(this, R.raw.eat);
     mBackGameSounds = new GameSound(this, R.raw.eat);
     mShortGameMusic = new GameSound(this, R.raw.eat);
    }

    /**
     * Returns a FallingApple placed at the given start position, with its state reset and hidden.
     */
    private FallingApple initApple(Bitmap bmp, Renderable.enImageType imgType, float x, float y)
    {
     FallingApple image = new FallingApple(bmp, imgType);
     image.basicInit(bmp, mGameView);
     image.setStartPos(x, y);
     image.ResetState();
     
     image.Hide();

     return image;
    }
    
    /**
     * The move mode is chosen from the image type. Backgrounds follow mIsDynamicBack, misc images
     * move randomly, the player follows the sensor, the submarine flies and starts hidden, and the
     * slide android slides out. Only backgrounds and misc images get ResetState here.
     */
    private CanvasSprite initImage(Bitmap bmp, Renderable.enImageType imgType, float x, float y)
    {
     CanvasSprite image = new CanvasSprite(bmp, imgType);
     image.basicInit(bmp, mGameView);
     image.setStartPos(x, y);
     
     image.Show();
     
     switch(imgType)
     {
      case itBackground:
       if (mIsDynamicBack)
       {
        image.MoveMode = Renderable.enMoveMode.mmRandomMove;
       }
       else
       {
        image.MoveMode = Renderable.enMoveMode.mmDefault;
       }
       
       image.ResetState();
       break;
      case itMisc:
       image.MoveMode = Renderable.enMoveMode.mmRandomMove;
       image.ResetState();
       break;
      case itAndroid:
       image.MoveMode = Renderable.enMoveMode.mmSensor;
       break;
      case itSubmarine:
       image.MoveMode = Renderable.enMoveMode.mmFly;
       image.Hide();
       break;
      case itSlideAndroid:
    	 image.MoveMode = Renderable.enMoveMode.mmSlideOut;
          break;      
      default:
       image.MoveMode = Renderable.enMoveMode.mmDefault;
       break;
     }
     
     return image;
    }
    
    private CanvasText initText(Bitmap bmp, float x, float y)
    {
     return new CanvasText(mGameView, bmp, x, y);
    }

    /**
     * Called in onCreate before any getSurface lookup of these drawables.
     */
    private void loadBitmaps()
    {
     mImageList.addImage(R.drawable.background);
     mImageList.addImage(R.drawable.atlas);
     mImageList.addImage(R.drawable.atlas3);
     mImageList.addImage(R.drawable.europe);
     mImageList.addImage(R.drawable.game_frames);
     
     mImageList.addImage(R.drawable.apple); 
     mImageList.addImage(R.drawable.rainbow_apple); 
     mImageList.addImage(R.drawable.mushroom); 
     mImageList.addImage(R.drawable.snow); 
     mImageList.addImage(R.drawable.star);
     mImageList.addImage(R.drawable.sub);

     mImageList.addImage(R.drawable.android);
     mImageList.addImage(R.drawable.wave1);
     mImageList.addImage(R.drawable.wave2);
     mImageList.addImage(R.drawable.green_font);
     mImageList.addImage(R.drawable.pirate_font_big);
     
     mImageList.addImage(R.drawable.start_win);
     mImageList.addImage(R.drawable.start_btn);
     mImageList.addImage(R.drawable.end_win);
     mImageList.addImage(R.drawable.end_btn);
     mImageList.addImage(R.drawable.play_btn);
     mImageList.addImage(R.drawable.pause_btn);
     mImageList.addImage(R.drawable.clear_win);
     
     mImageList.addImage(R.drawable.dbl_score);
     mImageList.addImage(R.drawable.medusa);
     mImageList.addImage(R.drawable.candy);  
    }
        
    @Override
	public void onCreate(Bundle savedInstanceState)
    {
	 super.onCreate(savedInstanceState);
	 
     // Must come before findViewById, which searches this layout for the surface container.
     setContentView(R.layout.gameplay);

     // Set the main game panel
     LinearLayout gameView = (LinearLayout) findViewById(R.id.surface);
     // Sized from mGameView's parent dimensions, so mGameView must already be set by the time
     // super.onCreate returns.
     mCanvasSurfaceView = new CanvasSurfaceView(this);
     gameView.addView(mCanvasSurfaceView, new LinearLayout.LayoutParams(
     mGameView.getParentWidth(), mGameView.getParentHeight()));
    
     SimpleCanvasRenderer spriteRenderer = new SimpleCanvasRenderer();

     Intent callingIntent = getIntent();
     // Both flags default to true when the calling intent lacks the extra.
     mEnableSound = callingIntent.getBooleanExtra("sound", true); 
     mIsDynamicBack = callingIntent.getBooleanExtra("dynamic", true);
     
     initSound();
     
     loadBitmaps();     
     
     int appleCount = 8;
     // Used for the back wave's y and the player's start height.
     int seaLevel = 8;

     //game background
     CanvasSprite background = initImage(getSurface(R.drawable.background), Renderable.enImageType.itBackground, 0, 0);
     mSprites.addItem(background);

	 background = initImage(getSurface(R.drawable.atlas3), Renderable.enImageType.itBackground, 0, 0);
     background.visible = false;
     mSprites.addItem(background);
     
     background = initImage(getSurface(R.drawable.europe), Renderable.enImageType.itBackground, 0, 0);
     background.visible = false;
     mSprites.addItem(background); 
     
	 background = initImage(getSurface(R.drawable.atlas), Renderable.enImageType.itBackground, 0, 0);
     background.visible = false;
     mSprites.addItem(background);
     
     //back wave
     CanvasSprite backWave = initImage(getSurface(R.drawable.wave2), Renderable.enImageType.itMisc, 0, 0);
     backWave.VerticalMove = false;
     backWave.Show();
     backWave.y = seaLevel;
     mSprites.addItem(backWave);
     
     //user size image
     CanvasSprite userImage = initImage(getSurface(R.drawable.game_frames), Renderable.enImageType.itAndroid, mGameView.getWidth() / 2, seaLevel / 3 + seaLevel + 29);
     
     userImage.setFlyAmplitudeHeight(4f);
     userImage.initAsFrameList(7);
     
     mSprites.addItem(userImage);
     
     //submarine
     CanvasSprite submarineImage = initImage(getSurface(R.drawable.sub), Renderable.enImageType.itSubmarine, mGameView.getWidth(), mGameView.getHeight() - 48);
     submarineImage.Hide();
     mSprites.addItem(submarineImage);
     
     //bonuses     
     FallingApple rainbowImage = initApple(getSurface(R.drawable.rainbow_apple), Renderable.enImageType.itRainbowApple, mGameView.getWidth(), 0f);
     rainbowImage.ResetState();
     rainbowImage.setBonusType(GameBonus.enBonusType.btAddScore);
     mSprites.addItem(rainbowImage);
     
     FallingApple snow = initApple(getSurface(R.drawable.snow), Renderable.enImageType.itSlow, mGameView.getWidth(), 0f);
     snow.ResetState();
     snow.setBonusType(GameBonus.enBonusType.btSlowMove);
     mSprites.addItem(snow);  
     
     FallingApple star = initApple(getSurface(R.drawable.star), Renderable.enImageType.itFast, mGameView.getWidth(), 0f);
     star.ResetState();
     star.setBonusType(GameBonus.enBonusType.btFastMove);
     mSprites.addItem(star);  
     
     FallingApple mushroom = initApple(getSurface(R.drawable.mushroom), Renderable.enImageType.itMistake, mGameView.getWidth(), 0f);
     mushroom.ResetState();
     mushroom.setBonusType(GameBonus.enBonusType.btInvertMove);
     mSprites.addItem(mushroom);    
     
     FallingApple dblScore = initApple(getSurface(R.drawable.dbl_score), Renderable.enImageType.itDoubleScore, mGameView.getWidth(), 0f);
     dblScore.ResetState();
     dblScore.setBonusType(GameBonus.enBonusType.btDoubleScore);
     dblScore.Hide();
     mSprites.addItem(dblScore);        
     
     FallingApple medusa = initApple(getSurface(R.drawable.medusa), Renderable.enImageType.itAddTime, mGameView.getWidth(), 0f);
     medusa.ResetState();
     medusa.setBonusType(GameBonus.enBonusType.btAddTime);
     medusa.Hide();
     mSprites.addItem(medusa);        
     
     FallingApple candy = initApple(getSurface(R.drawable.candy), Renderable.enImageType.itResetBonus, mGameView.getWidth(), 0f);
     candy.Hide();
     candy.ResetState();
     candy.setBonusType(GameBonus.enBonusType.btResetState);
     mSprites.addItem(candy);         
     
     //main apples
     for(int x = 0; x < appleCount; x++)
     {
      // x is random across the view width, and y is random in [0, 64).
      float imgX = (float)(Math.random() * mGameView.getWidth());
      float imgY = (float)(Math.random() * 64f);
       
      FallingApple image = initApple(getSurface(R.drawable.apple), Renderable.enImageType.itSilverApple, imgX, imgY);
      mSprites.addItem(image);
     }

     //front wave
     CanvasSprite frontWave = initImage(getSurface(R.drawable.wave1), Renderable.enImageType.itMisc, 0, 0);
     frontWave.VerticalMove = false;
     frontWave.Show();
     frontWave.y = -3;
     mSprites.addItem(frontWave);

     //score
     CanvasText scoreText = initText(getSurface(R.drawable.green_font), 0, 0);
     scoreText.setMaxSize(5);
     scoreText.setNumber(0);
     scoreText.DisplayAsCurrency = true;
     // Right-aligns the five-digit score: x = view width minus text width.
     scoreText.x = mGameView.getWidth() - scoreText.getTextWidth();
     
     mSprites.addItem(scoreText);     
     // Read right after addItem, so length minus one is this sprite's position in the array later
     // passed to SetObjectIndex.
     int scoreIndex = mSprites.length() - 1;

     //level time
     CanvasText levelTime = initText(getSurface(R.drawable.green_font), 0, 0);
     levelTime.setMaxSize(2);
     levelTime.setNumber(0);
     levelTime.DisplayAsTime = true;
     
     mSprites.addItem(levelTime);          
     int levelTimeIndex = mSprites.length() - 1; 
     
     //final big android
     CanvasSprite bigAndroidImage = initImage(getSurface(R.drawable.android), Renderable.enImageType.itSlideAndroid, 0, 0);
     bigAndroidImage.ResetState();
     bigAndroidImage.Hide();
     mSprites.addItem(bigAndroidImage); 
     
     //start window
     mStartWin = new StartWindow(mGameView, getSurface(R.drawable.start_win), 1, 1);
     mStartWin.Initialize(this);
     mStartWin.moveToCenter();
     mStartWin.MoveMode = Renderable.enMoveMode.mmStartWindow;
     
     mStartWin.Hide();
     
     mSprites.addItem(mStartWin);
     
     //gameOver window
     mGameOverWindow = new GameOverWindow(mGameView, getSurface(R.drawable.end_win), 1, 1);
     mGameOverWindow.Initialize(this);
     mGameOverWindow.moveToCenter();
     mGameOverWindow.MoveMode = Renderable.enMoveMode.mmGameOverWindow;
     
     mGameOverWindow.Hide();       
     
     mSprites.addItem(mGameOverWindow);
     
     //game panel
     mGamePanel = new MainGamePanel(mGameView, getSurface(R.drawable.clear_win), 0, 0);
     mGamePanel.Initialize(this);
     
     mSprites.addItem(mGamePanel);
     
     //free all blocked RAM
     Runtime.getRuntime().gc();
     
     //move thread
     mRuntime = new Mover();
     // The Mover is set up before the renderer and event handler receive it, and before
     // showLevelWindow, which calls into it.
     InitRuntime(mRuntime);
     mRuntime.Initialize(this, mSprites.toArray(), mGameView);
     mRuntime.SetObjectIndex(scoreIndex, levelTimeIndex);
    
     spriteRenderer.setMover(mRuntime);

     mCanvasSurfaceView.setRenderer(spriteRenderer);  
     mCanvasSurfaceView.setEvent(mRuntime);
     
     showLevelWindow();
    }
    
    public void gameOver()
    {
     // The guard keeps the game-over sound and statistics from being applied twice while the
     // window is already up.
     if (!mGameOverWindow.isVisible())
     { 
      playEngineSound(R.raw.game_over);
         
      mStartWin.Hide();
      
      mRuntime.refreshScreen();
      mGameOverWindow.setStatistics(mRuntime.GameStat);
      mRuntime.showGameOverWindow();
     }
    }
    
    public void showLevelWindow()
    {
     // Level 1 or lower gets the controls tip; later levels get a congratulation and no tip.
     mRuntime.clearForNewLevel();
     
     int level = mRuntime.getGameLevel();
     
     if (level <= 1)
     {
      mStartWin.setTitle("Get ready!");
      mStartWin.setTip(GameConsts.CONTROLS_TIP);
     }
     else
     {
      mStartWin.setTitle("Great job!");
      mStartWin.setTip("");
     }
     
     // The goal is cumulative: the level's goal score plus the score so far, stored both on the
     // window and on the Mover.
     int goal = getGoalScore(level) + mRuntime.Score;
     
     mStartWin.setTime(mRuntime.getLevelTime());
     mStartWin.setGoalValue(goal);
     
     mRuntime.GoalScore = goal;
     
     mRuntime.refreshScreen();
     mRuntime.showStartWindow();      
     
     playEngineSound(R.raw.paper);
    }
    
    @Override
    protected void onDestroy()
    {
     super.onDestroy();

     // The Mover is stopped and events detached before drawing stops and the images are freed.
     mRuntime.StopAll();
     
     mCanvasSurfaceView.clearEvent();

     //pause surface
     mCanvasSurfaceView.stopDrawing();
     
     //free all blocked RAM
     mImageList.clear();     
    }

    public void setGamePanelState(MainGamePanel.enGamePanelState state)
    {
     mGamePanel.setButtonsActivity(state);
    }
    
    //if the displays is turn off then pause the game
    @Override
    protected void onPause()
    {
     if(mRuntime != null)
     {
      // Pauses only when ScreenReceiver reports the screen was on.
      if (ScreenReceiver.wasScreenOn) 
      {
    	pauseGame();
      }
     }
     
     super.onPause();
    }
    
    @Override
    protected void onResume()
    {
     // Does not resume play; the panel's play button calls mRuntime.resumeGame.
     super.onResume();
    }

    private void stopSound()
    {
     // Only mGameSounds is null-checked; initSound creates all four players together.
     if(mGameSounds != null)
     {
      mGameSounds.stop();
      mBackGameSounds.stop();
      mShortGameMusic.stop();
      mEngineSound.stop();
     }
    }
    
    @Override
    protected void onStop() 
    {
 	 stopSound(); 
     
     super.onStop();
    }    
    
    public void pauseSound()
    {
     // The engine player is not paused or resumed here.
     if(mEnableSound)
     {
      mGameSounds.pause();
      mBackGameSounds.pause();
      mShortGameMusic.pause();
     }
    }
    
    public void resumeSound()
    {
     if(mEnableSound)
     {
      mGameSounds.play();
      mBackGameSounds.play();
      mShortGameMusic.play();
     }
    }   
    
    public void playEngineSound(int soundId)
    {
     if (mEnableSound)
     {
      mEngineSound.play(soundId);
     }
    }

    public void playSound(int soundId)
    {
     if (mEnableSound)
     {
      mGameSounds.play(soundId);
     }
    }
    
    public void playBackSound(int soundId)
    {
     if (mEnableSound)
     {
      mBackGameSounds.play(soundId);
     }
    }    
    
    public void playMusic(int musicId)
    {
     if (mEnableSound)
     {
      mShortGameMusic.play(musicId);
     }
    }
    
    /**
     * Unlike the play methods, this does not check mEnableSound.
     */
    public void stopMusic()
    {
     mShortGameMusic.stop();
    }

    @Override 
    public void OnButtonClick(CanvasWindow window, CanvasButton button)
    {
     super.OnButtonClick(window, button);
	  
     if(window != null && button != null)
     {
	  // Clicks are routed first by window and then by button name: pause and play for the panel,
	  // start for the start window, end for the game-over window.
	  if(window.Name == mGamePanel.Name)
	  {
	   if(button.Name == "pause_btn")
	   {
		mRuntime.pauseGame();
	   }
	   else
	   if(button.Name == "play_btn")
	   {
		mRuntime.resumeGame();
	   }
	  }
	  else
	  if(window.Name == mStartWin.Name)
	  {
	   if(button.Name == "start_btn")
	   {
		playEngineSound(R.raw.paper);
		mRuntime.closeStartWindow();
	   }
	  }
	  else
	  if(window.Name == mGameOverWindow.Name)
	  {
	   if (button.Name == "end_btn")
	   {
		endGame();
	   }
	  }
     }
    }
    
    /**
     * Saves statistics, hides both windows, stops the Mover, its timers and all sound, then
     * finishes with RESULT_OK.
     */
    public void endGame()
    {
     //save statistics
     mRuntime.GameStat.save(this);
	    
     mStartWin.Hide();
     mGameOverWindow.Hide();  	
	    
     mRuntime.closeGameOverWindow();
       
     mRuntime.StopAll();
     mRuntime.stopTimers();
	    
     stopSound(); 
	    
     setResult(RESULT_OK);
	    
     finish();       	
    }
    
    public int getLevelTime(int level)
    {
     int[] timeList={45, 60, 80, 100, 120, 160, 180, 200, 230};

     // Levels 1 to 9 use the table, e.g. level 3 gives 80 seconds; any other level gives level *
     // 30, e.g. 10 gives 300 and 0 gives 0.
     if (level-1 < timeList.length && level > 0)
     {
      return timeList[level - 1];
     }
     else
     {
      return level * 30;
     }
    }
    
    public int getStartAppleCount(int level)
    {
     int[] countList ={1, 1, 2, 3, 3, 4, 5, 6, 7};

     // Levels 1 to 9 use the table, e.g. level 4 gives 3; any other level returns the level
     // itself.
     if (level-1 < countList.length && level > 0)
     {
      return countList[level-1];
     }
     else
     {
      return level;
     }
    }

    public int getGoalScore(int level)
    {
     int time = getLevelTime(level);
     
     // The base goal is the level time times GOAL_SCORE_MUL, rounded.
     int value = Math.round(time * GameConsts.GOAL_SCORE_MUL);
     
     if (level > 2)
     {
      // (level * time) / 2 is integer division before rounding, e.g. level 3 adds 3 * 80 / 2 =
      // 120.
      value += Math.round((level * time) / 2);
     }
     
     return value;
    }
    
    public void pauseGame()
    {
     // The game is not paused while the start or game-over window is showing.
     if(mRuntime != null && !mGameOverWindow.isVisible() && !mStartWin.isVisible())
     {
      mRuntime.pauseGame();
     }
    }
    
    /**
     * Reached from the back button. It pauses the game, then asks for confirmation: Yes saves
     * statistics and runs gameOver, No only dismisses the dialog. Nothing happens while the
     * game-over window is visible.
     */
    private void quitConfirm()
    {
     if (!mGameOverWindow.isVisible())
     {
      pauseGame();
      
      AlertDialog quitAlert = new AlertDialog.Builder(this).create();
      
      quitAlert.setTitle(GameConsts.CONFIRM_CAPTION);
      quitAlert.setMessage("Are you sure you want to quit?");
      
      quitAlert.setButton("Yes", new DialogInterface.OnClickListener()
      {
       public void onClick(DialogInterface dialog, int which)
       {
        mRuntime.saveStatistics();
        gameOver();
       }
      });
      
      quitAlert.setButton2("No", new DialogInterface.OnClickListener()
      {
       public void onClick(DialogInterface dialog, int which)
       {
        dialog.dismiss();
       }
      });
      
      quitAlert.show();
     }
    }
    
    @Override
    public void onBackPressed()
    {       
     quitConfirm();
    }
    
    /**
     * AdListener callbacks have empty bodies.
     */
    @Override
    public void onFailedToReceiveAd(AdView arg0)
    {
    }
    
    @Override
    public void onFailedToReceiveRefreshedAd(AdView arg0)
    {
    }
    
    @Override
    public void onReceiveAd(AdView arg0)
    {
    }
    
    @Override
    public void onReceiveRefreshedAd(AdView arg0)
    {
    }    
    
}

/*
 * Start-menu activity that sets ad options and a sound player on create, then routes menu button
 * clicks by window and button name. The start button launches CanvasActivity for a result, passing
 * the sound setting as an extra. The treasure button swaps the start menu for the statistics
 * window. That window's buttons either return to the menu or clear the stored statistics after a
 * Yes/No dialog.
 */
package com.dornelia.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.admob.android.ads.AdManager;



public class main extends MainMenu
{
	public main() {}
	
	private static final int 	ACTIVITY_GAME = 0;
	
	private Intent				mGameIntent = null;
	private boolean				mEnableSound = true;
	private GameSound 			mSound = null;
	
	View.OnClickListener mRunTestListener = new View.OnClickListener() {
		public void onClick(View v) {
			startGame();
		}
	};
	
	private void initAdvert() {
		// Values 0 to 4 map to 0, 1, 0, 1, 0, so location use is allowed in three of five
		// launches.
		int val = (int)(Math.random() * 5) % 2;
		AdManager.setAllowUseOfLocation(val == 0);
		AdManager.setTestDevices( new String[] { 
				"emulator", 
				"TEST_DEVICE_ID",
				} );
 }
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	initAdvert();
        super.onCreate(savedInstanceState);
        mSound = new GameSound(this, R.raw.slam);
        checkDisplay();
    }

    
    private void checkDisplay() {
    }
    
    

    
    
   
	protected void initializeIntent(Intent i) {
		// The toggle is read at launch, so each game gets the setting that is current when it
		// starts.
		mEnableSound = mStartMenu.isSoundEnabled();
		i.putExtra("sound", mEnableSound);
	}

	
	private void startGame() {
    	if	(mGameIntent != null) {
    		stopService(mGameIntent);
    		mGameIntent = null;
    	}
    	
    	mStartMenu.UnPushAll();
    	
        mGameIntent = new Intent(this, CanvasActivity.class);
        initializeIntent(mGameIntent);
        // ACTIVITY_GAME is the request code that the result will carry back.
        startActivityForResult(mGameIntent, ACTIVITY_GAME);
	}
	
	
	
	private void playSlam() {
		if (mStartMenu.isSoundEnabled())
			mSound.play(R.raw.slam);
	}
	
	private void playPaper() {
		if (mStartMenu.isSoundEnabled())
			mSound.play(R.raw.paper);
	}
	
	
	//show statistics window
	private void showStatisticsWindow() {
		playPaper();
		// The menu is hidden before the window is shown, and the screen is then refreshed so the
		// swap appears at once.
		mStartMenu.Hide();
		mStatisticsWindow.Show();
		mRuntime.refreshScreen();
	}
	

	private void hideStatisticsWindow() {
		playPaper();
		mStatisticsWindow.Hide();
		mStartMenu.Show();
		mRuntime.refreshScreen();
	}


	
	private void clearConfirm() {
		if (mStatisticsWindow.isVisible()) {
			AlertDialog clearAlert = new AlertDialog.Builder(main.this).create();
			clearAlert.setTitle(GameConsts.CONFIRM_CAPTION);
			clearAlert.setMessage(GameConsts.CLEAR_STATISTICS_CONFIRM);
			clearAlert.setButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Showing the window again makes it reload the now cleared totals from storage
					// before the hint appears.
					mRuntime.GameStat.clear(main.this, true);
					mStatisticsWindow.Show();
					ShowHint(GameConsts.DONE_MESSAGE);
				}
			});

			clearAlert.setButton2("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			clearAlert.show();
		}
	}
	
	
	
	@Override
	public void OnButtonClick(CanvasWindow window, CanvasButton button) {
		// The base handling runs first; the two statistics checks are separate ifs, not else-if.
		super.OnButtonClick(window, button);
		if (window.Name == "start_menu_window") {
			if (button.Name == "start_game_btn") {
		     	playSlam();
		     	startGame();
			}
			else if (button.Name == "treasure_btn") {
				showStatisticsWindow();
			}
		} else if (window.Name == "statistics_window") {
			if (button.Name == "return_btn")
				hideStatisticsWindow();
			if (button.Name == "clear_btn")
				clearConfirm();
		}
	}
	
	
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    
    @Override
    protected void onDestroy() {
    	// The sound player is released before the base teardown.
    	mSound.clear();
    	super.onDestroy();
    }
    
    @Override 
    protected void onStop() {
    	super.onStop();
    }
 
}

/*
 * Activity for the landscape main menu screen. onCreate builds a surface view sized to the parent
 * pixels, preloads the images, and stacks a background map, the start menu and a hidden, centered
 * statistics window into the sprite list. It then hands them to a MainMenuMover that serves as
 * both the renderer's mover and the surface's event handler. The AdMob listener callbacks are
 * empty.
 */
package com.dornelia.app;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;

public class MainMenu extends GameActivity implements AdListener {
	private AdView mAdvert = null;
	
	protected MainMenuMover mRuntime = null;
	
	protected StartMenuWindow mStartMenu = null;
	protected StatisticsWindow mStatisticsWindow = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		LinearLayout gameView = (LinearLayout)findViewById(R.id.surface);
		mCanvasSurfaceView = new CanvasSurfaceView(this);
		gameView.addView(mCanvasSurfaceView,
						 new LinearLayout.LayoutParams(mGameView.getParentWidth(),
						 							   mGameView.getParentHeight()));
        
		// Must precede the sprite setup below, which looks up these same resource ids through
		// getSurface.
		initImages();
		
		// Sprites initialization
		CanvasSprite backGround = new CanvasSprite(getSurface(R.drawable.oldmap),
												   Renderable.enImageType.itBackground);
		backGround.basicInit(getSurface(R.drawable.oldmap), mGameView);
		// Aligns the map's bottom with the logical screen height.
		backGround.setStartPos(0, mGameView.getHeight() - backGround.height);
		mSprites.addItem(backGround);
		
		mStartMenu = new StartMenuWindow(mGameView, getSurface(R.drawable.start_menu), 0, 0);
		mStartMenu.Initialize(this);
		mSprites.addItem(mStartMenu);
		
		mStatisticsWindow = new StatisticsWindow(mGameView, getSurface(R.drawable.stat_win), 0, 0);
		mStatisticsWindow.Initialize(this);
		// Centered before hiding so it sits in place whenever it is shown later.
		mStatisticsWindow.moveToCenter();
		mStatisticsWindow.Hide();
		mSprites.addItem(mStatisticsWindow);
		// end. Sprites initialization
		
		mRuntime = new MainMenuMover(this);
		// Runs after every sprite is added, since the mover receives the list as an array at this
		// point.
		mRuntime.Initialize(mSprites.toArray(), mGameView);
		InitRuntime(mRuntime);
		
		// Create a Renderer to render the image
        SimpleCanvasRenderer spriteRenderer = new SimpleCanvasRenderer();
        spriteRenderer.setMover(mRuntime);
        mCanvasSurfaceView.setRenderer(spriteRenderer);
        mCanvasSurfaceView.setEvent(mRuntime);
    }
	
	private void initImages(){
		mImageList.addImage(R.drawable.start_menu);
		mImageList.addImage(R.drawable.start_game_btn);
		mImageList.addImage(R.drawable.record_btn);
		mImageList.addImage(R.drawable.sound_btn);
		mImageList.addImage(R.drawable.stat_win);
		mImageList.addImage(R.drawable.end_btn);
		mImageList.addImage(R.drawable.pirate_font_big);
		mImageList.addImage(R.drawable.clear_btn);
		mImageList.addImage(R.drawable.oldmap);
		mImageList.addImage(R.drawable.green_font);
		mImageList.addImage(R.drawable.ranks);
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Clears the mover after the base teardown.
		mRuntime.clear();
	}

	@Override
	public void OnButtonClick(CanvasWindow window, CanvasButton button) {
		// Adds no handling of its own; every click goes to the base activity.
		super.OnButtonClick(window, button);
	}
	
	@Override
	public void onFailedToReceiveAd(AdView arg0) {
	
	}
	
	@Override
	public void onFailedToReceiveRefreshedAd(AdView arg0) {
	
	}
	
	@Override
	public void onReceiveAd(AdView arg0) {
	
	}
	
	@Override
	public void onReceiveRefreshedAd(AdView arg0) {

	}
}

/*
 * Toolbar window pinned to the bottom of the logical screen, holding pause and play buttons at the
 * same spot. Initialize adds both buttons and hides them; setButtonsActivity then shows at most
 * one of them.
 */
package com.dornelia.app;

import android.graphics.Bitmap;

public class MainGamePanel extends CanvasWindow {
	public enum enGamePanelState {
		gpsShowPause,
		gpsShowPlay,
		gpsHidePausePlay
	}
	
	private final static int LEFT_OFFSET = 8;
	private final static int TOP_OFFSET = 2;

	public MainGamePanel(GameView inView, Bitmap bitmap, int Left, int Top) {
		super(inView, bitmap, Left, Top);
		
		Name = "game_window";
		MoveMode = Renderable.enMoveMode.mmGamePanelWindow;
		// The bottom edge meets the logical screen height, which already excludes any advert
		// height.
		y = mView.getHeight() - height;
	}

	private void addPauseButton(Bitmap bmp) {
		CanvasButton btn = new CanvasButton("pause_btn", mView, bmp,
											LEFT_OFFSET, TOP_OFFSET);
		addComponent(btn);
	}
	
	private void addPlayButton(Bitmap bmp) {
		CanvasButton btn = new CanvasButton("play_btn", mView, bmp,
											LEFT_OFFSET, TOP_OFFSET);
		addComponent(btn);
	}

	private void setButtonState(String btnName, boolean state) {
		// Buttons not yet added by Initialize are skipped silently.
		CanvasComponent btn = getObject(btnName);
		if(btn != null) {
			btn.visible = state;
			// A hidden button is also released so it is not left pushed while hidden.
			if(!state)
				btn.Push(false);
		}
	}
	
	private void setPauseState(boolean state) {
		setButtonState("pause_btn", state);
	}
	
	private void setPlayState(boolean state) {
		setButtonState("play_btn", state);
	}
	
	public void setButtonsActivity(enGamePanelState state) {
		switch(state) {
		case gpsShowPause:
			setPauseState(true);
			setPlayState(false);
			break;
		case gpsShowPlay:
			setPauseState(false);
			setPlayState(true);
			break;
		case gpsHidePausePlay:
			setPauseState(false);
			setPlayState(false);
			break;
		}
	}
	
	public void Initialize(GameActivity parentActivity) {
		mParentActivity = parentActivity;

		addPauseButton(mParentActivity.getSurface(R.drawable.pause_btn));
		addPlayButton(mParentActivity.getSurface(R.drawable.play_btn));
		
		// Neither button shows until the game calls setButtonsActivity.
		setButtonsActivity(enGamePanelState.gpsHidePausePlay);
	}
}

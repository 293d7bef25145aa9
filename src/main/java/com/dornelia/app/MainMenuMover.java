/*
 * Mover for the main menu with an empty per-tick run; Initialize only forwards the sprites and
 * view to basicInit.
 */
package com.dornelia.app;

public class MainMenuMover extends BaseMover {
	private GameActivity mActivity = null;
	
	public MainMenuMover(GameActivity BaseActivity) {
		mActivity = BaseActivity;
	}
	
	public void Initialize(CanvasSprite[] renderables, GameView inView) {
		basicInit(renderables, inView);
	}
	
	@Override
	public void run() {
	}
}

/*
 * Drives the game on the scaled 800x480 screen to check its jobs: the start window, tilt steering
 * and scoring, the submarine's bonus drops, pausing, level end, and quitting with Back. Each test
 * builds its own CanvasActivity through Device, reaches the Mover behind it by reflection on
 * private fields, and steps the clock, timers and frames by hand instead of waiting on real
 * threads. Where a timer would tick by itself, it is cancelled and its task is run directly, so
 * each run() is one tick. Assertions read state back from the same sprites, windows and texts the
 * game draws.
 */
package com.dornelia.app;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

/** The game's jobs: level intro, play, submarine and bonuses, pause, level end, quit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN)
public class GameJobsTest {
	/**
	 * Reads the Mover's private score text by reflection; it holds the score padded to five
	 * digits, so 20 reads as "00020".
	 */
	private static CanvasText score(CanvasActivity game) {
		return (CanvasText) Device.field(Device.mover(game), "mScoreText");
	}

	/**
	 * The caption shows "Level N" after Start and a bonus's name when one is caught.
	 */
	private static LevelTitle title(CanvasActivity game) {
		return (LevelTitle) Device.field(Device.mover(game), "mLevelTitle");
	}

	/**
	 * Device.sprite returns only the first match, so the whole sprite list is walked here to count
	 * every visible silver apple.
	 */
	private static int visibleApples(CanvasActivity game) {
		int count = 0;
		for (CanvasSprite sprite : game.mSprites.toArray())
			if (sprite.SpriteType == Renderable.enImageType.itSilverApple && sprite.isVisible())
				count++;
		return count;
	}

	@Test
	public void startWindowIntroducesTheLevel() {
		// Level 1's window shows the 45 s and the goal of 189 that CanvasActivity's tables give
		// for level 1.
		CanvasActivity game = Device.game(new Intent());
		CanvasWindow start = Device.window(game, "start_window");
		assertTrue(start.isVisible());
		assertEquals("Get ready!", Device.text(start, "title_text"));
		assertEquals(GameConsts.CONTROLS_TIP, Device.text(start, "tip_text"));
		assertEquals(45, ((CanvasText) start.getObject("time_text")).getNumber());
		assertEquals("To get:$189", Device.text(start, "goal_text"));

		// A touch at (5, 5), away from the button, must leave the window up.
		Device.touch(game, 5, 5);
		assertTrue(start.isVisible());

		// Only the Start button hides the window, and it brings up the "Level 1" caption.
		Device.tap(game, start.getObject("start_btn"));
		assertFalse(start.isVisible());
		assertTrue(title(game).isVisible());
		assertEquals("Level 1", title(game).getText());
	}

	@Test
	public void tiltMovesCatcherAndApplesCount() {
		CanvasActivity game = Device.playing();
		Mover mover = Device.mover(game);
		CanvasSprite catcher = Device.sprite(game, Renderable.enImageType.itAndroid);
		// Tilt 5 should move the catcher right and show frame 1; tilt -5 moves it left and shows
		// frame 0.
		float x = catcher.x;
		Device.tilt(game, 5);
		Device.frame(mover, 100);
		assertTrue(catcher.x > x);
		assertEquals(1, catcher.CurrentFrame);
		x = catcher.x;
		Device.tilt(game, -5);
		Device.frame(mover, 100);
		assertTrue(catcher.x < x);
		assertEquals(0, catcher.CurrentFrame);

		// With the tilt back at 0 the catcher stays put while items are set in front of it; two
		// apples at 10 each make 20.
		Device.tilt(game, 0);
		Device.catchItem(game, Renderable.enImageType.itSilverApple);
		Device.catchItem(game, Renderable.enImageType.itSilverApple);
		assertEquals(20, mover.Score);
		assertEquals("00020", score(game).getText());

		// A missed apple costs its score and five seconds.
		long left = Device.secondsLeft(game);
		// At y = -1 the next frame counts the apple as missed: the score goes from 20 to 10 and
		// the clock drops by 5 s.
		Device.sprite(game, Renderable.enImageType.itSilverApple).y = -1;
		Device.frame(mover, 16);
		assertEquals(10, mover.Score);
		assertEquals(left - 5, Device.clock(game).getNumber());

		// After the first delay, each 12 s brings one more apple and the wind.
		int apples = visibleApples(game);
		// After 24 s on the clock exactly one more apple must be visible, not two.
		Device.frame(mover, 12000);
		Device.frame(mover, 12000);
		assertEquals(apples + 1, visibleApples(game));
		assertTrue(((Wind) Device.field(mover, "mGameWind")).isActive());
	}

	@Test
	public void submarineDropsBonusesThatTakeEffect() throws Exception {
		CanvasActivity game = Device.playing();
		Mover mover = Device.mover(game);
		// The test ticks the caption's countdown itself; five ticks hide "Level 1".
		((Timer) Device.field(title(game), "mDisplayTimer")).cancel();
		TimerTask captionTick = (TimerTask) Device.field(title(game), "mTimerTask");
		for (int i = 0; i < 5; i++)
			captionTick.run();
		// The caption is off screen before the submarine is brought in.
		assertFalse(title(game).isVisible());
		CanvasSprite sub = Device.sprite(game, Renderable.enImageType.itSubmarine);
		// The submarine is shown directly instead of waiting for its timer.
		mover.showSubmarine();
		assertTrue(sub.isVisible());
		// A 16 ms frame and then a 2 s frame move the submarine; it must stay inside the 480-wide
		// design frame.
		Device.frame(mover, 16);
		Device.frame(mover, 2000);
		assertTrue(sub.x >= 0 && sub.x + sub.getCalcWidth() <= 480);

		// dropApple is private, so it is invoked by reflection; a bonus apple should appear at the
		// submarine's x.
		Method drop = Mover.class.getDeclaredMethod("dropApple");
		drop.setAccessible(true);
		drop.invoke(mover);
		// The flags are OR'd over all visible bonus apples, so any one at sub.x passes.
		boolean dropped = false;
		for (CanvasSprite sprite : game.mSprites.toArray())
			if (sprite instanceof FallingApple && sprite.isVisible()
					&& ((FallingApple) sprite).getBonusType() != GameBonus.enBonusType.btNone)
				dropped |= sprite.x == sub.x;
		assertTrue(dropped);

		// Catching the double-score item starts that bonus and puts "Double" in the caption.
		Device.catchItem(game, Renderable.enImageType.itDoubleScore);
		GameBonus bonus = (GameBonus) Device.field(mover, "mActiveBonus");
		assertTrue(bonus.isActive());
		assertEquals(GameBonus.enBonusType.btDoubleScore, bonus.BonusType);
		assertEquals("Double", title(game).getText());
		// Shown again, the caption counts its five seconds anew.
		captionTick.run();
		assertTrue(title(game).isVisible());

		// Ten seconds later the submarine has gone.
		Device.frame(mover, 10000);
		assertFalse(sub.isVisible());
	}

	@Test
	public void pauseStopsPlayAndResumeKeepsSecondsLeft() {
		// The controller is kept so that pause, resume, stop and destroy can be driven later.
		ActivityController<CanvasActivity> controller =
				Robolectric.buildActivity(CanvasActivity.class, new Intent()).setup();
		CanvasActivity game = controller.get();
		Device.tap(game, "start_window", "start_btn");
		Mover mover = Device.mover(game);
		CanvasWindow panel = Device.window(game, "game_window");
		CanvasSprite catcher = Device.sprite(game, Renderable.enImageType.itAndroid);
		// The drop timer is read before pausing; Timer.schedule on a cancelled Timer throws
		// IllegalStateException, which proves the pause cancelled it.
		Timer drops = (Timer) Device.field(Device.field(mover, "mSubmarineTimerTask"), "mDropTimer");

		Device.tap(game, panel.getObject("pause_btn"));
		// Pausing also ends the submarine's drop timer; resuming makes a new one.
		assertThrows(IllegalStateException.class, () -> drops.schedule(new TimerTask() {
			@Override
			public void run() {}
		}, 60000));
		assertTrue(panel.getObject("play_btn").isVisible());
		assertFalse(panel.getObject("pause_btn").isVisible());
		// The clock is set to 30 while paused; a tilt then leaves the catcher exactly where it
		// was.
		mover.setCurrentTime(30);
		float x = catcher.x;
		Device.tilt(game, 5);
		Device.frame(mover, 100);
		assertEquals(x, catcher.x, 0);

		// After Play, one run of the level timer task counts 30 down to 29, so the seconds set
		// during the pause were kept.
		Device.tap(game, panel.getObject("play_btn"));
		assertTrue(panel.getObject("pause_btn").isVisible());
		((TimerTask) Device.field(mover, "mLevelTimerTask")).run();
		assertEquals(29, Device.clock(game).getNumber());
		Device.frame(mover, 100);
		assertTrue(catcher.x > x);

		// The activity paused while the screen is on pauses the game.
		controller.pause();
		assertTrue(panel.getObject("play_btn").isVisible());

		// Paused and resumed again, then stopped: the screen is no longer kept bright.
		controller.resume().pause().stop();
		// After stop the latest wake lock is released, and after destroy no receiver for
		// ACTION_SCREEN_OFF is registered.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
	}

	@Test
	public void levelEndsOnTheClock() {
		CanvasActivity game = Device.playing();
		Mover mover = Device.mover(game);
		// 19 apples at 10 each make 190, which is above level 1's goal of 189.
		for (int i = 0; i < 19; i++)
			Device.catchItem(game, Renderable.enImageType.itSilverApple);
		// Running the clock through 1 down to 0 ends the level.
		mover.setCurrentTime(1);
		mover.setCurrentTime(0);

		// Goal met: the next level's start window, with a longer time and a higher goal.
		CanvasWindow start = Device.window(game, "start_window");
		assertTrue(start.isVisible());
		assertEquals(2, mover.getGameLevel());
		assertEquals("Great job!", Device.text(start, "title_text"));
		assertEquals(60, ((CanvasText) start.getObject("time_text")).getNumber());
		// Level 2's goal text adds its table goal of 252 to the 190 already held, so it shows 442.
		assertEquals("To get:$" + (252 + 190), Device.text(start, "goal_text"));
		Device.tap(game, start.getObject("start_btn"));
		assertEquals("Level 2", title(game).getText());

		// Goal missed: game over with the score and the time of both levels.
		mover.setCurrentTime(1);
		mover.setCurrentTime(0);
		CanvasWindow over = Device.window(game, "game_over_window");
		assertTrue(over.isVisible());
		assertFalse(start.isVisible());
		assertEquals("$190", Device.text(over, "score_text"));
		// The game-over time is the sum of both levels' times: 45 + 60.
		assertEquals(45 + 60, ((CanvasText) over.getObject("time_text")).getNumber());
	}

	@Test
	public void backAsksBeforeQuitting() {
		CanvasActivity game = Device.playing();
		// One apple makes the score 10.
		Device.catchItem(game, Renderable.enImageType.itSilverApple);
		CanvasWindow over = Device.window(game, "game_over_window");

		// No keeps the game going: the game-over window stays hidden and the activity is not
		// finishing.
		Device.back(game);
		Device.answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(over.isVisible());
		assertFalse(game.isFinishing());

		// Yes shows the game-over window with the score so far; it does not finish the activity.
		Device.back(game);
		Device.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(over.isVisible());
		assertEquals("$10", Device.text(over, "score_text"));
		assertEquals(10, Device.mover(game).GameStat.getCurrentScore());
	}

	@Test
	public void quittingReleasesAHeldButton() {
		CanvasActivity game = Device.game(new Intent());
		CanvasComponent start = Device.window(game, "start_window").getObject("start_btn");
		// The finger goes down on Start, the player quits through the dialog, and then the finger
		// comes up; the button must still end unpushed on frame 0.
		Device.press(game, start, MotionEvent.ACTION_DOWN);
		Device.back(game);
		Device.answer(DialogInterface.BUTTON_POSITIVE);
		Device.press(game, start, MotionEvent.ACTION_UP);
		assertFalse(start.isPushed);
		assertEquals(0, start.CurrentFrame);
	}
}

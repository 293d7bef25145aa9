/*
 * Pins down the rules the jobs rest on: rank thresholds, Statistics persistence, the per-level
 * tables, GameView scaling, CanvasText padding and time display, press states of buttons and check
 * boxes, the bonus countdown, gravity limits of speed bonuses, and what each bonus item does. Most
 * tests build the object directly; the rest play a game through Device and read private state by
 * reflection.
 */
package com.dornelia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN)
public class RulesTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Calls clear(app, true) first so that earlier saves don't add to the total, then saves only
	 * this score.
	 */
	private Statistics withTotal(int score) {
		Statistics stat = new Statistics();
		stat.clear(app, true);
		stat.addScore(score);
		stat.save(app);
		return stat;
	}

	@Test
	public void rankFollowsTotalScore() {
		// The sailor rank starts at 3000, so 2999 is still ship's boy with sailor next; from 32000
		// up, the next rank is Admiral itself and the next level score stays at 32000.
		assertEquals("ship's boy", withTotal(2999).getRank());
		assertEquals("sailor", withTotal(2999).getNextRank());
		assertEquals("sailor", withTotal(3000).getRank());
		assertEquals("Admiral", withTotal(26000).getRank());
		Statistics top = withTotal(32000);
		assertEquals("Admiral", top.getRank());
		assertEquals("Admiral", top.getNextRank());
		assertEquals(32000, top.getNextLevelScore());
		assertEquals(32000, withTotal(100000).getNextLevelScore());
	}

	@Test
	public void statisticsSaveLoadClear() {
		Statistics stat = new Statistics();
		// load returns false before anything is saved; the two addTime calls add up to 25.
		assertFalse(stat.load(app));
		stat.addScore(50);
		stat.addTime(20);
		stat.addTime(5);
		assertTrue(stat.save(app));
		Statistics read = new Statistics();
		assertTrue(read.load(app));
		assertEquals(50, read.getTotalScore());
		assertEquals(25, read.getTotalTime());

		// clear with true zeroes the current score and writes zero totals, so a later load
		// succeeds and reads 0.
		read.clear(app, true);
		assertEquals(0, read.getCurrentScore());
		assertTrue(read.load(app));
		assertEquals(0, read.getTotalScore());
		assertEquals(0, read.getTotalTime());
	}

	@Test
	public void levelTablesAndBeyond() {
		// The table lookups are called on a bare instance: level times of 45, 230 and 300, start
		// apples of 1, 7 and 12, and goals of 189, 252 and 456.
		CanvasActivity game = new CanvasActivity();
		assertEquals(45, game.getLevelTime(1));
		assertEquals(230, game.getLevelTime(9));
		assertEquals(300, game.getLevelTime(10));
		assertEquals(1, game.getStartAppleCount(1));
		assertEquals(7, game.getStartAppleCount(9));
		assertEquals(12, game.getStartAppleCount(12));
		assertEquals(189, game.getGoalScore(1));
		assertEquals(252, game.getGoalScore(2));
		assertEquals(456, game.getGoalScore(3));
	}

	/**
	 * Builds a GameView from bare DisplayMetrics; a 480x320 screen in either orientation needs no
	 * scaling.
	 */
	private static GameView screen(int width, int height) {
		DisplayMetrics metrics = new DisplayMetrics();
		metrics.widthPixels = width;
		metrics.heightPixels = height;
		return new GameView(metrics);
	}

	@Test
	public void gameViewScalesOtherScreens() {
		assertFalse(screen(480, 320).isNeedToScale());
		assertFalse(screen(320, 480).isNeedToScale());
		// Without scaling, 10.7 is cut to 10.
		assertEquals(10, screen(480, 320).getScaledWidth(10.7f));
		GameView wide = screen(800, 480);
		assertTrue(wide.isNeedToScale());
		// On 800x480, widths scale by 800/480 and heights by 1.5, so 100 becomes 150.
		assertEquals(800, wide.getScaledWidth(480));
		assertEquals(480, wide.getScaledHeight(320));
		assertEquals(150, wide.getScaledHeight(100));
	}

	private Bitmap draw(CanvasText text) {
		Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		text.draw(new Canvas(bitmap));
		return bitmap;
	}

	private CanvasText text() {
		// The font bitmap is drawn at (10, 100) on an unscaled view.
		Bitmap font = BitmapFactory.decodeResource(app.getResources(), R.drawable.green_font);
		return new CanvasText(screen(480, 320), font, 10, 100);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void textPadsNumbersAndShowsTime() {
		CanvasText number = text();
		// Numbers are padded to three digits, so 7 reads "007", and longer numbers are not cut.
		number.setNumber(7);
		assertEquals("007", number.getText());
		number.setNumber(12345);
		assertEquals("12345", number.getText());

		// 3725 s is 1 h 2 min 5 s; shown as time with max size 2 it draws like "02:05", and with
		// hours like "01:02:05", compared pixel by pixel with plain text.
		CanvasText time = text();
		time.setMaxSize(2);
		time.setNumber(3725);
		time.DisplayAsTime = true;
		CanvasText plain = text();
		plain.setText("02:05");
		assertTrue(draw(plain).sameAs(draw(time)));
		time.DisplayHours = true;
		plain.setText("01:02:05");
		assertTrue(draw(plain).sameAs(draw(time)));
		// Display settings leave the stored number unchanged.
		assertEquals(3725, time.getNumber());
	}

	@Test
	public void buttonsClickOnReleaseAndCheckBoxToggles() {
		main menu = Device.menu();
		CanvasWindow window = Device.window(menu, "start_menu_window");
		CanvasWindow stats = Device.window(menu, "statistics_window");
		CanvasComponent records = window.getObject("treasure_btn");
		// A press shows frame 1 and sets isPushed, but the click only comes on release, which
		// opens the statistics window.
		Device.press(menu, records, MotionEvent.ACTION_DOWN);
		assertTrue(records.isPushed);
		assertEquals(1, records.CurrentFrame);
		assertFalse(stats.isVisible());
		Device.press(menu, records, MotionEvent.ACTION_UP);
		assertFalse(records.isPushed);
		assertEquals(0, records.CurrentFrame);
		assertTrue(stats.isVisible());

		// The hidden menu window ignores a tap on its Play button.
		Device.tap(menu, window.getObject("start_game_btn"));
		assertNull(shadowOf(menu).getNextStartedActivity());

		Device.tap(menu, stats.getObject("return_btn"));
		CanvasCheckBox sound = (CanvasCheckBox) window.getObject("sound_btn");
		// The check box toggles on finger down and shows frame 1; on release it shows frame 2 for
		// unchecked, and another tap checks it again with frame 0.
		Device.press(menu, sound, MotionEvent.ACTION_DOWN);
		assertFalse(sound.isChecked());
		assertEquals(1, sound.CurrentFrame);
		Device.press(menu, sound, MotionEvent.ACTION_UP);
		assertEquals(2, sound.CurrentFrame);
		Device.tap(menu, sound);
		assertTrue(sound.isChecked());
		assertEquals(0, sound.CurrentFrame);
	}

	@Test
	public void bonusActivatesExtendsExpiresAndCancels() {
		// The bonus's own timer is cancelled and its task is run by hand, so each run takes one
		// second off.
		GameBonus bonus = new GameBonus(null);
		// The test ticks the bonus countdown itself.
		((Timer) Device.field(bonus, "mBonusTimer")).cancel();
		TimerTask tick = (TimerTask) Device.field(bonus, "mTimerTask");
		// A fast bonus lasts 10 s; after 6 ticks it has 4 left, and a second bonus while one is
		// active adds 10, giving 14, and takes its own title.
		bonus.activate(GameBonus.enBonusType.btFastMove);
		assertTrue(bonus.isActive());
		assertEquals(10, bonus.getBonusTime());
		for (int i = 0; i < 6; i++)
			tick.run();
		assertEquals(4, bonus.getBonusTime());
		bonus.activate(GameBonus.enBonusType.btSlowMove);
		assertEquals(14, bonus.getBonusTime());
		tick.run();
		assertEquals(13, bonus.getBonusTime());
		assertEquals("Slower", bonus.getBonusTitle());

		// Stopped with time left, the next bonus gets the full duration.
		bonus.stop();
		bonus.activate(GameBonus.enBonusType.btFastMove);
		tick.run();
		assertEquals(9, bonus.getBonusTime());

		// Setting the time to 0 ends the bonus and resets its type to btNone.
		bonus.setBonusTime(0);
		assertFalse(bonus.isActive());
		assertEquals(GameBonus.enBonusType.btNone, bonus.BonusType);

		bonus.activate(GameBonus.enBonusType.btInvertMove);
		assertEquals(10, bonus.getBonusTime());
		// cancel ends the bonus at once and empties the title.
		bonus.cancel();
		assertFalse(bonus.isActive());
		assertEquals("", bonus.getBonusTitle());
	}

	/**
	 * The apple's velocityY is -gravity * (1 + weight), so dividing it back gives the gravity.
	 */
	private static float gravity(CanvasActivity game) {
		CanvasSprite apple = Device.sprite(game, Renderable.enImageType.itSilverApple);
		return -apple.velocityY / (1 + apple.weight);
	}

	@Test
	public void speedBonusesStayWithinGravityLimits() {
		CanvasActivity game = Device.playing();
		// The first Fast item brings the gravity to 60; three more reach MAX_GRAVITY and seven
		// Slow items reach MIN_GRAVITY, so both caps are held.
		Device.catchItem(game, Renderable.enImageType.itFast);
		assertEquals(60, gravity(game), 0.01);
		for (int i = 0; i < 3; i++)
			Device.catchItem(game, Renderable.enImageType.itFast);
		assertEquals(Mover.MAX_GRAVITY, gravity(game), 0.01);
		for (int i = 0; i < 7; i++)
			Device.catchItem(game, Renderable.enImageType.itSlow);
		assertEquals(Mover.MIN_GRAVITY, gravity(game), 0.01);

		// From level 3 on, a speed bonus starts from that level's gravity: 65 + 10.
		CanvasActivity third = Device.game(new Intent());
		// Two direct showLevelWindow calls take the fresh game on to level 3's start window before
		// Start.
		third.showLevelWindow();
		third.showLevelWindow();
		Device.tap(third, "start_window", "start_btn");
		Device.catchItem(third, Renderable.enImageType.itFast);
		assertEquals(75, gravity(third), 0.01);
	}

	@Test
	public void bonusesInvertDoubleAddTimeAndClear() {
		CanvasActivity game = Device.playing();
		Mover mover = Device.mover(game);
		CanvasSprite catcher = Device.sprite(game, Renderable.enImageType.itAndroid);
		CanvasSprite apple = Device.sprite(game, Renderable.enImageType.itSilverApple);

		// The score never goes below zero.
		apple.y = -1;
		Device.frame(mover, 16);
		assertEquals(0, mover.Score);

		// The mistake item leaves the score at 15 and reverses the steering, so a tilt of 5 moves
		// the catcher left.
		Device.catchItem(game, Renderable.enImageType.itMistake);
		assertEquals(15, mover.Score);
		float x = catcher.x;
		Device.tilt(game, 5);
		Device.frame(mover, 100);
		assertTrue(catcher.x < x);
		Device.tilt(game, 0);

		// With double score an apple is worth 20, so 15 becomes 35, and a missed apple also costs
		// 20, bringing it back to 15.
		Device.catchItem(game, Renderable.enImageType.itDoubleScore);
		Device.catchItem(game, Renderable.enImageType.itSilverApple);
		assertEquals(35, mover.Score);
		apple.y = -1;
		Device.frame(mover, 16);
		assertEquals(15, mover.Score);

		long left = Device.secondsLeft(game);
		// The add-time item puts 5 s on the clock.
		Device.catchItem(game, Renderable.enImageType.itAddTime);
		assertEquals(left + 5, Device.clock(game).getNumber());

		Device.catchItem(game, Renderable.enImageType.itResetBonus);
		GameBonus bonus = (GameBonus) Device.field(mover, "mActiveBonus");
		assertEquals(GameBonus.enBonusType.btResetState, bonus.BonusType);
		Device.catchItem(game, Renderable.enImageType.itSilverApple);
		// Each new bonus replaces the double score.
		assertEquals(15 + 20 + 15 + 10, mover.Score);

		// The rainbow apple slides the big picture in and starts no bonus.
		Device.catchItem(game, Renderable.enImageType.itRainbowApple);
		// The bonus type stays btResetState after the rainbow apple.
		assertTrue(Device.sprite(game, Renderable.enImageType.itSlideAndroid).isVisible());
		assertEquals(GameBonus.enBonusType.btResetState, bonus.BonusType);
	}
}

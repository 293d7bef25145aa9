/*
 * Checks the launcher menu's jobs on the scaled screen: the sound check box and the "sound" extra
 * it puts in the game's intent, the statistics window filled from saved totals, clearing them
 * behind a confirm dialog, the totals that ended games add, and how a frame is scaled when drawn.
 * Totals go through Statistics save and load on the application context, so a test seeds them by
 * saving before it builds the menu.
 */
package com.dornelia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The menu's jobs: sound, statistics, clearing them, the saved totals of ended games, drawing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN)
public class MenuJobsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Opens the statistics window with the menu's treasure button and returns it.
	 */
	private static CanvasWindow records(main menu) {
		Device.tap(menu, "start_menu_window", "treasure_btn");
		return Device.window(menu, "statistics_window");
	}

	/**
	 * Saves the totals before the menu reads them; time is in seconds, as RulesTest shows 3725
	 * drawn as 01:02:05.
	 */
	private void saveTotals(int score, int time) {
		Statistics stat = new Statistics();
		stat.addScore(score);
		stat.addTime(time);
		stat.save(app);
	}

	@Test
	public void soundOffMutesTheGame() {
		// The speaker is set up before any activity is built, so every player created is recorded.
		List<ShadowMediaPlayer> speaker = Device.speaker();
		main menu = Device.menu();
		CanvasCheckBox sound = (CanvasCheckBox) Device.window(menu, "start_menu_window").getObject("sound_btn");
		// Unchecking the box shows frame 2.
		Device.tap(menu, sound);
		assertFalse(sound.isChecked());
		assertEquals(2, sound.CurrentFrame);
		Device.tap(menu, "start_menu_window", "start_game_btn");
		// Play starts the game for a result; its "sound" extra is read with a default of true, so
		// false proves the box was honoured.
		Intent started = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertFalse(started.getBooleanExtra("sound", true));
		// A game built from that intent must not start any player.
		Device.game(started);
		for (ShadowMediaPlayer player : speaker)
			assertNotEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		// An intent with no extras leaves the sound on: the level window plays its paper sound.
		Device.game(new Intent());
		assertTrue(Device.played(speaker, R.raw.paper));
	}

	@Test
	public void recordsShowSavedTotalsAndOkReturns() {
		// A total of 9000 gives the rank "lieutenant", the next rank at 15000 and frame 3 of the
		// rank sprite.
		saveTotals(9000, 3725);
		main menu = Device.menu();
		CanvasWindow stats = records(menu);
		assertTrue(stats.isVisible());
		assertFalse(Device.window(menu, "start_menu_window").isVisible());
		assertEquals("Total score:$9000", Device.text(stats, "score_text"));
		assertEquals(3725, ((CanvasText) stats.getObject("time_text")).getNumber());
		assertEquals("Your rank:lieutenant", Device.text(stats, "rank_text"));
		assertEquals("Next rank $15000", Device.text(stats, "next_rank_text"));
		assertEquals(3, ((CanvasSprite) Device.field(stats, "mRank")).CurrentFrame);

		Device.tap(menu, stats.getObject("return_btn"));
		assertFalse(stats.isVisible());
		assertTrue(Device.window(menu, "start_menu_window").isVisible());
	}

	@Test
	public void clearAsksThenWritesZeroTotals() {
		saveTotals(9000, 3725);
		main menu = Device.menu();
		CanvasWindow stats = records(menu);

		// No leaves the saved totals alone; a fresh Statistics loads 9000.
		Device.tap(menu, stats.getObject("clear_btn"));
		Device.answer(DialogInterface.BUTTON_NEGATIVE);
		Statistics saved = new Statistics();
		saved.load(app);
		assertEquals(9000, saved.getTotalScore());

		Device.tap(menu, stats.getObject("clear_btn"));
		// Yes zeroes the window's texts, shows the "Done" toast and writes zero totals.
		Device.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Total score:$0", Device.text(stats, "score_text"));
		assertEquals(0, ((CanvasText) stats.getObject("time_text")).getNumber());
		assertEquals("Done", ShadowToast.getTextOfLatestToast());
		saved.load(app);
		assertEquals(0, saved.getTotalScore());
		assertEquals(0, saved.getTotalTime());
	}

	/** Plays one level: catches apples, then the clock shows secondsLeft; Back, Yes, OK. */
	private static CanvasActivity playAndEnd(int apples, int secondsLeft) {
		// The clock is set while paused; level 1 starts at 45 s, so secondsLeft 40 means 5 s
		// played.
		CanvasActivity game = Device.playing();
		for (int i = 0; i < apples; i++)
			Device.catchItem(game, Renderable.enImageType.itSilverApple);
		Device.tap(game, "game_window", "pause_btn");
		Device.mover(game).setCurrentTime(secondsLeft);
		Device.back(game);
		Device.answer(DialogInterface.BUTTON_POSITIVE);
		// The end button finishes the game with RESULT_OK.
		Device.tap(game, "game_over_window", "end_btn");
		return game;
	}

	@Test
	public void endedGamesAddToTheSavedTotals() {
		// Two apples make 20, and 45 - 40 gives 5 s played.
		CanvasActivity first = playAndEnd(2, 40);
		assertTrue(first.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());

		main menu = Device.menu();
		CanvasWindow stats = records(menu);
		assertEquals("Total score:$20", Device.text(stats, "score_text"));
		assertEquals(5, ((CanvasText) stats.getObject("time_text")).getNumber());

		// The second game adds 10 and 45 - 35 = 10 s, so the totals become 30 and 15; the window
		// is closed and reopened so it reads them again.
		playAndEnd(1, 35);
		Device.tap(menu, stats.getObject("return_btn"));
		records(menu);
		assertEquals("Total score:$30", Device.text(stats, "score_text"));
		assertEquals(15, ((CanvasText) stats.getObject("time_text")).getNumber());
	}

	/**
	 * Compares red, green and blue each within 8 and ignores alpha; the message is the actual
	 * colour in hex.
	 */
	private static void assertColor(int expected, int actual) {
		int[] shifts = {16, 8, 0};
		for (int shift : shifts)
			assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xff, (actual >> shift) & 0xff, 8);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void frameIsScaledToTheScreen() {
		main menu = Device.menu();
		Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		// Width scales by 800/480 and height by 480/320 = 1.5, so design point (348, 160) lands on
		// screen pixel (580, 240).
		menu.mRuntime.drawFrame(new Canvas(screen));
		// Design x 348 lies in the 240 px menu window centred in 480; design x 420 is the map.
		assertColor(Color.rgb(0xf3, 0xe2, 0xb8), screen.getPixel(580, 240));
		assertColor(Color.rgb(0xd2, 0xb4, 0x8c), screen.getPixel(700, 240));
		// The Play button's green stands at its scaled place: design (170, 115) is (283, 172).
		assertColor(Color.rgb(0x2e, 0x6b, 0x2e), screen.getPixel(283, 172));
	}
}

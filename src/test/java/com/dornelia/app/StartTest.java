/*
 * Checks the app's start: the launcher activity comes up with its menu window, its three buttons,
 * a version text, the background as first sprite and the statistics hidden. Tapping Play starts
 * CanvasActivity for a result with sound on, and that intent opens the game on its start window.
 */
package com.dornelia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: the launcher activity shows its menu, and Play starts the game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN)
public class StartTest {
	@Test
	public void launcherShowsMenu() {
		main menu = Device.menu();
		CanvasWindow window = Device.window(menu, "start_menu_window");
		assertTrue(window.isVisible());
		for (String button : new String[] {"start_game_btn", "treasure_btn", "sound_btn"})
			assertTrue(button, window.getObject(button).isVisible());
		// Only the start of the version text is checked.
		assertTrue(((CanvasText) Device.field(window, "mVersion")).getText().startsWith("v.1.2"));
		// The background is item 0 of the sprite list.
		assertSame(Renderable.enImageType.itBackground, menu.mSprites.getItem(0).SpriteType);
		assertFalse(Device.window(menu, "statistics_window").isVisible());
	}

	@Test
	public void playStartsGameWithItsStartWindow() {
		main menu = Device.menu();
		Device.tap(menu, "start_menu_window", "start_game_btn");
		Intent started = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(CanvasActivity.class.getName(), started.getComponent().getClassName());
		// The extra is read with a default of false, so a true value proves the menu put it there.
		assertTrue(started.getBooleanExtra("sound", false));
		CanvasActivity game = Device.game(started);
		assertTrue(Device.window(game, "start_window").isVisible());
	}
}

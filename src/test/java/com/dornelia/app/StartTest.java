package com.dornelia.app;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {
	@Test
	public void launcherShowsMenu() {
		main menu = Robolectric.buildActivity(main.class).setup().get();
		assertTrue(menu.mStartMenu.isVisible());
		assertNotNull(menu.mStartMenu.getObject("start_game_btn"));
		assertNotNull(menu.mStartMenu.getObject("treasure_btn"));
		assertTrue(menu.mStartMenu.isSoundEnabled());
	}
}

package com.dornelia.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Plays the device's part for the tests: touch, tilt, the frame clock and the speaker. */
final class Device {
	/** An 800x480 landscape screen, so the 480x320 design frame is scaled. */
	static final String SCREEN = "w800dp-h480dp-land-mdpi";

	static void touch(GameActivity activity, float x, float y) {
		activity.mCanvasSurfaceView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.mCanvasSurfaceView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A finger going down or up on the middle of the component, in real screen pixels. */
	static void press(GameActivity activity, CanvasComponent target, int action) {
		Rect r = target.getObjectRect();
		activity.mCanvasSurfaceView.onTouchEvent(MotionEvent.obtain(0, 0, action,
				activity.mGameView.getScaledWidth(r.exactCenterX()),
				activity.mGameView.getScaledHeight(r.exactCenterY()), 0));
	}

	static void tap(GameActivity activity, CanvasComponent target) {
		press(activity, target, MotionEvent.ACTION_DOWN);
		press(activity, target, MotionEvent.ACTION_UP);
	}

	static void tap(GameActivity activity, String window, String button) {
		tap(activity, window(activity, window).getObject(button));
	}

	static CanvasWindow window(GameActivity activity, String name) {
		for (CanvasSprite sprite : activity.mSprites.toArray())
			if (sprite instanceof CanvasWindow && ((CanvasWindow) sprite).Name.equals(name))
				return (CanvasWindow) sprite;
		throw new AssertionError("no window " + name);
	}

	static String text(CanvasWindow window, String name) {
		return ((CanvasText) window.getObject(name)).getText();
	}

	static void back(GameActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Presses a button of the confirm dialog on screen. */
	static void answer(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tilt(GameActivity activity, float x) {
		activity.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[] {x, 0, 9.8f});
	}

	/** Lets ms pass on the clock, then the render thread's pass runs the mover. */
	static void frame(Runnable mover, long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
		mover.run();
	}

	/** The launcher activity, started and showing its menu. */
	static main menu() {
		return Robolectric.buildActivity(main.class).setup().get();
	}

	static CanvasActivity game(Intent intent) {
		return Robolectric.buildActivity(CanvasActivity.class, intent).setup().get();
	}

	/** A game whose first level has been started with the start window's Start button. */
	static CanvasActivity playing() {
		CanvasActivity game = game(new Intent());
		tap(game, "start_window", "start_btn");
		return game;
	}

	static Mover mover(CanvasActivity game) {
		return (Mover) field(game, "mRuntime");
	}

	/** The level clock's text. */
	static CanvasText clock(CanvasActivity game) {
		return (CanvasText) field(mover(game), "mLevelTimeText");
	}

	/** The seconds the level timer counts down from on its next tick. */
	static long secondsLeft(CanvasActivity game) {
		return (Long) field(field(mover(game), "mLevelTimerTask"), "mCurSeconds");
	}

	static CanvasSprite sprite(GameActivity activity, Renderable.enImageType type) {
		for (CanvasSprite sprite : activity.mSprites.toArray())
			if (sprite.SpriteType == type && (sprite.visible || type != Renderable.enImageType.itSilverApple))
				return sprite;
		throw new AssertionError("no sprite " + type);
	}

	/** Puts a falling item of this type in front of the catcher and runs one frame. */
	static void catchItem(CanvasActivity game, Renderable.enImageType type) {
		CanvasSprite catcher = sprite(game, Renderable.enImageType.itAndroid);
		CanvasSprite item = sprite(game, type);
		item.visible = true;
		item.x = catcher.x + 8;
		item.y = catcher.y + 10;
		frame(mover(game), 16);
	}

	static Object field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** The speaker: every sound the app creates can be played; returns those started so far. */
	static List<ShadowMediaPlayer> speaker() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		return players;
	}

	static boolean played(List<ShadowMediaPlayer> players, int soundId) {
		for (ShadowMediaPlayer p : players)
			if (p.getSourceResId() == soundId && p.getState() == ShadowMediaPlayer.State.STARTED)
				return true;
		return false;
	}

	private Device() {}
}

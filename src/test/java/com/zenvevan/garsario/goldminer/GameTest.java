package com.zenvevan.garsario.goldminer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Starts the game from its launcher intent and plays it through touches on its view and the looper's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTest.DialogShadow.class)
public abstract class GameTest {
	/** Android's showDialog goes through onCreateDialog(int, Bundle) and onPrepareDialog(int, Dialog, Bundle), which Robolectric skips. */
	@Implements(Activity.class)
	public static class DialogShadow extends ShadowActivity {
		/**
		 * The Activity the shadowed calls run on, so its own onCreateDialog and onPrepareDialog
		 * are used.
		 */
		@RealObject
		private Activity activity;
		/**
		 * Dialogs are kept per id for the shadow's life, so onCreateDialog runs once per id while
		 * onPrepareDialog runs on every show.
		 */
		private final Map<Integer, Dialog> dialogs = new HashMap<Integer, Dialog>();

		@Implementation
		protected boolean showDialog(final int id, final Bundle args) {
			Dialog dialog = this.dialogs.get(id);
			if (dialog == null) {
				dialog = ReflectionHelpers.callInstanceMethod(this.activity, "onCreateDialog",
						ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
				this.dialogs.put(id, dialog);
			}
			ReflectionHelpers.callInstanceMethod(this.activity, "onPrepareDialog", ClassParameter.from(int.class, id),
					ClassParameter.from(Dialog.class, dialog), ClassParameter.from(Bundle.class, args));
			dialog.show();
			return true;
		}
	}

	protected ActivityController<GoldMinerActivity> controller;
	protected GoldMinerActivity game;
	/** The scene shown one second after the start. */
	protected Scene splash;

	@Before
	public void startGame() {
		// The launcher's intent, so the activity starts as a home-screen launch would start it.
		final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zenvevan.garsario.goldminer");
		this.controller = Robolectric.buildActivity(GoldMinerActivity.class, launch).setup();
		this.game = this.controller.get();
		// The first second brings up the splash. The second lets the menu replace it, which every
		// test expects as its start.
		this.idle(1);
		this.splash = this.scene();
		this.idle(1);
	}

	protected void idle(final double seconds) {
		// Seconds become whole milliseconds, so 0.01 gives 10 ms, and anything under 0.001
		// advances nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** A touch down and up at a point of the 480x320 camera. */
	protected void tap(final float x, final float y) {
		this.touch(MotionEvent.ACTION_DOWN, x, y);
		this.touch(MotionEvent.ACTION_UP, x, y);
	}

	protected void touch(final int action, final float x, final float y) {
		final View view = this.get("mRenderSurfaceView");
		final long now = SystemClock.uptimeMillis();
		// Camera points are scaled to view pixels: on a 960x640 view, (240, 300) lands at (480,
		// 600).
		final MotionEvent event = MotionEvent.obtain(now, now, action,
				x * view.getWidth() / GoldMinerActivity.CAMERA_WIDTH, y * view.getHeight() / GoldMinerActivity.CAMERA_HEIGTH, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		// Runs what the touch posted to the main looper without moving the clock on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected Scene scene() {
		return this.game.getEngine().getScene();
	}

	/** The number the game gives the current scene: 0 menu, 1 level, 2 intro or level end, 3 shop. */
	protected byte at() {
		return this.get("currentScene");
	}

	protected boolean inMenu() {
		// currentScene alone is not enough. The Begin button must also hang on the scene now
		// shown.
		return this.at() == 0 && ((Entity) this.get("mMenuBeginButton")).getParent() == this.scene();
	}

	/** Touches the menu's Begin and waits through the intro until the level is up. */
	protected void begin() {
		this.tap(60, 130);
		this.until("level", this::inLevel, 4);
	}

	protected boolean inLevel() {
		final Entity hook = this.get("mHook");
		return hook != null && hook.getParent() == this.scene();
	}

	/** Waits for the condition, frame by frame, for at most the seconds given. */
	protected void until(final String what, final BooleanSupplier done, final double seconds) {
		// The condition is checked before each 10 ms step, so 4 seconds allows 400 steps, and a
		// condition already true costs no time.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("waiting for " + what, i < seconds * 100);
			this.idle(0.01);
		}
	}

	/** The texts the current scene shows. */
	protected List<String> texts() {
		final List<String> texts = new ArrayList<String>();
		final Scene scene = this.scene();
		for (int i = 0; i < scene.getChildCount(); i++) {
			final Entity child = scene.getChildByIndex(i);
			if (child instanceof Text) {
				texts.add(((Text) child).getText().toString());
			}
		}
		return texts;
	}

	/** A private field of the game. */
	@SuppressWarnings("unchecked")
	protected <T> T get(final String name) {
		return (T) this.field(name, null, false);
	}

	protected void set(final String name, final Object value) {
		this.field(name, value, true);
	}

	private Object field(final String name, final Object value, final boolean set) {
		// Walks up from the runtime class, so inherited fields are found too. The first class
		// declaring the name wins.
		for (Class<?> c = this.game.getClass(); c != null; c = c.getSuperclass()) {
			try {
				final Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				if (set) {
					f.set(this.game, value);
				}
				// Reads back after writing, so get and set share one path.
				return f.get(this.game);
			} catch (final NoSuchFieldException e) {
				continue;
			} catch (final IllegalAccessException e) {
				// setAccessible(true) above should prevent this. It is turned into a test failure
				// all the same.
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}

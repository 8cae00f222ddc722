package com.zenvevan.garsario.goldminer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import activation.ActivationServer;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the game as Android would (README: mvn -B test -Dtest=Launcher), with the activation server's stand-in on
 * this machine, runs the clock until the menu is up and prints what the screen shows. It is no test.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		System.setProperty("drarevex.host", "127.0.0.1");
		System.setProperty("drarevex.port", String.valueOf(ActivationServer.start(0)));
		final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zenvevan.garsario.goldminer");
		final GoldMinerActivity game = Robolectric.buildActivity(GoldMinerActivity.class, launch).setup().get();
		final Scene splash = game.getEngine().getScene();
		// At most 100 steps of 100 ms, 10 s of looper time. If the splash never goes, the splash
		// is what gets printed.
		for (int i = 0; i < 100 && game.getEngine().getScene() == splash; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		System.out.println("== " + game.getTitle() + ": the screen (480x320)");
		print(game.getEngine().getScene(), "");
		System.out.println("ad banner " + (game.adView.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		// Null when no dialog was ever shown.
		final Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			// Dialogs without a standard message view are printed whole.
			final TextView message = dialog.findViewById(android.R.id.message);
			System.out.println("dialog: " + (message == null ? dialog : message.getText()));
		}
		ActivationServer.stop();
	}

	private static void print(final Entity entity, final String indent) {
		for (int i = 0; i < entity.getChildCount(); i++) {
			final Entity child = entity.getChildByIndex(i);
			// Only sprites and texts are printed, but every child is walked, so nested ones show
			// with a deeper indent.
			final String where = " at (" + child.getX() + ", " + child.getY() + ")" + (child.isVisible() ? "" : " hidden");
			if (child instanceof Sprite) {
				System.out.println(indent + "sprite " + ((Sprite) child).getTextureRegion() + where);
			} else if (child instanceof Text) {
				System.out.println(indent + "text \"" + ((Text) child).getText() + "\"" + where);
			}
			print(child, indent + "  ");
		}
	}
}

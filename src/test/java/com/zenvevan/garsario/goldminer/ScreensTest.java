package com.zenvevan.garsario.goldminer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevan.garsario.goldminer.data.HighScore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The back key, help, high scores, the high-score entry and the ads, from the game's screens. */
public class ScreensTest extends GameTest {
	private void back() {
		// The key must be reported as handled.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle(0.1);
	}

	private AlertDialog click(final String message, final int button) {
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		// The engine stays stopped while the dialog shows.
		assertFalse(game.getEngine().isRunning());
		dialog.getButton(button).performClick();
		idle(0.5);
		return dialog;
	}

	/** Begin, then the level ends at the next ticks with the given score. */
	private void endLevelOne(final Object score) {
		begin();
		assertEquals(1, at());
		set("score", score);
		set("time", 1);
		// Long enough for the last tick, the end screen and the switch that follows.
		idle(6);
	}

	private Intent started(final Class<?> activity) {
		final Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void backAsksForTheMenuInALevelAndForTheExitInTheMenu() {
		begin();
		back();
		// Closing by back must restart the engine, as No does.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed(); // the back key closes it too
		idle(0.1);
		assertTrue(game.getEngine().isRunning());
		back();
		assertFalse(click("Do you want to back to the menu?", AlertDialog.BUTTON_NEGATIVE).isShowing());
		final int time = get("time");
		idle(2);
		assertEquals(1, at());
		// After No, the time keeps counting.
		assertTrue((Integer) get("time") < time);
		back();
		click("Do you want to back to the menu?", AlertDialog.BUTTON_POSITIVE);
		assertTrue(inMenu());
		back();
		click("Do you want to exit the game ?", AlertDialog.BUTTON_NEGATIVE);
		assertTrue(inMenu() && game.getEngine().isRunning());
		back();
		click("Do you want to exit the game ?", AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		// Exit kills the process as well as finishing the activity.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void helpShowsTheRulesAndBackReturnsToTheGame() {
		tap(40, 275);
		final Intent intent = started(HelpActivity.class);
		assertFalse(game.getEngine().isRunning());
		// Paused as Android does when the help covers the game, and resumed before the next touch.
		controller.pause(); // covered by the help
		final HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		final String html = shadowOf((WebView) help.findViewById(R.id.help_webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Touch the screen to lower it."));
		assertTrue(help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(help.isFinishing());
		controller.resume();
		tap(60, 130);
		idle(0.1);
		assertEquals(2, at());
	}

	@Test
	public void scoresListsTheTableBestFirst() {
		HighScore.getInstance(game).addScore("ann", 500);
		HighScore.getInstance(game).addScore("bob", 900);
		tap(145, 275);
		final Intent intent = started(HighScoreActivity.class);
		final ListView list = Robolectric.buildActivity(HighScoreActivity.class, intent).setup().get()
				.findViewById(R.id.listScore);
		final ListAdapter rows = list.getAdapter();
		assertEquals(2, rows.getCount());
		// Names are shown with their rank in front.
		final String[] shown = { "1. bob", "900", "2. ann", "500" };
		for (int i = 0; i < 2; i++) {
			final View row = rows.getView(i, null, list);
			assertEquals(shown[2 * i], ((TextView) row.findViewById(R.id.hsc_name)).getText().toString());
			assertEquals(shown[2 * i + 1], ((TextView) row.findViewById(R.id.hsc_score)).getText().toString());
		}
	}

	@Test
	public void aRankingLossAsksForANameThenSavesOrCancels() {
		endLevelOne(300);
		final Intent intent = started(HighScoreSaveActivity.class);
		assertEquals(300, intent.getIntExtra("score", 0));
		final HighScoreSaveActivity entry = Robolectric.buildActivity(HighScoreSaveActivity.class, intent).setup().get();
		final EditText name = entry.findViewById(R.id.hsv_et_name);
		final Button save = entry.findViewById(R.id.hsv_bt_save);
		save.performClick();
		// An empty name is refused with a toast.
		assertEquals("You have not input your name !", ShadowToast.getTextOfLatestToast());
		name.setText("Abcdefghijk");
		save.performClick();
		// Eleven letters is too many, and the entry stays open.
		assertEquals("Your name is too long. This limit is 10 letters !", ShadowToast.getTextOfLatestToast());
		assertFalse(entry.isFinishing());
		name.setText("Abcdefghij");
		save.performClick();
		assertTrue(entry.isFinishing());
		final HighScore table = HighScore.getInstance(game);
		assertEquals("Abcdefghij", table.getName(0));
		assertEquals(300, table.getScore(0));

		// A second entry for the same score. Cancel must save nothing, so the second place stays
		// empty.
		final HighScoreSaveActivity other = Robolectric.buildActivity(HighScoreSaveActivity.class, intent).setup().get();
		((EditText) other.findViewById(R.id.hsv_et_name)).setText("Zed");
		other.findViewById(R.id.hsv_bt_cancel).performClick();
		assertTrue(other.isFinishing());
		assertEquals(0, table.getScore(1));
	}

	@Test
	public void adsShowInTheIntroTheLevelAndTheShopAndHideInTheMenu() {
		tap(60, 130);
		idle(0.1);
		assertEquals(View.VISIBLE, game.adView.getVisibility());
		// Hidden by hand, so each later VISIBLE proves the game showed the ad again.
		game.adView.setVisibility(View.INVISIBLE);
		idle(4.4);
		assertEquals(1, at());
		assertEquals(View.VISIBLE, game.adView.getVisibility());
		set("score", get("target"));
		set("time", 1);
		idle(2.5);
		assertEquals(2, at()); // the level's end
		game.adView.setVisibility(View.INVISIBLE);
		idle(3.5);
		assertEquals(3, at());
		assertEquals(View.VISIBLE, game.adView.getVisibility());
		// The shop's Next button.
		tap(420, 30);
		idle(5.5);
		assertEquals(1, at());
		set("score", 0);
		set("time", 1);
		idle(6);
		assertTrue(inMenu());
		assertEquals(View.INVISIBLE, game.adView.getVisibility());
	}
}

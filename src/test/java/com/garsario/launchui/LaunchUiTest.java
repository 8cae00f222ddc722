package com.garsario.launchui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garsario.net.RankWallNet;
import com.garsario.stub.ScoreServer;
import com.garsario.util.JavaScriptInterface;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LaunchUiTest {
	private ScoreServer board;

	@Before
	public void startBoard() throws Exception {
		board = new ScoreServer(0);
		board.useAsProxy();
	}

	@After
	public void stopBoard() {
		board.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Clicks a dialog button and idles the main looper until the activity finishes (bounded). */
	private static void clickUntilFinished(AlertDialog dialog, int which, Activity activity) throws Exception {
		dialog.getButton(which).performClick();
		for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(activity.isFinishing());
	}

	private static Activity submitScreen(Intent intent) {
		return Robolectric.buildActivity(SubmitScoreActivity.class, intent).setup().get();
	}

	@Test
	public void submitScoreDialogPostsToBoardThenOpensRankWall() throws Exception {
		Activity activity = submitScreen(new Intent().putExtra("score", 4200L).putExtra("gameId", "10086"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
		assertEquals("Submit your score", shadowOf(dialog).getTitle());
		assertEquals("Score: 4200", ((TextView) ((ViewGroup) form.getChildAt(0)).getChildAt(0)).getText().toString());
		((EditText) ((ViewGroup) form.getChildAt(1)).getChildAt(1)).setText("Ann & Bo");
		clickUntilFinished(dialog, AlertDialog.BUTTON_POSITIVE, activity);

		assertEquals("Score submitted", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RankWallActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10086", next.getStringExtra("gameId"));
		assertTrue(fetch(new RankWallNet(activity).getRankUrl("10086")).contains("<li>Ann &amp; Bo 4200</li>"));
	}

	@Test
	public void submitScoreFailsWhenBoardRefusesAndCancelCloses() throws Exception {
		// No gameId: the board answers 400, which HttpClientUtil.post turns into a failure.
		Activity activity = submitScreen(new Intent().putExtra("score", 10L));
		clickUntilFinished(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE, activity);
		assertEquals("Could not submit the score, please try again later", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		int toasts = ShadowToast.shownToastCount();
		activity = submitScreen(new Intent().putExtra("score", 10L).putExtra("gameId", "10086"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		clickUntilFinished(dialog, AlertDialog.BUTTON_NEGATIVE, activity);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertFalse(fetch(new RankWallNet(activity).getRankUrl("10086")).contains("<li>"));
	}

	@Test
	public void rankWallShowsTheBoardPageWithJsInterface() throws Exception {
		RankWallNet net = new RankWallNet(RuntimeEnvironment.getApplication());
		net.submitScore("7", "low", 10);
		net.submitScore("7", "high", 900);
		net.submitScore("8", "other", 5000);
		Activity activity = Robolectric.buildActivity(RankWallActivity.class,
				new Intent().putExtra("gameId", "7")).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ShadowWebView web = shadowOf((WebView) layout.getChildAt(0));

		assertEquals(net.getRankUrl("7"), web.getLastLoadedUrl());
		assertTrue(web.getJavascriptInterface("jsi") instanceof JavaScriptInterface);
		String page = fetch(web.getLastLoadedUrl());
		assertTrue(page, page.indexOf("<li>high 900</li>") < page.indexOf("<li>low 10</li>")
				&& page.indexOf("<li>high 900</li>") > 0 && !page.contains("other"));
	}

	@Test
	public void tipDialogClosesTheActivity() throws Exception {
		Activity activity = Robolectric.buildActivity(TipActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Tip", shadowOf(dialog).getTitle());
		assertEquals("You can go on to the next level", shadowOf(dialog).getMessage());
		assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		clickUntilFinished(dialog, AlertDialog.BUTTON_NEUTRAL, activity);
	}
}

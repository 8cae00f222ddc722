/*
 * Shows the game's help as a full-screen page: onCreate removes the title bar, inflates the help
 * layout and gives its WebView an HTML string that buildHelpHtml builds in memory. The back key
 * closes the screen.
 */
package com.zenvevan.garsario.goldminer;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

public class HelpActivity extends Activity
{
	@Override
	protected void onCreate(final Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android throws if a
		// window feature is requested after content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.help);
		WebView webView = (WebView) findViewById(R.id.help_webView);
		webView.setDrawingCacheEnabled(false);
		webView.setDrawingCacheBackgroundColor(0);
		// The page is passed as a string rather than loaded from a file, so all help content lives
		// in buildHelpHtml. With a null base URL, only the absolute links in the page point
		// anywhere.
		webView.loadDataWithBaseURL(null, buildHelpHtml(), "text/html",
				"UTF-8", "aboutlank");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed by returning true and ends the activity after requesting a collection.
		// Every other key returns false, so it is reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Runtime.getRuntime().gc();
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Assembles one HTML document from plain appends: a bullet list of rules, then a paragraph
	 * with two links. New rules belong between the ul tags, and any markup characters in new text
	 * must be written as HTML entities.
	 */
	private String buildHelpHtml()
	{
		StringBuffer aboutbuffer = new StringBuffer();
		aboutbuffer.append("<html><body>");
		aboutbuffer.append("<ul>");
		aboutbuffer.append("<li>Each level has a fixed target. If you haven’t met your level goal, it will be the game over. Otherwise, you will have chance to play next levels.</li>");
		aboutbuffer.append("<li>Use your claw and reel to mine gold and other treasures out of the earth.</li>");
		aboutbuffer.append("<li>Your claw will swing back and forth. Touch the screen to lower it. Once it has grabbed something it will reel it up automatically.</li>");
		aboutbuffer.append("<li>Heavy objects like rocks and large pieces of gold will be harder to reel up. Grab bags contain random amounts of money, time ,a strength power-up , or a stick of dynamite or nothing. To be luckier, you need a lucky clover.</li>");
		aboutbuffer.append("<li>Between levels you can buy items that can help you finish the next levels.</li>");
		aboutbuffer.append("<li>Collect the target amount of money by the end of the level. If you don’t meet your goal by the end of the level it’s game over. Your money carries over from one level to the next.</li>");
		aboutbuffer.append("<li>If you accidentally blow up everything on a level or you want to pass this, you can touch Back to come back.</li>");
		aboutbuffer.append("</ul><br/>");
		aboutbuffer.append("<p>Copyright by <a href=\"http://play-portal.example/\">Sample Studio \u00a9</a>. Please see more detail at <a href=\"http://www.sample-studio.example/\">here</a></p>");
		aboutbuffer.append("</body></html>");

		return aboutbuffer.toString();
	}
}

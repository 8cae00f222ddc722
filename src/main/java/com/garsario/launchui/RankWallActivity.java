package com.garsario.launchui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garsario.net.RankWallNet;
import com.garsario.util.JavaScriptInterface;

/**
 * Full-screen web view that shows the rank wall for the game named by the "gameId" extra, with a
 * centered spinner over the page while it loads.
 */
public class RankWallActivity extends Activity {
	private WebView mWebView;
	private ProgressBar mProgressBar;
	String gameId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// getExtras() returns null when the intent has no extras at all, so this activity must
		// always be started with "gameId" set, as turnToRankWall does.
		gameId = intent.getExtras().getString("gameId");
		setupWidget();
	}

	private void setupWidget() {
		// This must run before setContentView below, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		RelativeLayout layout = new RelativeLayout(this);

		mWebView = new WebView(this);
		mWebView.setWebViewClient(new MyWebViewClient());
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
		mProgressBar.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mProgressBar.setLayoutParams(params);

		layout.addView(mWebView, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// The spinner is added after the web view so it draws on top of it.
		layout.addView(mProgressBar);

		setContentView(layout);

		RankWallNet rankWallNet = new RankWallNet(this);
		mWebView.loadUrl(rankWallNet.getRankUrl(gameId));
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Before 4.2 page script reaches every public Java method through a bridge, getClass() included.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			mWebView.addJavascriptInterface(new JavaScriptInterface(this), "jsi");
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each navigation inside the page shows the spinner again, and onPageFinished hides
			// it.
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.bringToFront();
		}

		public void onPageFinished(WebView view, String url) {
			mProgressBar.setVisibility(View.GONE);
		}
	}
}

/*
 * Lists saved high scores in a full-screen ListView. getHighScore reads the shared HighScore store
 * and turns each ranked entry into a name-and-score row through a SimpleAdapter, and the back key
 * closes the screen.
 */
package com.zenvevan.garsario.goldminer;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenvevan.garsario.goldminer.data.HighScore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HighScoreActivity extends Activity
{
	@Override
	protected void onCreate(final Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.highscore);
		final ListView listView = (ListView) findViewById(R.id.listScore);
		listView.setSelectionAfterHeaderView();
		listView.setAdapter(getHighScore());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Runtime.getRuntime().gc();
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Reads the store from slot 0 upward and stops at the first score of zero or less, so only the
	 * leading run of positive scores is shown. The counter is 1-based for the displayed rank while
	 * slots are 0-based: index 1 reads slot 0 and shows "1. name".
	 */
	public SimpleAdapter getHighScore()
	{
		// from and to must keep the same length and order, because the "name" key fills hsc_name
		// and "score" fills hsc_score.
		final String[] from = new String[] { "name", "score" };
		final int[] to = new int[] { R.id.hsc_name, R.id.hsc_score };
		List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
		final HighScore highScore = HighScore
				.getInstance(getApplicationContext());
		// index is a byte, so if NUMBER_STORE is 127 or more this condition can never be false.
		for (byte index = 1; index <= HighScore.NUMBER_STORE; index++)
		{
			if (highScore.getScore(index - 1) <= 0)
			{
				break;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", index + ". " + highScore.getName(index - 1));
			map.put("score", highScore.getScoreString(index - 1));
			fillMaps.add(map);
		}
		return new SimpleAdapter(this, fillMaps, R.layout.highscorerow, from,
				to);
	}
}

/*
 * Collects a player name for a finished game's score. The score arrives as the "score" intent
 * extra. Save checks the name length and then either shows a toast or writes the name and score to
 * the shared HighScore store and closes. Cancel closes without writing.
 */
package com.zenvevan.garsario.goldminer;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvevan.garsario.goldminer.data.HighScore;

public class HighScoreSaveActivity extends Activity
{
	/**
	 * The score from the launching intent, or 0 when the extra is absent.
	 */
	private int score;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.highscoresave);
		score = getIntent().getIntExtra("score", 0);
		final EditText editname = (EditText) findViewById(R.id.hsv_et_name);
		final Button save = (Button) findViewById(R.id.hsv_bt_save);
		final Button cancel = (Button) findViewById(R.id.hsv_bt_cancel);
		save.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String name = editname.getText().toString();
				int leng = name.length();
				// Accepted names are 1 to 10 chars, counted as UTF-16 units. Nothing is trimmed,
				// so a name of spaces passes.
				if (leng == 0)
				{
					//toast no name
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							Toast.makeText(getApplicationContext(),
									"You have not input your name !",
									Toast.LENGTH_SHORT).show();

						}
					});
				}
				else if (leng > 10)
				{
					//toast more char
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							Toast.makeText(
									getApplicationContext(),
									"Your name is too long. This limit is 10 letters !",
									Toast.LENGTH_SHORT).show();

						}
					});
				}
				else
				{
					//save name
					HighScore.getInstance(getApplicationContext()).addScore(
							name, score);
					// By this point addScore has already stored the entry. On both rejection paths
					// above, the activity stays open so the player can correct the name.
					Runtime.getRuntime().gc();
					HighScoreSaveActivity.this.finish();
				}
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View v)
			{
				// Cancel discards the score, and nothing is written to HighScore.
				HighScoreSaveActivity.this.finish();
			}
		});
	}

	/**
	 * Returns false for every key, back included, and never calls the superclass handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}
}

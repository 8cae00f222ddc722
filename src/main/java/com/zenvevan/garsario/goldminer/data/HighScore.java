package com.zenvevan.garsario.goldminer.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The NUMBER_STORE best scores with their names, best first, kept in SharedPreferences. Empty slots
 * hold a score of 0.
 */
public class HighScore {
	// HighScoreActivity walks the table with a byte counter, so this stays under 128.
	public static final int NUMBER_STORE = 10;
	private static final String PREFERENCES = "highscore";
	private static final String KEY_SCORE = "score";
	private static final String KEY_NAME = "name";

	private final SharedPreferences mPreferences;

	private HighScore(final Context pContext) {
		this.mPreferences = pContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	// the table lives in the preferences, so every instance sees the same one
	public static HighScore getInstance(final Context pContext) {
		return new HighScore(pContext);
	}

	public int getScore(final int pIndex) {
		return this.mPreferences.getInt(KEY_SCORE + pIndex, 0);
	}

	public String getName(final int pIndex) {
		return this.mPreferences.getString(KEY_NAME + pIndex, "");
	}

	public String getScoreString(final int pIndex) {
		return String.valueOf(this.getScore(pIndex));
	}

	// a score above zero gets in when it beats the last entry (an empty slot holds 0)
	public boolean inHighscore(final int pScore) {
		return pScore > 0 && pScore > this.getScore(NUMBER_STORE - 1);
	}

	// lower entries move down one place; the last one drops out
	public void addScore(final String pName, final int pScore) {
		if (!this.inHighscore(pScore)) {
			return;
		}
		final SharedPreferences.Editor editor = this.mPreferences.edit();
		int index = NUMBER_STORE - 1;
		for (; index > 0 && this.getScore(index - 1) < pScore; index--) {
			editor.putInt(KEY_SCORE + index, this.getScore(index - 1));
			editor.putString(KEY_NAME + index, this.getName(index - 1));
		}
		editor.putInt(KEY_SCORE + index, pScore);
		editor.putString(KEY_NAME + index, pName);
		editor.commit();
	}
}

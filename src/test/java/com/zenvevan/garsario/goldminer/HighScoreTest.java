package com.zenvevan.garsario.goldminer;

import static org.junit.Assert.*;

import com.zenvevan.garsario.goldminer.data.HighScore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HighScore's rules: best first, NUMBER_STORE entries, a score gets in above zero when it beats the last. */
@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
	@Test
	public void keepsTheBestFirstUpToTheLimit() {
		final HighScore table = HighScore.getInstance(RuntimeEnvironment.getApplication());
		// Zero never gets in, even with the table empty.
		assertFalse(table.inHighscore(0));
		assertTrue(table.inHighscore(1)); // room left
		// Eleven scores for ten places: the lowest, 10, is the one left out.
		for (final int score : new int[] { 50, 110, 10, 90, 30, 70, 100, 20, 80, 40, 60 }) {
			table.addScore("n" + score, score);
		}
		assertEquals(10, HighScore.NUMBER_STORE);
		for (int i = 0; i < HighScore.NUMBER_STORE; i++) { // 110 down to 20; 10 dropped out
			assertEquals(110 - 10 * i, table.getScore(i));
			assertEquals("n" + (110 - 10 * i), table.getName(i));
		}
		assertFalse(table.inHighscore(20)); // a tie with the last does not beat it
		table.addScore("late", 20);
		assertEquals("n20", table.getName(9));
		assertTrue(table.inHighscore(21));

		table.addScore("tie", 100); // after the entry it ties; the last drops out
		// A second getInstance, to show the entries are read back from there as well.
		final HighScore again = HighScore.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("n100", again.getName(1));
		assertEquals("tie", again.getName(2));
		assertEquals("100", again.getScoreString(2));
		assertEquals("n90", again.getName(3));
		// The tie pushed 20 out, so 30 is now last.
		assertEquals(30, again.getScore(9));
	}
}

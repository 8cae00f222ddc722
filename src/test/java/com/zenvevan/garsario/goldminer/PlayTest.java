package com.zenvevan.garsario.goldminer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.zenvevan.garsario.goldminer.entity.Enemy;
import com.zenvevan.garsario.goldminer.entity.Hook;
import com.zenvevan.garsario.goldminer.entity.Miner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The game played through touches and the clock, and the level rules its play rests on. */
public class PlayTest extends GameTest {
	@Test
	public void splashThenMenuWithAdsHidden() {
		assertEquals(1, splash.getChildCount());
		// One child as wide as the 480-wide camera: the splash picture.
		assertEquals(480, splash.getChildByIndex(0).getWidth(), 0);
		assertSame(scene(), ((Entity) get("mMenuBeginButton")).getParent());
		assertEquals(0, at());
		assertEquals(View.INVISIBLE, game.adView.getVisibility());
	}

	@Test
	public void beginShowsTheTargetThenLevelOne() {
		tap(60, 130);
		idle(0.1);
		assertEquals(2, at());
		// The intro shows level one's target.
		assertTrue(texts().toString(), texts().contains("$650"));
		assertEquals(View.VISIBLE, game.adView.getVisibility());
		until("level", this::inLevel, 4);
		idle(0.1);
		assertEquals(Arrays.asList("0", "650", "60", "1"), texts());
		final Vector<Enemy> items = get("listEnemy");
		assertEquals(17, items.size());
		for (final Enemy item : items) {
			assertSame(scene(), item.getParent());
		}
	}

	@Test
	public void throwMissesOrReelsAnItemInAtItsSpeedAndPaysIt() {
		begin();
		final Vector<Enemy> items = get("listEnemy");
		aim(170); // to the left, above the items
		until("called back", () -> hook().getState() == Hook.State.BACK, 4);
		assertTrue(hook().getX() < 3);
		// A miss reels back at the fixed BACK_VEC speed.
		assertEquals(Hook.BACK_VEC, hook().getVelocity(), 0);
		until("swing", () -> hook().getState() == Hook.State.ROTATE, 4);
		assertEquals(17, items.size());
		assertEquals(0, score());
		aim(90); // straight down onto the stone at (231, 104)
		until("grab", () -> get("keepingEnemy") != null, 1);
		final Enemy stone = get("keepingEnemy");
		assertEquals(2, stone.getType());
		assertFalse(items.contains(stone));
		final float y = hook().getY();
		idle(1);
		// While reeling, y drops by the item's velocity per second, to within 1 pixel: an item of
		// velocity 60 lifts the claw 60 pixels in the second.
		assertEquals(-stone.getVelocity(), hook().getY() - y, 1);
		until("back", () -> get("keepingEnemy") == null, 3);
		assertNull(stone.getParent());
		// The stone pays 20 only once it is back, and the claw then swings again.
		until("paid", () -> score() == 20, 3);
		assertEquals(Hook.State.ROTATE, hook().getState());
	}

	@Test
	public void grabBagRollsOutOfTenOrOutOfSixWithTheClover() {
		set("level", 4); // map 4 holds two bags
		begin();
		final int[] skill = get("skill");
		grabBag(); // roll 5 of 10: wasted effort
		assertEquals(Miner.State.LOSE, ((Miner) get("mMiner")).getState());
		// The wasted roll leaves all six skills at zero. Slot 5 is the clover set next.
		assertArrayEquals(new int[6], skill);
		skill[5] = 1;
		grabBag(); // the same draw is 3 of 6: millionaire rocks
		assertEquals(300, skill[1]);
	}

	@Test
	public void dynamiteBlowsUpTheHeldItemAndTntItsNeighbours() {
		set("level", 2); // map 2 holds a TNT
		((int[]) get("skill"))[0] = 1;
		begin();
		final Vector<AnimatedSprite> bombs = get("listBoom");
		final AnimatedSprite bomb = bombs.get(0);
		assertSame(scene(), bomb.getParent());
		final Enemy stone = under(2);
		aim(90);
		until("grab", () -> get("keepingEnemy") == stone, 1);
		// A touch on the held item uses the dynamite: item, bomb sprite and count all go.
		tap(stone.getX() + stone.getWidth() / 2, stone.getY() + stone.getHeight() / 2);
		until("blown", () -> get("keepingEnemy") == null, 1);
		assertNull(stone.getParent());
		assertNull(bomb.getParent());
		assertTrue(bombs.isEmpty());
		assertEquals(0, ((int[]) get("skill"))[0]);

		final Vector<Enemy> items = get("listEnemy");
		final Enemy tnt = under(0);
		final List<Enemy> near = new ArrayList<Enemy>();
		final List<Enemy> far = new ArrayList<Enemy>();
		for (final Enemy item : items) {
			if (item != tnt) {
				// Distance between centres. Exactly R still counts as near.
				final double d = Math.hypot(item.getX() + item.getWidth() / 2 - tnt.getX() - tnt.getWidth() / 2,
						item.getY() + item.getHeight() / 2 - tnt.getY() - tnt.getHeight() / 2);
				(d <= Enemy.R ? near : far).add(item);
			}
		}
		assertFalse(near.isEmpty());
		aim(90);
		until("grab", () -> get("keepingEnemy") == tnt, 1);
		idle(0.1);
		// Grabbing the TNT takes every near item out of listEnemy and leaves the far ones in their
		// order.
		assertEquals(far, items);
		for (final Enemy item : near) {
			assertNull(item.getParent());
		}
		until("back", () -> get("keepingEnemy") == null, 3);
		assertEquals(0, score());
	}

	@Test
	public void dynamiteAsTheTimeRunsOutLeavesTheNextLevelPlayable() {
		((int[]) get("skill"))[0] = 1;
		begin();
		aim(90);
		until("grab", () -> get("keepingEnemy") != null, 1);
		final Enemy stone = get("keepingEnemy");
		set("score", 650);
		set("time", 1);
		until("0 s", () -> (Integer) get("time") == 0, 1.1);
		// The dynamite comes 0.7 s after the time reaches zero. The end must still follow within
		// 0.35 s more.
		idle(0.7);
		tap(stone.getX() + stone.getWidth() / 2, stone.getY() + stone.getHeight() / 2);
		assertEquals(Miner.State.GUN, ((Miner) get("mMiner")).getState());
		until("end", () -> at() == 2, 0.35);
		until("shop", () -> at() == 3, 4);
		idle(0.1);
		// The shop's Next button.
		tap(379 + 47, 34);
		until("level 2", this::inLevel, 5);
		// aim asserts ATTACK, so the claw still throws in level 2.
		aim(90);
	}

	@Test
	public void timerTicksRedAtNineAndAWinRaisesTheLevelAndOpensTheShop() {
		begin();
		set("time", 10);
		until("9 s", () -> (Integer) get("time") == 9, 1.1);
		final Text time = get("mTimeText");
		// At 9 s the time turns pure red and the ticking loops.
		assertEquals(1, time.getRed(), 0);
		assertEquals(0, time.getGreen(), 0);
		final Sound ticking = get("mSoundTickingclock");
		assertTrue(ticking.isPlaying() && ticking.isLooping());
		set("score", 650); // the target exactly
		until("end", () -> at() == 2, 10.1);
		idle(0.1);
		// Tile 0 is the win picture. Tile 2, below, is the loss.
		assertEquals(0, ((TiledSprite) get("mEndgameSprite")).getCurrentTileIndex());
		// The level is raised at the end screen, before the shop.
		assertEquals(2, (int) (Integer) get("level"));
		assertFalse(ticking.isPlaying());
		until("shop", () -> at() == 3, 3.1);
	}

	@Test
	public void aLossWithNothingLeftOpensTheHighScoreEntryAndTheMenu() {
		begin();
		set("score", 100);
		((Vector<?>) get("listEnemy")).clear();
		until("end", () -> at() == 2, 1.1);
		idle(0.1);
		assertEquals(2, ((TiledSprite) get("mEndgameSprite")).getCurrentTileIndex());
		assertEquals(1, (int) (Integer) get("level"));
		until("menu", () -> at() == 0, 3.1);
		final Intent entry = shadowOf(game).getNextStartedActivity();
		assertEquals(HighScoreSaveActivity.class.getName(), entry.getComponent().getClassName());
		assertEquals(100, entry.getIntExtra("score", 0));
		// The engine is stopped while the high-score entry is open.
		assertFalse(game.getEngine().isRunning());
	}

	@Test
	public void shopSellsUpToFourItemsAndNextOpensTheNextLevel() {
		begin();
		((Random) get("random")).setSeed(4107); // items 1 to 5 come up; four are shown
		set("score", 650);
		set("time", 1);
		until("shop", () -> at() == 3, 6);
		idle(0.1);
		final List<String> prices = new ArrayList<String>();
		for (final String text : texts()) {
			if (text.matches("\\$\\d+")) {
				prices.add(text);
			}
		}
		assertEquals(Arrays.asList("$200", "$300", "$400", "$500"), prices);
		// Shelves start at x 2 and sit 95 apart, with their centre 47 in: 2 + 3*95 + 47 = 334.
		final float time = 2 + 3 * 95 + 47; // the fourth shelf
		// The first touch shows the item's text. The touch at y 117 buys it.
		tap(time, 209);
		assertTrue(texts().toString(), texts().toString().contains("Time.\nYou will have more time"));
		tap(time, 117);
		// 650 - 500 = 150.
		assertEquals(150, score());
		// The time item gives 10 more seconds, seen in the next level's 70.
		assertEquals(10, ((int[]) get("skill"))[4]);
		assertFalse(texts().contains("$500"));
		tap(2 + 47, 117); // rocks, $200
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// 150 cannot pay $200: the dialog refuses and the score stays.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(0.1);
		assertEquals(150, score());
		tap(379 + 47, 34);
		tap(379 + 47, 34); // a second touch within the owner's delay does nothing more
		until("intro", () -> texts().contains("$1215"), 1.1);
		assertEquals(70, (int) (Integer) get("time"));
		assertEquals(16, ((Vector<?>) get("listEnemy")).size());
		assertEquals("gfx/bg/bg2.png", get("mBackgroundTextureRegion").toString());
	}

	@Test
	public void loadMapStepsTheTargetAndCyclesSixteenMaps() {
		final Vector<Enemy> items = get("listEnemy");
		final int[] targets = new int[55];
		final String[] maps = new String[55];
		for (int level = 1; level < 55; level++) {
			// Cleared before each load, so each map is read on its own.
			items.clear();
			ReflectionHelpers.callInstanceMethod(game, "loadMap", ClassParameter.from(int.class, level));
			targets[level] = get("target");
			final StringBuilder map = new StringBuilder(get("mBackgroundTextureRegion").toString());
			int value = 0;
			for (final Enemy item : items) {
				map.append(' ').append(item.getX()).append(',').append(item.getY()).append(',').append(item.getType());
				value += Math.max(0, item.getMoney());
			}
			maps[level] = map.toString();
			// Items of negative money count as nothing. Only the first 16 maps must cover their
			// own step of the target.
			assertTrue("map " + level, level > 16 || value >= targets[level] - targets[level - 1]);
		}
		assertArrayEquals(new int[] { 0, 650, 1215, 1930, 2795 }, Arrays.copyOf(targets, 5));
		// The step grows by 150 a level, yet level 54's step is smaller than level 53's.
		assertEquals(565 + 51 * 150, targets[53] - targets[52]);
		assertEquals(565 + 20 * 150, targets[54] - targets[53]);
		// Maps 1 to 16 all differ, and from 17 they repeat in the same order.
		assertEquals(16, new HashSet<String>(Arrays.asList(maps).subList(1, 17)).size());
		assertEquals(maps[1], maps[17]);
		assertEquals(maps[16], maps[32]);
	}

	private int score() {
		return get("score");
	}

	private Hook hook() {
		return get("mHook");
	}

	/** Throws the claw when its swing reaches the angle. */
	private void aim(final float angle) {
		// The angle must be met exactly. Six seconds covers at least one full swing.
		until("angle " + angle, () -> hook().getState() == Hook.State.ROTATE && hook().getAngle() == angle, 6);
		tap(240, 300);
		assertEquals(Hook.State.ATTACK, hook().getState());
	}

	/** Puts the first item of the type just under the claw's straight-down path. */
	private Enemy under(final int type) {
		for (final Enemy item : this.<Vector<Enemy>>get("listEnemy")) {
			if (item.getType() == type) {
				// Centres the item on x 238, right under the straight-down claw.
				item.setPosition(238 - item.getWidth() / 2, 90);
				return item;
			}
		}
		throw new AssertionError("no item of type " + type);
	}

	private void grabBag() {
		((Random) get("random")).setSeed(1);
		final Enemy bag = under(10);
		aim(90);
		until("grab", () -> get("keepingEnemy") == bag, 1);
		until("opened", () -> get("keepingEnemy") == null, 2);
	}
}

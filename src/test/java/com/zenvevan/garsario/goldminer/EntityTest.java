package com.zenvevan.garsario.goldminer;

import static org.junit.Assert.*;

import com.zenvevan.garsario.goldminer.entity.Enemy;
import com.zenvevan.garsario.goldminer.entity.Hook;
import com.zenvevan.garsario.goldminer.entity.Miner;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Test;

/** The rules of the items, the claw and the miner. */
public class EntityTest {
	private static TiledTextureRegion tiles(final int columns, final int rows) {
		return new TiledTextureRegion(null, 0, 0, 10 * columns, 10 * rows, columns, rows);
	}

	@Test
	public void enemyValuesSpeedsWalkAndCarry() {
		final int[] money = { -2, 10, 20, 2, 2, 50, 100, 250, 500, 600, -1, 2, 602, 0 };
		final int[] speed = { 30, 15, 15, 75, 120, 120, 75, 30, 15, 120, 120, 120, 120, 0 };
		for (byte type = 0; type < money.length; type++) {
			final Enemy enemy = new Enemy(0, 0, tiles(6, 1), null, type);
			assertEquals("money of " + type, money[type], enemy.getMoney());
			assertEquals("speed of " + type, speed[type], enemy.getVelocity());
			assertEquals(type == 11 || type == 12, enemy.isUpdate);
		}
		final Enemy walker = new Enemy(300, 100, tiles(6, 1), null, (byte) 11);
		walker.update(0, 0);
		assertEquals(299.4f, walker.getX(), 1e-3f); // right of 240: walks left
		walker.setPosition(-9.5f, 100);
		walker.update(0, 0); // fully off the left side: turns
		walker.update(0, 0);
		assertEquals(-9.5f, walker.getX(), 1e-3f);

		final Enemy stone = new Enemy(0, 0, tiles(2, 1), null, (byte) 2);
		stone.update(50, 60);
		assertEquals(0, stone.getX(), 0); // lying still
		stone.collision(120);
		assertEquals(Enemy.State.KEEP, stone.getState());
		assertEquals(33, stone.getRotation(), 0);
		stone.update(50, 60);
		assertEquals(47, stone.getX(), 0);
		assertEquals(60, stone.getY(), 0);
	}

	@Test
	public void hookSwingsBetweenTenAndOneSeventyAndComesBackToItsLaunchPoint() {
		final Hook hook = new Hook(100, 50, new TextureRegion(null, 0, 0, 20, 11), null);
		float min = 180;
		float max = 0;
		for (int i = 0; i < 200; i++) { // up to 170, down to 10, up to 90
			hook.update();
			min = Math.min(min, hook.getAngle());
			max = Math.max(max, hook.getAngle());
		}
		assertEquals(10, min, 0);
		assertEquals(170, max, 0);
		assertEquals(90, hook.getAngle(), 0);
		assertEquals(0, hook.getRotation(), 0);
		assertEquals(100, hook.getX(), 1e-3f);
		assertEquals(70, hook.getY(), 1e-3f); // 20 below its base

		hook.setStreng(Hook.STRENGTH_MAX);
		hook.setState(Hook.State.ATTACK);
		hook.onUpdate(1);
		assertEquals(220, hook.getY(), 1e-3f); // out at velocity plus strength
		hook.setVelocity(50);
		hook.setState(Hook.State.BACK);
		hook.onUpdate(1);
		hook.update();
		assertEquals(120, hook.getY(), 1e-3f);
		assertEquals(Hook.State.BACK, hook.getState());
		hook.onUpdate(1);
		hook.update(); // past its launch point: snaps to it and waits
		assertEquals(Hook.State.WAIT, hook.getState());
		assertEquals(70, hook.getY(), 0);
		assertEquals(Hook.DEFAULT_VEC, hook.getVelocity(), 0);
		hook.onUpdate(1);
		hook.update();
		assertEquals(70, hook.getY(), 0);
		assertEquals(90, hook.getAngle(), 0);
	}

	@Test
	public void minerStatesPlayTheirFrames() {
		final Miner miner = new Miner(0, 0, tiles(7, 3), null);
		miner.setState(Miner.State.ATTACK); // frames 0 to 2, 200 ms each, once
		miner.onUpdate(0.5f);
		assertEquals(2, miner.getCurrentTileIndex());
		miner.onUpdate(0.2f);
		assertFalse(miner.isAnimationRunning());
		miner.setState(Miner.State.GUN); // once, then the easy pull
		miner.onUpdate(0.41f);
		assertEquals(Miner.State.EASY, miner.getState());
		miner.onUpdate(0.1f);
		assertEquals(4, miner.getCurrentTileIndex());
		miner.setState(Miner.State.EASY); // the same state again does not restart
		assertEquals(4, miner.getCurrentTileIndex());
		miner.setState(Miner.State.WAIT);
		assertEquals(0, miner.getCurrentTileIndex());
		assertTrue(miner.isIgnoreUpdate());
		miner.setState(Miner.State.HARD);
		assertEquals(10, miner.getCurrentTileIndex());
		assertFalse(miner.isIgnoreUpdate());
	}
}

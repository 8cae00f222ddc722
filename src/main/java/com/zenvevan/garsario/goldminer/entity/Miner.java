/*
 * Animated miner driven by a state machine. setState starts the frame sequence stored for the new
 * state, and a call that repeats the current state does nothing. Each state pairs a tile array
 * with a duration array of the same length. ATTACK, WELL, LOSE and GUN play once, EASY, HARD and
 * WIN repeat, and WAIT freezes on tile 0. GUN switches itself to EASY when its sequence ends.
 */
package com.zenvevan.garsario.goldminer.entity;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Miner extends AnimatedSprite
{
	public enum State
	{
		WAIT, ATTACK, EASY, HARD, WELL, GUN, WIN, LOSE
	}

	private State state = State.WAIT;

	private int[] attack;
	private int[] esasy;
	private int[] hard;
	private int[] well;
	private int[] win;
	private int[] lose;
	private int[] gun;

	private long[] tattack;
	private long[] tesasy;
	private long[] thard;
	private long[] twell;
	private long[] twin;
	private long[] tlose;
	private long[] tgun;

	public Miner(final float pX, final float pY,
			final ITiledTextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		attack = new int[] { 0, 1, 2 };
		// These are tile indexes into the miner texture, and each array must match the length of
		// its duration array. For example, esasy has seven tiles and tesasy has seven 80 ms
		// entries, so one EASY cycle lasts 560 ms.
		esasy = new int[] { 3, 4, 5, 6, 0, 1, 2 };
		hard = new int[] { 10, 11, 12, 13, 7, 8, 9 };
		well = new int[] { 19 };
		win = new int[] { 19 };
		lose = new int[] { 20 };
		gun = new int[] {14, 15, 16, 17, 18};
		tattack = new long[] { 200, 200, 200 };
		tesasy = new long[] { 80, 80, 80, 80, 80, 80, 80 };
		thard = new long[] { 200, 200, 200, 200, 200, 200, 200 };
		twell = new long[] { 800 };
		twin = new long[] { 200 };
		tlose = new long[] { 800 };
		tgun = new long[] {80, 80, 80, 80, 80};
		state = State.WAIT;
	}

	public State getState()
	{
		return state;
	}

	public void setState(State state)
	{
		// Re-entering the current state is ignored, so repeated EASY calls do not restart its
		// animation.
		if (this.state != state)
		{
			this.state = state;
			// Cleared on every change so the sprite updates again. WAIT sets it back, which
			// freezes the sprite until a different state is set.
			setIgnoreUpdate(false);
			switch (state)
			{
				case ATTACK:
					animate(tattack, attack, 0);
					break;
				case EASY:
					animate(tesasy, esasy, -1);
					break;
				case HARD:
					animate(thard, hard, -1);
					break;
				case WELL:
					animate(twell, well, 0);
					break;
				case GUN:
					animate(tgun, gun, 0, new IAnimationListener() {
						
						@Override
						public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount)
						{
						}
						
						@Override
						public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
								int pRemainingLoopCount, int pInitialLoopCount)
						{
						}
						
						@Override
						public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
								int pOldFrameIndex, int pNewFrameIndex)
						{
						}
						
						@Override
						public void onAnimationFinished(AnimatedSprite pAnimatedSprite)
						{
							// After the five GUN frames (400 ms), the miner falls back to EASY
							// through the normal state change.
							Miner.this.setState(State.EASY);
						}
					});
					break;
				case WIN:
					animate(twin, win, -1);
					break;
				case LOSE:
					animate(tlose, lose, 0);
					break;
				case WAIT:
				default:
					// Tile 0 is the frame shown while waiting.
					stopAnimation(0);
					setIgnoreUpdate(true);
					break;
			}
		}
	}
}

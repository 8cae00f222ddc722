// Stand-in for the AndEngine API (org.andengine): it draws nothing and plays nothing.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Steps through frames (tile indexes), each for its duration in milliseconds. A loop count of -1
 * repeats forever, 0 plays once, n plays n + 1 times; when done it stays on the last frame.
 */
public class AnimatedSprite extends TiledSprite {
	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
				int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}

	private long[] mFrameDurations;
	private int[] mFrames;
	private long mLoopDuration;
	private int mInitialLoopCount;
	private int mRemainingLoopCount;
	private IAnimationListener mListener;
	private boolean mRunning;
	private boolean mStarted;
	private float mMillisInLoop;
	private int mFrameIndex;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(final long pFrameDurationEach, final int pLoopCount, final IAnimationListener pListener) {
		final long[] durations = new long[this.getTileCount()];
		final int[] frames = new int[durations.length];
		for (int i = 0; i < durations.length; i++) {
			durations[i] = pFrameDurationEach;
			frames[i] = i;
		}
		this.animate(durations, frames, pLoopCount, pListener);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount) {
		this.animate(pFrameDurations, pFrames, pLoopCount, null);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount,
			final IAnimationListener pListener) {
		this.mFrameDurations = pFrameDurations;
		this.mFrames = pFrames;
		this.mLoopDuration = 0;
		for (final long duration : pFrameDurations) {
			this.mLoopDuration += duration;
		}
		this.mInitialLoopCount = pLoopCount;
		this.mRemainingLoopCount = pLoopCount;
		this.mListener = pListener;
		this.mMillisInLoop = 0;
		this.mFrameIndex = 0;
		this.mStarted = false;
		this.mRunning = this.mLoopDuration > 0;
		this.setCurrentTileIndex(pFrames[0]);
	}

	public void stopAnimation(final int pTileIndex) {
		this.mRunning = false;
		this.setCurrentTileIndex(pTileIndex);
	}

	public boolean isAnimationRunning() {
		return this.mRunning;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!this.mRunning) {
			return;
		}
		final IAnimationListener listener = this.mListener;
		if (!this.mStarted) {
			this.mStarted = true;
			if (listener != null) {
				listener.onAnimationStarted(this, this.mInitialLoopCount);
			}
		}
		this.mMillisInLoop += pSecondsElapsed * 1000;
		while (this.mMillisInLoop >= this.mLoopDuration) {
			if (this.mRemainingLoopCount == 0) {
				this.mRunning = false;
				this.showFrame(this.mFrames.length - 1, listener);
				if (listener != null) {
					listener.onAnimationFinished(this);
				}
				return;
			}
			this.mMillisInLoop -= this.mLoopDuration;
			if (this.mRemainingLoopCount > 0) {
				this.mRemainingLoopCount--;
			}
			if (listener != null) {
				listener.onAnimationLoopFinished(this, this.mRemainingLoopCount, this.mInitialLoopCount);
			}
		}
		int frameIndex = 0;
		for (long end = this.mFrameDurations[0]; end <= this.mMillisInLoop; end += this.mFrameDurations[frameIndex]) {
			frameIndex++;
		}
		this.showFrame(frameIndex, listener);
	}

	private void showFrame(final int pFrameIndex, final IAnimationListener pListener) {
		final int oldFrameIndex = this.mFrameIndex;
		this.mFrameIndex = pFrameIndex;
		this.setCurrentTileIndex(this.mFrames[pFrameIndex]);
		if (oldFrameIndex != pFrameIndex && pListener != null) {
			pListener.onAnimationFrameChanged(this, oldFrameIndex, pFrameIndex);
		}
	}
}

// Stand-in for the AndEngine API (org.andengine): it draws nothing and plays nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Runs over its duration, telling its listener when it starts and when it finishes. */
public abstract class EntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEntityModifierListener mListener;
	private float mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	protected EntityModifier(final float pDuration, final IEntityModifierListener pListener) {
		this.mDuration = pDuration;
		this.mListener = pListener;
	}

	@Override
	public final float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			if (this.mListener != null) {
				this.mListener.onModifierStarted(this, pItem);
			}
		}
		final float used = this.onStep(pSecondsElapsed, pItem);
		if (this.mFinished && this.mListener != null) {
			this.mListener.onModifierFinished(this, pItem);
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	protected void setFinished() {
		this.mFinished = true;
	}

	/** Advances the modifier; the default runs its duration and sets the value for the share done. */
	protected float onStep(final float pSecondsElapsed, final IEntity pItem) {
		final float left = this.mDuration - this.mSecondsElapsed;
		if (pSecondsElapsed >= left) {
			this.mSecondsElapsed = this.mDuration;
			this.onSetValue(pItem, 1);
			this.mFinished = true;
			return Math.max(left, 0);
		}
		this.mSecondsElapsed += pSecondsElapsed;
		this.onSetValue(pItem, this.mSecondsElapsed / this.mDuration);
		return pSecondsElapsed;
	}

	protected void onSetValue(final IEntity pItem, final float pPercentageDone) {
	}

	protected static float lerp(final float pFrom, final float pTo, final float pPercentageDone) {
		return pFrom + (pTo - pFrom) * pPercentageDone;
	}
}

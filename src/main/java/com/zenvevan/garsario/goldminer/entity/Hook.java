/*
 * Swinging claw. While in ROTATE, update sweeps its angle between 10 and 170 degrees and places it
 * on a circle of radius R around its start point. setState(ATTACK) records the current position
 * and launches the hook along that angle through a PhysicsHandler. setState(BACK) reverses the
 * same vector, and update ends the return once the hook is back at the recorded height, switching
 * to WAIT. Launch speed is velocity plus streng, so both must be set before the state change.
 */
package com.zenvevan.garsario.goldminer.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Hook extends Sprite
{
	private static final float ANGLE_MAX = 170.0f;
	private static final float ANGLE_MIN = 10.0f;
	/**
	 * Velocity starts at DEFAULT_VEC and is reset to it after every return.
	 */
	public static float MAGIC_VEC = 260;
	public static float BEER_VEC = 250;
	public static float BACK_VEC = 150;
	public static float DEFAULT_VEC = 100;
	public static float STRENGTH_MAX = 50;
	public enum State
	{
		ROTATE, ATTACK, BACK, WAIT
	}
	private PhysicsHandler mPhysicsHandler;
	public Hook(final float pX, final float pY,
			final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.setRotationCenter(getWidth() / 2, 0);
		XBase = pX;
		YBase = pY;
		// The physics handler moves the sprite by its current velocity on each engine update.
		// ROTATE sets positions directly, so the handler must be at rest in that state.
		mPhysicsHandler = new PhysicsHandler(this);
		registerUpdateHandler(mPhysicsHandler);
	}

	/**
	 * Radius of the swing circle around (XBase, YBase).
	 */
	private int R = 20;
	private float angle = ANGLE_MIN;
	private boolean left = true;
	private float streng = 0;
	private float velocity = DEFAULT_VEC;
	private State state = State.ROTATE;
	private float XBase;
	private float YBase;
	private float oldX;
	private float oldY;

	public float getVelocity()
	{
		return velocity;
	}

	public void setVelocity(float velocity)
	{
		this.velocity = velocity;
	}

	public float getAngle()
	{
		return angle;
	}

	public State getState()
	{
		return state;
	}

	/**
	 * The vector is computed only here, from the current angle, so changing velocity or streng
	 * later does not alter a trip already under way. At speed 100 and angle 90, vec is (0, 100),
	 * straight along positive y, and BACK uses (0, -100).
	 */
	public void setState(State state)
	{
		this.state = state;
		if (state == State.ATTACK || state == State.BACK)
		{
			final float[] vec = getPostion(velocity + streng, angle);
			if (state == State.ATTACK)
			{
				saveFirstPosition();
				mPhysicsHandler.setVelocity(vec[0], vec[1]);
			}
			else mPhysicsHandler.setVelocity(-vec[0], -vec[1]);
		}
	}

	public void setStreng(float streng)
	{
		this.streng = streng;
	}

	public float getStreng()
	{
		return streng;
	}

	/**
	 * Only ROTATE and BACK do work here. In ATTACK the physics handler alone moves the hook, and
	 * in WAIT it stays still until a caller changes the state.
	 */
	public void update()
	{
		switch (state)
		{
			case ROTATE:
				rotate();
				break;
			case BACK:
				back();
				break;
		}
	}

	/**
	 * Steps 2 degrees per call. Starting from 10 and rising, the angle hits 170 exactly, turns and
	 * comes back to 10, so it stays inside the limits.
	 */
	private void rotate()
	{
		if (left)
		{
			angle += 2;
			if (angle >= ANGLE_MAX) left = false;
		}
		else
		{
			angle -= 2;
			if (angle <= ANGLE_MIN) left = true;
		}
		updatePosition(angle);
		updateAngleView(angle);
	}

	private void back()
	{
		// sin is positive between 10 and 170 degrees, so the outgoing vector always has positive
		// y, and on the way back y only shrinks until this test passes. Snapping to oldX, oldY
		// removes any overshoot from the last physics step.
		if (getY() <= oldY)
		{
			state = State.WAIT;
			setVisible(true);
			velocity = DEFAULT_VEC;
			mPhysicsHandler.reset();
			setPosition(oldX, oldY);
		}
	}

	private void saveFirstPosition()
	{
		oldX = getX();
		oldY = getY();
	}

	private void updatePosition(float angle)
	{
		final float[] ps = getPostion(R, angle);
		this.setPosition(XBase + ps[0], YBase + ps[1]);
	}

	private void updateAngleView(float angle)
	{
		setRotation(angle - 90);
	}

	/**
	 * Converts polar to Cartesian: r 20 at angle 10 gives about (19.70, 3.47).
	 */
	private float[] getPostion(float r, float angle)
	{
		double a = angle * Math.PI / 180;
		return new float[] { (float) (r * Math.cos(a)),
				(float) (r * Math.sin(a)) };
	}
	
	@Override
	protected void preDraw(GLState pGLState, Camera pCamera)
	{
		super.preDraw(pGLState, pCamera);
		// Turns dithering on just before each draw of this sprite.
		pGLState.enableDither();
	}
}

/*
 * Sprite for one object in the mine field, identified by a type byte. Types 11 and 12 start in
 * MOVE and patrol horizontally with a looping animation, while all other types stay still in NONE.
 * collision switches an enemy to KEEP, after which update(x, y) pins it to the point it is given
 * each call. getVelocity and getMoney map the type to fixed numbers.
 */
package com.zenvevan.garsario.goldminer.entity;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Enemy extends AnimatedSprite
{
	public enum State
	{
		NONE, MOVE, KEEP, BOOM
	}
	public static final int V1 = 15;
	private byte type;
	private State state =  State.NONE;
	/**
	 * Horizontal step in pixels for each update call in MOVE, not a per-second speed.
	 */
	private static float VELOCITY_X = 0.6f;
	public static int R = 100;
	public boolean left;
	public boolean isUpdate;

	public Enemy(final float pX, final float pY,
			final ITiledTextureRegion pTiledTextureRegion, 
			final VertexBufferObjectManager pTiledSpriteVertexBufferObject,
			byte pType)
	{
		super(pX, pY, pTiledTextureRegion, pTiledSpriteVertexBufferObject);
		type = pType;
		// Only types 11 and 12 get an animation and MOVE state. The starting side sets the
		// direction: pX 300 gives left = true, and pX 100 gives left = false.
		if(pType == 11 || pType == 12)
		{
			isUpdate = true;
			state = State.MOVE;
			left = 240 < pX ? true : false;
			int count = this.getTileCount();
			long[] frameD = new long[count];
			int[] frame = new int[count];
			for(int i = 0 ; i < count -1 ; i++)
			{
				frameD[i] = 200;
				frame[i] = i;
			}
			animate(frameD,frame,-1);
		}
		// Sets the pivot at the top centre, so the rotation applied in collision turns the sprite
		// about that point.
		this.setRotationCenter(getWidth() / 2, 0);
	}
	public State getState()
	{
		return state;
	}
	/**
	 * x and y matter only in KEEP. MOVE ignores them, and NONE and BOOM change nothing.
	 */
	public void update(float x, float y)
	{
		switch (state)
		{
			case MOVE:
				if (left)
					setPosition(getX() - VELOCITY_X, getY());
				else
					setPosition(getX() + VELOCITY_X, getY());
				// The flip runs after the step, so the facing matches the direction just used.
				// When the direction reverses below, the new facing appears on the next call.
				setFlippedHorizontal(!left);
				// turn around once fully off either side of the screen
				if (getX() > 480
						|| getX() + getWidth() < 0)
					left = !left ? true : false;
				break;
			case KEEP:
				if(type == 2)
				{
					// Type 2 is held 3 pixels left of the given point, and every other type sits
					// exactly on it.
					setPosition(x - 3, y);
				}
				else setPosition(x, y);
				break;
			default:
				break;
		}
	}

	/**
	 * Freezes the sprite on its last tile and holds it in KEEP. Moving types are only flipped to
	 * their current facing. Other types are rotated to degree - 90 + 3, so degree 90 gives a
	 * rotation of 3.
	 */
	public void collision(float degree)
	{
		state = State.KEEP;
		isUpdate = true;
		stopAnimation(this.getTileCount() - 1);
		if(type == 11 || type == 12)
		{
			setFlippedHorizontal(left ? false : true);
		}
		else setRotation(degree - 90 + 3);
	}

	/**
	 * Maps each type from 0 to 12 to 120, 75, 30 or 15, and any other byte to 0.
	 */
	public int getVelocity()
	{
		switch (type)
		{
			case 4:// golded
			case 5:
			case 9:
			case 10:
			case 11:
			case 12:
				return 120; 
			case 3:// gold
			case 6:
				return 75;
			case 1:// silver
			case 8://milk
			case 2:// stone
				return 15;
			case 0:
			case 7:// diamond
				return 30;
			default:
				return 0;
		}
	}
	
	/**
	 * Types 0 and 10 give negative amounts, and unknown types give 0.
	 */
	public int getMoney()
	{
		switch (type)
		{
			case 0:// b
				return -2;
			case 1:// silver
				return 10;
			case 2:// stone
				return 20;
			case 3:// gold
				return 2;
			case 4:// golded
				return 2;
			case 5://fish
				return 50;
			case 6:// pokemon
				return 100;
			case 7:// diamond
				return 250;
			case 8://milk
				return 500;
			case 9:// boder
				return 600;
			case 10:
				return -1;
			case 11:
				return 2;
			case 12:
				return 602;
			default:
				return 0;
		}
	}

	public byte getType()
	{
		return type;
	}
}

// Stand-in for the AndEngine API (org.andengine): it draws nothing and plays nothing.
package org.andengine.entity;

public interface IEntity {
	float getX();

	float getY();

	void setPosition(float pX, float pY);

	void setScale(float pScale);

	void setAlpha(float pAlpha);
}

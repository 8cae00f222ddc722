// Stand-in for the AndEngine API (org.andengine): it draws nothing and plays nothing.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}

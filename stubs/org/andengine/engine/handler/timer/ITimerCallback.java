// Stand-in for the AndEngine API (org.andengine): it draws nothing and plays nothing.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}

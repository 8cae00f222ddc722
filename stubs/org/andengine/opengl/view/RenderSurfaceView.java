// Stand-in for the AndEngine API (org.andengine): it draws nothing and plays nothing.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.opengl.util.GLState;

/** A plain view: its touches go to the engine, and attaching it to a window creates the surface. */
public class RenderSurfaceView extends View {
	private IRendererListener mRendererListener;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public void setRenderer(final Engine pEngine, final IRendererListener pRendererListener) {
		this.mRendererListener = pRendererListener;
		this.setOnTouchListener(pEngine);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.mRendererListener != null) {
			// Runs on the UI thread here; AndEngine calls it from its GL thread.
			this.mRendererListener.onSurfaceCreated(new GLState());
		}
	}
}

// Stand-in for the AndEngine API (org.andengine): it draws nothing and plays nothing.
package org.andengine.opengl.util;

public class GLState {
	/**
	 * Empty here; AndEngine enables GL dithering.
	 */
	public void enableDither() {
	}
}

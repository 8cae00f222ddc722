// Stand-in for the AndEngine API (org.andengine): it draws nothing and plays nothing.
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();

	private TextureOptions() {
	}
}

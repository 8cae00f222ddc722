// Stand-in for the AndEngine API (org.andengine): it draws nothing and plays nothing.
package org.andengine.opengl.texture;

public interface ITexture {
	int getWidth();

	int getHeight();

	void load();
}

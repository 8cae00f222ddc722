// Stand-in for the AndEngine API (org.andengine): it draws nothing and plays nothing.
package org.andengine.opengl.font;

/** Measures text from its size: about 0.6 of the size per character, lines 1.2 times the size apart. */
public class Font {
	private final float mSize;
	private final int mColor;

	Font(final float pSize, final int pColor) {
		this.mSize = pSize;
		this.mColor = pColor;
	}

	/**
	 * Empty here; AndEngine's load uploads the font's texture.
	 */
	public void load() {
	}

	public float getStringWidth(final String pText) {
		return pText.length() * this.mSize * 0.6f;
	}

	public float getLineHeight() {
		return this.mSize * 1.2f;
	}
}

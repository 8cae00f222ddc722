package com.zenvevan.garsario.goldminer.util;

/**
 * Colour helpers for the engine's 0..1 colour channels.
 */
public final class ColorUtil {
	private ColorUtil() {
	}

	// an 8-bit colour channel (0..255) as 0..1
	public static float toFloatElementColor(final int pColor) {
		return pColor / 255f;
	}
}

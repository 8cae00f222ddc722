// Stand-in for the AndEngine API (org.andengine): it draws nothing and plays nothing.
package org.andengine.util;

import org.xml.sax.Attributes;

public class SAXUtils {
	public static int getIntAttributeOrThrow(final Attributes pAttributes, final String pName) {
		return Integer.parseInt(getAttributeOrThrow(pAttributes, pName));
	}

	public static byte getByteAttributeOrThrow(final Attributes pAttributes, final String pName) {
		return Byte.parseByte(getAttributeOrThrow(pAttributes, pName));
	}

	public static float getFloatAttributeOrThrow(final Attributes pAttributes, final String pName) {
		return Float.parseFloat(getAttributeOrThrow(pAttributes, pName));
	}

	private static String getAttributeOrThrow(final Attributes pAttributes, final String pName) {
		final String value = pAttributes.getValue(pName);
		if (value == null) {
			throw new IllegalArgumentException("No value found for attribute: '" + pName + "'");
		}
		return value;
	}
}

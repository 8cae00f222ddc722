package com.garsario.platform.util;

import android.content.res.Resources;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * The Class LocalizedStrings.
 */
public final class LocalizedStrings {

	/** The Constant language. */
	public final static String language = Locale.getDefault().getLanguage();

	/** The Constant country. */
	public final static String country = Locale.getDefault().getCountry();

	/** The Constant languageFile. */
	public final static String languageFile = "strings." + language + "-"
			+ country + ".language";

	/** The cached resources. */
	private static Resources cachedResources = null;

	/**
	 * 获取多语言.
	 * @param r the resources
	 * @param keyString the key string
	 * @return the localized string
	 */
	public static String getLocalizedString(Resources r, String keyString) {
		try {
			// The first Resources passed is kept for every later call; arguments after that are
			// ignored.
			if (cachedResources == null)
				cachedResources = r;

			// The asset is opened and parsed again on every lookup. Returns null when the key is
			// absent or no strings file could be read.
			Properties p = loadStrings(cachedResources);
			if (p != null) {
				return p.getProperty(keyString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Load strings.
	 * @param r the resources
	 * @return the properties
	 */
	private static Properties loadStrings(Resources r) {
		// Tries "strings.<language>-<country>.language" (e.g. "strings.en-US.language") first,
		// then "strings.language". The locale is fixed when the class loads.
		InputStream in = null;
		try {
			in = r.getAssets().open(languageFile);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				in = r.getAssets().open("strings.language");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (in == null)
			return null;
		try {
			Properties p = new Properties();
			p.load(in);
			in.close();
			return p;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

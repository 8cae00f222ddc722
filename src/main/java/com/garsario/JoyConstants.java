package com.garsario;

import android.os.Environment;

public class JoyConstants {

	public static boolean is_exists_sdCard = false;

	// Properties file on external storage that holds the device's userId.
	public static final String DEVICE_KEY_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/joy/device.key";

	static {
		JoyConstants.is_exists_sdCard = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
}

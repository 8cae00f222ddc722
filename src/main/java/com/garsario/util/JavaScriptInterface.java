package com.garsario.util;

import android.content.Context;

public class JavaScriptInterface {
	private Context mContext;

	public JavaScriptInterface(Context context) {
		mContext = context;
	}
}

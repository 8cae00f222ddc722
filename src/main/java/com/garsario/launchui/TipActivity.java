package com.garsario.launchui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.garsario.platform.util.LocalizedStrings;

/**
 * Full-screen activity that only hosts one tip dialog; closing the dialog in any way finishes it.
 */
public class TipActivity extends Activity implements OnCancelListener,
		OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		showNextTip();
	}

	public void showNextTip() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(LocalizedStrings.getLocalizedString(getResources(), "TIP"));
		alertDialog.setMessage(LocalizedStrings.getLocalizedString(getResources(),
				"CAN_NEXT"));
		alertDialog.setButton3(LocalizedStrings.getLocalizedString(getResources(),
				"CLOSE"), this);
		alertDialog.setOnCancelListener(this);
		alertDialog.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_NEUTRAL) {
			// cancel() rather than dismiss() routes the close button through onCancel, so the
			// button and the back key both end the activity.
			dialog.cancel();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		finish();
	}
}

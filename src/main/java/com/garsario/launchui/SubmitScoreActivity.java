package com.garsario.launchui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garsario.net.RankWallNet;
import com.garsario.platform.util.LocalizedStrings;

/**
 * Dialog-only activity that asks for a nickname and posts the "score" and "gameId" extras on a
 * worker thread. Success opens the rank wall; every outcome finishes the activity.
 */
public class SubmitScoreActivity extends Activity {
	private static final int SUBMIT_SUCCESS = 1;
	private static final int SUBMIT_FAIL = 2;

	private Activity mActivity;

	private EditText etName;

	private long score;
	private String gameId;
	private ProgressDialog mPbWait;

	/**
	 * Created on the main thread during field init, so handleMessage runs on the UI thread. The
	 * worker thread reaches the UI only through this handler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case SUBMIT_SUCCESS:
				mPbWait.cancel();
				Toast.makeText(
						mActivity,
						LocalizedStrings.getLocalizedString(getResources(),
								"SUBMIT_SUCCESS"), Toast.LENGTH_LONG).show();
				// Starts the rank wall with the same gameId before finishing, so it takes this
				// activity's place.
				turnToRankWall();
				mActivity.finish();
				break;
			case SUBMIT_FAIL:
				Toast.makeText(
						mActivity,
						LocalizedStrings.getLocalizedString(getResources(),
								"SUBMIT_FAIL"), Toast.LENGTH_LONG).show();
				mPbWait.cancel();
				mActivity.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		Intent intent = getIntent();
		// A missing "score" extra defaults to 0 and is still offered for submit.
		score = intent.getLongExtra("score", 0);
		gameId = intent.getStringExtra("gameId");
		// Never shown. It exists so the cancel button can call cancel() before any submit; the
		// submit click replaces it with one that is shown.
		mPbWait = new ProgressDialog(mActivity);
		mPbWait.setCancelable(false);
		// The id is ignored by onCreateDialog, which always builds the score dialog.
		showDialog(0);
	}

	private View getScoreDialog() {
		RelativeLayout layout = new RelativeLayout(this);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setPadding(10, 5, 10, 5);

		LinearLayout layoutScore = new LinearLayout(this);
		RelativeLayout.LayoutParams paramsScore = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutScore.setLayoutParams(paramsScore);
		// The id lets the name row sit BELOW this row. The rule is added later to lpName, which is
		// the same object already set on layoutName.
		layoutScore.setId(1);

		TextView tvScore = new TextView(this);
		RelativeLayout.LayoutParams paramsScoreText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// lable is not centered .
		tvScore.setLayoutParams(paramsScoreText);
		tvScore.setText(LocalizedStrings.getLocalizedString(getResources(), "SCORE")
				+ score);
		layoutScore.addView(tvScore);

		LinearLayout layoutName = new LinearLayout(this);
		layoutName.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams lpName = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutName.setLayoutParams(lpName);
		lpName.topMargin = 10;

		TextView tvName = new TextView(this);
		RelativeLayout.LayoutParams paramsNameText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvName.setLayoutParams(paramsNameText);
		tvName.setText(LocalizedStrings.getLocalizedString(getResources(), "Name"));

		etName = new EditText(this);
		RelativeLayout.LayoutParams paramsNameInput = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		etName.setLayoutParams(paramsNameInput);

		layoutName.addView(tvName);
		layoutName.addView(etName);

		lpName.addRule(RelativeLayout.BELOW, layoutScore.getId());

		layout.addView(layoutScore);
		layout.addView(layoutName);
		return layout;
	}

	protected Dialog onCreateDialog(int id) {
		return new AlertDialog.Builder(this)
				.setView(getScoreDialog())
				.setTitle(
						LocalizedStrings.getLocalizedString(getResources(),
								"SUBMIT_SCORE"))
				.setPositiveButton(
						LocalizedStrings.getLocalizedString(getResources(), "SUBMIT"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dlg, int i) {
								mPbWait = new ProgressDialog(mActivity);
								mPbWait.setCancelable(false);
								mPbWait.show();
								new Thread() {
									@Override
									public void run() {
										Message message = new Message();
										try {
											RankWallNet rankNet = new RankWallNet(
													mActivity);
											rankNet.submitScore(gameId,
													etName.getText().toString(),
													score);
											message.what = SUBMIT_SUCCESS;
										} catch (Exception ex) {
											ex.printStackTrace();
											message.what = SUBMIT_FAIL;
										}
										mHandler.sendMessage(message);
									}
								}.start();
							}
						})
				.setNegativeButton(
						LocalizedStrings.getLocalizedString(getResources(), "CANCLE"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dlg, int which) {
								mPbWait.cancel();
								mActivity.finish();
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dlg) {
						mActivity.finish();
					}
				}).create();
	}
	
	private void turnToRankWall() {
		Intent intent = new Intent();
		intent.putExtra("gameId", gameId);
		intent.setClass(this, RankWallActivity.class);
		mActivity.startActivity(intent);
	}
}

package com.garsario.net;

import android.content.Context;

import com.garsario.util.Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends one behavior status code without waiting for a result. Failures are only logged and never
 * reach the caller.
 */
public class PostBehaviorStatusThread extends Thread {
	private Context mContext;

	private String mUid;

	private int mBehaviorStatus;

	public PostBehaviorStatusThread(Context context, int behaviorStatus) {
		mContext = context;
		mBehaviorStatus = behaviorStatus;
	}

	private ArrayList<NameValuePair> initPostInfo(Context context) {
		mUid = Utils.getUid(context);
		String email = Utils.getEmail(context);

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		Utils.combineBasicInfo(context, mUid, nameValuePairs);
		nameValuePairs.add(new BasicNameValuePair("behaviorStatus",
				String.valueOf(mBehaviorStatus)));
		nameValuePairs.add(new BasicNameValuePair("emails", email));
		return nameValuePairs;
	}

	@Override
	public void run() {
		try {
			// When offline, nothing is sent and nothing is kept for a later try.
			if (Utils.IsNetworkAvailable(mContext)) {
				ArrayList<NameValuePair> nameValuePairs = initPostInfo(mContext);
				UserBehaviorNet ubn = new UserBehaviorNet();
				ubn.postBehaviorStatusToServer(nameValuePairs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

package com.garsario.net;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.garsario.util.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

/**
 * Builds the rank wall URL and posts scores. Both send the locale country and language, the device
 * id, and gameId as "appsign".
 */
public class RankWallNet {
	private Context mContext;
	private static String RANK_WALL_URL = "http://rank.scoreboard.example/rank/list?";
	private static String SUBMIT_SCORE_URL = "http://rank.scoreboard.example/submit/score";

	public String getRankUrl(String gameId) {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// RANK_WALL_URL already ends in "?", so the first parameter has no "&". Values are
		// appended without URL encoding, so a gameId of "a b" goes into the URL as-is.
		StringBuffer sb = new StringBuffer(RANK_WALL_URL);
		sb.append("country=" + Locale.getDefault().getCountry());
		sb.append("&lang=" + Locale.getDefault().getLanguage());
		sb.append("&IMEI=" + tm.getDeviceId());
		sb.append("&appsign=" + gameId);
		return sb.toString();
	}

	public RankWallNet(Context context) {
		mContext = context;
	}

	public void showRank() {
	}

	/**
	 * Throws whatever HttpClientUtil.post throws. SubmitScoreActivity treats any exception as a
	 * failed submit.
	 */
	public void submitScore(String gameId, String nick, long score) throws Exception {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("country", Locale.getDefault()
				.getCountry()));
		params.add(new BasicNameValuePair("lang", Locale.getDefault()
				.getLanguage()));
		params.add(new BasicNameValuePair("IMEI", tm.getDeviceId()));
		params.add(new BasicNameValuePair("nick", nick));
		params.add(new BasicNameValuePair("score", String.valueOf(score)));
		params.add(new BasicNameValuePair("appsign", gameId));
		HttpClientUtil.post(SUBMIT_SCORE_URL, params);
	}
}

package com.garsario.net;

import com.garsario.util.HttpClientUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class UserBehaviorNet {
	public static final int BEHAVIOR_START_APP = 1;
	private static final String TAG = "UserBehaviorNet";
	
	private static final boolean IS_TESTING = false;
	
	private static final String POST_BEHAVIOR_STATUS = "http://data.stats.example/androidplus/?c=Plug3&a=applog";
	
	
	/**
	 * @param nameValuePairs
	 *
	 *	post the status back to the server
	 *
	 *	@return 
	 *		null        if a network error occurs 
	 *      success json if a operation result
	 */
	public JSONObject postBehaviorStatusToServer(ArrayList<NameValuePair> nameValuePairs) {
		String url = POST_BEHAVIOR_STATUS;
		JSONObject jsonObj;
		try {
			// Any exception from postJSON turns into null, so callers cannot tell what kind of
			// failure occurred. PostBehaviorStatusThread ignores the result.
			jsonObj = HttpClientUtil.postJSON(url, nameValuePairs);
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj = null;
		}
		return jsonObj;
	}
}

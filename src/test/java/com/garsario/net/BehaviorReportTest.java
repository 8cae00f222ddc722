package com.garsario.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.garsario.platform.util.DeviceInfoUtils;
import com.garsario.stub.ScoreServer;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class BehaviorReportTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ScoreServer stats;

	@Before
	public void startStats() throws Exception {
		stats = new ScoreServer(0);
		stats.useAsProxy();
	}

	@After
	public void stopStats() {
		stats.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void report() throws Exception {
		Thread thread = new PostBehaviorStatusThread(app, UserBehaviorNet.BEHAVIOR_START_APP);
		thread.start();
		thread.join(10000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void startAppReportReachesStatsServer() throws Exception {
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		tm.setDeviceId("356938035643809");
		tm.setSimOperator("46000");
		shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		shadowOf(AccountManager.get(app)).addAccount(new Account("ann@example.com", "com.google"));
		report();

		Map<String, String> rec = stats.getRecords().get(0);
		assertEquals("1", rec.get("behaviorStatus"));
		assertEquals("ann@example.com;", rec.get("emails"));
		assertEquals("356938035643809", rec.get("IMEI"));
		assertEquals("46000", rec.get("operator"));
		assertEquals("10086", rec.get("gameId"));
		assertEquals("0", rec.get("promoterId"));

		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		DeviceInfoUtils.appendDeviceInfo(app, "u1", pairs);
		pairs.add(new BasicNameValuePair("behaviorStatus", "1"));
		JSONObject answer = new UserBehaviorNet().postBehaviorStatusToServer(pairs);
		assertEquals("u1", answer.getString("uid"));
		assertEquals(2, answer.getInt("reports"));
		stats.stop();
		assertNull(new UserBehaviorNet().postBehaviorStatusToServer(pairs));
	}

	@Test
	public void noReportWithoutConnectedNetwork() throws Exception {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		assertTrue(com.garsario.util.Utils.IsNetworkAvailable(app));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(DeviceInfoUtils.isNetworkAvailable(app));
		assertFalse(com.garsario.platform.util.Utils.IsNetworkAvailable(app));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(com.garsario.util.Utils.IsNetworkAvailable(app));
		report();
		assertTrue(stats.getRecords().isEmpty());
	}
}
